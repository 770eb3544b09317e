/*
 * A (Composer, Int) -> Unit object that calls showCommentsSection with the comment data, view
 * model, UI state and player it captured, passing changedFlags through untouched.
 */
package app.watch.screen

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.dradavel.donghub.ui.presentation.screen.watch.WatchUiState
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import app.model.DetailModelResponse

@OptIn(ExperimentalLayoutApi::class)
@UnstableApi
class WatchScreenContentLambda(
    val commentState: DetailModelResponse,
    val viewModel: WatchViewModel,
    val changedFlags: Int,
    val uiState: WatchUiState,
    val player: ExoPlayer?,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The last argument ORs 1 into changed, so bit 0 is set on the value given to
        // updateChangedFlags. For example, changed = 6 becomes 7.
        showCommentsSection(
            commentState,
            viewModel,
            changedFlags,
            uiState,
            player,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
