/*
 * Waits one second, then scrolls the list to the episode in a new coroutine of the given scope.
 */
package app.watch.screen

import androidx.compose.foundation.lazy.LazyListState
import app.model.DetailModelResponse
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun successDelay(
    scope: CoroutineScope,
    model: WatchViewModel,
    response: WatchModelResponse,
    detail: DetailModelResponse?,
    lazyListState: LazyListState
) {
    delay(1000)
    // The scroll is launched rather than called, so successDelay returns without waiting for it;
    // cancelling during the delay skips the scroll.
    scope.launch {
        scrollToEpisode(
            model = model,
            response = response,
            detail = detail,
            lazyListState = lazyListState
        )
    }
}
