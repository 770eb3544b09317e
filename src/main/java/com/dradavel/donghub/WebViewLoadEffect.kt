/*
 * Launches WebViewLoader in viewModelScope and returns without waiting, so loading outlives the
 * LaunchedEffect that called it.
 */
package com.dradavel.donghub

import androidx.lifecycle.viewModelScope
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import ui.webview.WebViewLoader
import kotlinx.coroutines.launch

internal suspend fun WebViewLoadEffect(webViewViewModel: WebViewViewModel) {
    webViewViewModel.apply {
        viewModelScope.launch {
            // this@apply is the view model; a bare this here would be the launched CoroutineScope.
            WebViewLoader(this@apply)
        }
    }
}
