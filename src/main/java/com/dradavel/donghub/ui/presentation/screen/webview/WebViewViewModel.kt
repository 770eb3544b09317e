package com.dradavel.donghub.ui.presentation.screen.webview

import app.di.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Holds the backend path of the page the web view screen shows.
 */
@HiltViewModel
class WebViewViewModel @Inject constructor() : BaseViewModel() {
    var url: String? = null
}
