/*
 * Callback that records where playback stands, replaces the view model's stream state and then
 * clears the screen's loading flag, all synchronously in one call.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import app.di.BaseViewModel
import app.di.UiResult
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Captures the current player position, then publishes Loading and OnSuccess in turn. The final
 * state is always OnSuccess carrying stream.
 */
@UnstableApi
class StreamLoadedAction(
    val viewModel: WatchViewModel,
    val player: ExoPlayer?,
    val stream: WatchModelResponse.Stream,
    val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This is null when player is null, so updatePlayerPosition then receives null instead of
        // a position.
        val currentPosition = player?.currentPosition
        viewModel.updatePlayerPosition(currentPosition)
        viewModel.setStreamState(
            BaseViewModel.toStateFlow(
                UiResult.Loading
            )
        )
        viewModel.setStreamState(MutableStateFlow(UiResult.OnSuccess(stream)))
        // Set only after both stream-state updates have been made.
        isLoading.value = false
    }
}
