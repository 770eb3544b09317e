package com.dradavel.donghub.ui.presentation.screen.splash

import app.di.BaseViewModel
import app.di.MainRepository
import app.di.StateFlowDelegate
import app.di.UiResult
import kotlinx.coroutines.flow.StateFlow

class SplashViewModel : BaseViewModel() {
    val splashState: StateFlow<UiResult<MainRepository.SplashState>> by StateFlowDelegate(UiResult.Idle)
    private var authStatue: StateFlow<UiResult<Boolean>> by StateFlowDelegate(UiResult.Idle)

    companion object{
        // An extension inside the companion is the only way shown to replace the private auth
        // flow.
        fun SplashViewModel.setAuthStatus(value: StateFlow<UiResult<Boolean>>){
            authStatue = value
        }
    }
}
