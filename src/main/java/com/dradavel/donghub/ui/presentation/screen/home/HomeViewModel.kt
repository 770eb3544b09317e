/*
 * Holds the home screen's result in homeState, which starts Idle, and exposes the signed-in user
 * as LiveData built from observeAuth on first read. loadHome hands this view model and the
 * launched coroutine's scope to LoadHomeCoroutine.
 */
package com.dradavel.donghub.ui.presentation.screen.home

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.home.screen.LoadHomeCoroutine
import app.model.HomeModelResponse
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor() : BaseViewModel() {
    var homeState: StateFlow<UiResult<HomeModelResponse>> by StateFlowDelegate<UiResult<HomeModelResponse>>(UiResult.Idle)

    /** The signed-in user, or null. */
    val currentUser: LiveData<FirebaseUser?> by lazy { observeAuth().asLiveData() }

    fun loadHome() {
        viewModelScope.launch {
            // Each call launches a new coroutine; nothing here stops a second load from running
            // alongside one still in progress.
            LoadHomeCoroutine(this@HomeViewModel).invoke(this)
        }
    }

}
