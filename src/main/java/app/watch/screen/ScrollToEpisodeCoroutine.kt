/*
 * Suspending helper that scrolls a lazy list to the episode whose number equals the watch
 * response's number. It must be called from a coroutine, such as a LaunchedEffect, because
 * scrollToItem suspends.
 */
package app.watch.screen

import androidx.compose.foundation.lazy.LazyListState
import app.model.DetailModelResponse
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

internal suspend fun scrollToEpisode(
    model: WatchViewModel,
    response: WatchModelResponse,
    detail: DetailModelResponse?,
    lazyListState: LazyListState
) {
    // Falls back to index 0 when the detail or its episode list is null, or the episode is not in it.
    val selectedIndex = detail?.episode?.indexOfFirst {
        it.number == response.number
    }?.coerceAtLeast(0) ?: 0
    lazyListState.scrollToItem(selectedIndex)
}
