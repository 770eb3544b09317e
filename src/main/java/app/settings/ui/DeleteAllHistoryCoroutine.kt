package app.settings.ui

import app.di.BaseViewModel

suspend fun BaseViewModel.deleteAllHistory() {
    // The uid is null when no auth value is present; it is still passed on.
    val uid = observeAuth().value?.uid
    apiService.deleteAllHistory(uid)
}
