package app.schedule.ui

import app.di.UiResult
import app.di.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel.Companion.updateSchedule
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun scheduleLoader(vm: ScheduleViewModel) {
    // Data that has already loaded is kept. Any other state starts a new request.
    if (vm.scheduleState.value is UiResult.Success<*>) return

    vm.scheduleState = UiResult.Loading.toStateFlow()
    try {
        val data = vm.apiService.getWeeklySchedule()
        // body() may be null, and it is stored as is.
        vm.scheduleState = MutableStateFlow(UiResult.Success(data.body()))

        vm.updateSchedule(data.body())

    } catch (e: Exception) {
        // Any exception becomes an Error that carries its message, which may itself be null.
        vm.scheduleState = MutableStateFlow(UiResult.Error(e.message))
    }
}
