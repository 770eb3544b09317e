package app.watch.screen

import androidx.compose.foundation.lazy.LazyListState
import app.model.DetailModelResponse
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

internal suspend fun selectStream(
    model: WatchViewModel,
    response: WatchModelResponse,
    streamGroup: DetailModelResponse?,
    lazyListState: LazyListState
) {
    // Falls back to index 0 only when the group or its episode list is null.
    val selectedIndex = streamGroup?.episode?.indexOfFirst {
        it.number == response.number
    } ?: 0
    lazyListState.scrollToItem(selectedIndex)
}
