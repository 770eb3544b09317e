/*
 * Runs the start-up checks. loadConfig fetches the remote config, and getToken then checks the
 * stored API key, but only once that config has arrived. Each step publishes Loading and then a
 * result by assigning a new MutableStateFlow to its property, not by emitting into one, so a
 * reader must fetch the property again to see the change. Order matters: a getToken call made
 * before configState holds OnSuccess launches nothing and leaves tokenState as it was.
 */
package com.dradavel.donghub.ui.presentation.screen.splash

import app.di.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.MainRepository
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.RemoteModelResponse
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor() : BaseViewModel() {
    val splashState: StateFlow<UiResult<MainRepository.SplashState>> by StateFlowDelegate(UiResult.Idle)
    private var authStatus: StateFlow<UiResult<Boolean>> by StateFlowDelegate(UiResult.Idle)
    var configState: StateFlow<UiResult<RemoteModelResponse>> by StateFlowDelegate(UiResult.Idle)
    var tokenState: StateFlow<UiResult<Unit>> by StateFlowDelegate(UiResult.Idle)

    fun getColorCode(): String = preferences.getToken()

    /**
     * Fetches the remote config; an HTTP error keeps its status code.
     */
    fun loadConfig() {
        viewModelScope.launch {
            configState = MutableStateFlow(UiResult.Loading)
            configState = try {
                val response = apiService.getConfig()
                // Only 200 counts as success, so 204 or any other code becomes OnError carrying
                // that code. A 200 with no body gives OnSuccess(null).
                if (response.code() == 200) MutableStateFlow(UiResult.OnSuccess(response.body()))
                else MutableStateFlow(UiResult.OnError(code = response.code()))
            } catch (e: Exception) {
                // Exceptions such as network failures give an error with the message but no status
                // code.
                MutableStateFlow(UiResult.OnError(e.message))
            }
        }
    }

    /**
     * Starts the check of the stored API key, whose answer tokenState gets: 423 for a blocked
     * user, 503 during maintenance. Returns the theme colour, as every view model's getToken does.
     */
    override fun getToken(): String {
        if (configState.value is UiResult.OnSuccess<*>) {
            viewModelScope.launch {
                tokenState = MutableStateFlow(UiResult.Loading)
                tokenState = try {
                    val response = apiService.checkToken(preferences.getApiKey())
                    if (response.code() == 200) MutableStateFlow(UiResult.OnSuccess(Unit))
                    else MutableStateFlow(UiResult.OnError(code = response.code()))
                } catch (e: Exception) {
                    MutableStateFlow(UiResult.OnError(e.message))
                }
            }
        }
        // The key check runs in a coroutine, and this return does not wait for it.
        return super.getToken()
    }

    companion object{
        /**
         * authStatus is private, so this extension, placed inside the class's companion, is how
         * code elsewhere can set it.
         */
        fun SplashViewModel.setAuthStatus(value: StateFlow<UiResult<Boolean>>){
            authStatus = value
        }
    }
}
