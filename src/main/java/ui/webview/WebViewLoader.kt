package ui.webview

import app.di.UiResult as UIState
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun WebViewLoader(viewModel: WebViewViewModel) {
    if (viewModel.uiState is UIState.OnSuccess<*>) return
    // Loading is set before the request so the screen shows the spinner meanwhile.
    viewModel.uiState = MutableStateFlow(UIState.Loading)
    try {
        // A null url is sent as an empty string.
        val response = viewModel.apiService.fetchWebView(viewModel.url ?: "")
        viewModel.uiState = MutableStateFlow(UIState.OnSuccess(response.body()))
    } catch (e: Exception) {
        // Any Exception becomes OnError; its message may be null.
        viewModel.uiState = MutableStateFlow(UIState.OnError(e.message))
    }
}
