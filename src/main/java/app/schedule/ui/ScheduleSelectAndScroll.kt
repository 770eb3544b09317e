/*
 * Marks only the chosen day as selected, then scrolls so that item index + 1 sits at the top. It
 * then moves back 150 pixels so that part of the rows above stays in view.
 */
package app.schedule.ui

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel

internal suspend fun scheduleSelectAndScroll(vm: ScheduleViewModel,index: Int,listState: LazyListState){
    vm.days.forEach { it.isSelected = false }
    vm.days[index] = vm.days[index].copy(isSelected = true)
    listState.animateScrollToItem(index + 1, 0 )
    listState.scrollBy(-150f)
}
