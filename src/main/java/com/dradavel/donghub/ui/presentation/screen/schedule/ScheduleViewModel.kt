/*
 * Keeps the week's schedule as seven day entries for a screen that shows one day at a time.
 * Because days is a Compose snapshot list, replacing an entry makes its readers recompose. The
 * companion extension fills every day's items from one response, and selectDay moves the selected
 * flag.
 */
package com.dradavel.donghub.ui.presentation.screen.schedule

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.ListDaysModel
import app.schedule.ui.scheduleLoader
import app.model.ScheduleModelResponse
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class ScheduleViewModel @Inject constructor() : BaseViewModel() {

    var scheduleState: StateFlow<UiResult<ScheduleModelResponse>> by StateFlowDelegate(UiResult.Idle)

    /**
     * Order matters: entry i gets the response field that the companion updateSchedule writes to
     * days[i]. The first entry starts selected.
     */
    val days = mutableStateListOf(
        ListDaysModel("Minggu", true),
        ListDaysModel("Senin", false),
        ListDaysModel("Selasa", false),
        ListDaysModel("Rabu", false),
        ListDaysModel("Kamis", false),
        ListDaysModel("Jumat", false),
        ListDaysModel("Sabtu", false)
    )

    /** Marks one day as the chosen one. */
    fun selectDay(index: Int) {
        days.forEach { it.isSelected = false }
        // Only this slot is replaced with a copy, while the other entries have their flag cleared
        // in place. An index outside 0..6 throws.
        days[index] = days[index].copy(isSelected = true)
    }

    /** Loads the week's schedule, unless it is already there. */
    suspend fun updateSchedule() = scheduleLoader(this)

    companion object {
        // A null schedule sets every day's items to null.
        fun ScheduleViewModel.updateSchedule(schedule: ScheduleModelResponse?) {
            days[0] = days[0].copy(items = schedule?.Minggu)
            days[1] = days[1].copy(items = schedule?.Senin)
            days[2] = days[2].copy(items = schedule?.Selasa)
            days[3] = days[3].copy(items = schedule?.Rabu)
            days[4] = days[4].copy(items = schedule?.Kamis)
            days[5] = days[5].copy(items = schedule?.Jumat)
            days[6] = days[6].copy(items = schedule?.Sabtu)
        }
    }
}
