package com.dradavel.donghub.ui.presentation.screen.webview

import androidx.navigation.NavHostController
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.settings.ui.OpenTermsAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the backend path of the page the web view screen shows, and that page's load state.
 */
@HiltViewModel
class WebViewViewModel @Inject constructor() : BaseViewModel() {
    var uiState: StateFlow<UiResult<*>> by StateFlowDelegate(UiResult.Idle)

    /** A new path starts from Idle, so the screen loads that page rather than keeping the last one. */
    var url: String? = null
        set(value) {
            field = value
            uiState = UiResult.Idle.toStateFlow()
        }

    fun openTerms(navController: NavHostController) = OpenTermsAction(this, navController)()

    fun openPrivacy(navController: NavHostController) {
        url = "api/v1/term/privacy-policy"
        navController.navigate("webViwScreen")
    }
}
