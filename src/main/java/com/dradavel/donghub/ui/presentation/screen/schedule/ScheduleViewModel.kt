package com.dradavel.donghub.ui.presentation.screen.schedule

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.ListDaysModel
import app.model.WeeklyScheduleResponse
import kotlinx.coroutines.flow.StateFlow

class ScheduleViewModel : BaseViewModel() {

    val scheduleState: StateFlow<UiResult<WeeklyScheduleResponse>> by StateFlowDelegate(UiResult.Idle)

    /**
     * Order matters: updateSchedule writes by index, Sunday at 0 through Saturday at 6, so
     * reordering would show one day's items under another day's name.
     */
    private val days = mutableStateListOf(
        ListDaysModel("Minggu", true),
        ListDaysModel("Senin", false),
        ListDaysModel("Selasa", false),
        ListDaysModel("Rabu", false),
        ListDaysModel("Kamis", false),
        ListDaysModel("Jumat", false),
        ListDaysModel("Sabtu", false)
    )
    val daysView: SnapshotStateList<ListDaysModel> = days

    companion object {
        /**
         * Each slot is replaced with a copy so the state list sees a change. A null schedule
         * clears the items of all seven days.
         */
        fun ScheduleViewModel.updateSchedule(schedule: WeeklyScheduleResponse?) {
            days[0] = days[0].copy(items = schedule?.sunday)
            days[1] = days[1].copy(items = schedule?.monday)
            days[2] = days[2].copy(items = schedule?.tuesday)
            days[3] = days[3].copy(items = schedule?.wednesday)
            days[4] = days[4].copy(items = schedule?.thursday)
            days[5] = days[5].copy(items = schedule?.friday)
            days[6] = days[6].copy(items = schedule?.saturday)
        }
    }
}
