/*
 * Both helpers run backend calls through SettingViewModel's apiService. Each publishes its outcome
 * by assigning a new MutableStateFlow to a view model property. LoginCoroutine moves loginState
 * from Loading to a result, and SubscribeAllCoroutine sets subscribeAll only when a user is signed
 * in.
 */
package app.onboarding

import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Logs the signed-in user in on the backend; the result goes to loginState. */
suspend fun LoginCoroutine(viewModel: SettingViewModel, uid: String) {
    // Loading is assigned before the request, so the property reads Loading while the call runs.
    viewModel.loginState = MutableStateFlow(UiResult.Loading)
    val state = try {
        val response = viewModel.apiService.login(uid)
        // A body counts only on a successful (2xx) response. A missing body or any other status
        // gives OnError with the HTTP code; for example, a 401 yields OnError(code = 401).
        response.body()?.takeIf { response.isSuccessful }?.let { UiResult.OnSuccess(it) }
            ?: UiResult.OnError(code = response.code())
    } catch (e: Exception) {
        // Any exception from the call becomes OnError carrying its message instead of propagating.
        UiResult.OnError(e.message)
    }
    viewModel.loginState = MutableStateFlow(state)
}

/** Loads the push topics of the signed-in user's favourites into subscribeAll; signed out, there are none. */
suspend fun SubscribeAllCoroutine(viewModel: SettingViewModel) {
    // When observeAuth holds no user, the function returns early and subscribeAll keeps whatever
    // value it had.
    val uid = viewModel.observeAuth().value?.uid ?: return
    viewModel.subscribeAll = try {
        val response = viewModel.apiService.getFavoriteTopics(uid)
        MutableStateFlow(response.body()?.let { UiResult.OnSuccess(it) } ?: UiResult.OnError(code = response.code()))
    } catch (e: Exception) {
        MutableStateFlow(UiResult.OnError(e.message))
    }
}
