package com.dradavel.donghub.ui.presentation.screen.home

import androidx.lifecycle.viewModelScope
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.home.screen.LoadHomeCoroutine
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel: BaseViewModel() {
    var homeState: StateFlow<UiResult<Unit>> by StateFlowDelegate<UiResult<Unit>>(UiResult.Idle)

    fun loadHome() {
        viewModelScope.launch {
            // This view model is passed in, and the launch runs in viewModelScope, so the work is
            // cancelled when the view model is cleared.
            LoadHomeCoroutine(this@HomeViewModel).invoke()
        }
    }

}
