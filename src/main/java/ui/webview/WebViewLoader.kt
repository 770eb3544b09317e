/*
 * Fetches the page through the view model's API service, then publishes Loading followed by
 * OnSuccess or OnError by assigning new flows to uiState.
 */
package ui.webview

import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun WebViewLoader(viewModel: WebViewViewModel) {
    // An earlier success is kept, so repeated calls do no network work.
    if (viewModel.uiState.value is UiResult.OnSuccess<*>) return
    viewModel.uiState = MutableStateFlow(UiResult.Loading)
    try {
        // A null url is sent as an empty string.
        val response = viewModel.apiService.fetchWebView(viewModel.url ?: "")
        // An error status has no body and becomes OnError with its code.
        viewModel.uiState = MutableStateFlow(response.body()?.let { UiResult.OnSuccess(it) } ?: UiResult.OnError(code = response.code()))
    } catch (e: Exception) {
        viewModel.uiState = MutableStateFlow(UiResult.OnError(e.message))
    }
}
