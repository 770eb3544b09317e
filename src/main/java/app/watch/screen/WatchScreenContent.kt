package app.watch.screen

import androidx.compose.runtime.Composable
import androidx.media3.common.Player
import app.ads.InterstitialLoader
import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

/**
 * Composable wrapper that holds the watch screen's player, response, selection and view models.
 * When composed, it hands all of them to showEpisodeActions.
 */
class WatchScreenContent(
    private val player: Player,
    private val response: WatchModelResponse,
    private val selectedId: Int,
    private val viewModel: WatchViewModel,
    private val mainViewModel: MainViewModel,
    private val interstitialLoader: InterstitialLoader,
) {
    @Composable
    fun Content() {
        // The arguments are passed in the same order as the constructor, with no changes.
        showEpisodeActions(player, response, selectedId, viewModel, mainViewModel, interstitialLoader)
    }
}
