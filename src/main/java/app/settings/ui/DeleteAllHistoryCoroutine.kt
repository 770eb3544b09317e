package app.settings.ui

import app.di.BaseViewModel

suspend fun BaseViewModel.deleteAllHistory() {
    // The token is null when no auth value is present; it is still passed on.
    val token = observeAuth().value?.getToken()
    getApiService().deleteAllHistory(token)
}
