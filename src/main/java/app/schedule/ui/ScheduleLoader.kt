package app.schedule.ui

import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel.Companion.updateSchedule
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun scheduleLoader(vm: ScheduleViewModel) {
    // Data that has already loaded is kept. Any other state starts a new request.
    if (vm.scheduleState.value is UiResult.OnSuccess<*>) return

    vm.scheduleState = UiResult.Loading.toStateFlow()
    try {
        val data = vm.apiService.getWeeklySchedule()
        // A 200 answer's body() may be null, and it is stored as is; any other code is an OnError
        // with that code, so Retry shows and a later call loads again.
        vm.scheduleState = MutableStateFlow(if (data.code() == 200) UiResult.OnSuccess(data.body()) else UiResult.OnError(code = data.code()))

        vm.updateSchedule(data.body())

    } catch (e: Exception) {
        // Any exception becomes an OnError that carries its message, which may itself be null.
        vm.scheduleState = MutableStateFlow(UiResult.OnError(e.message))
    }
}
