/*
 * Coroutine body that loads the home data for the view model. It publishes Loading, calls the API,
 * and then publishes either success with the response data or an error with the exception's
 * message.
 */
package app.home.screen

import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class LoadHomeCoroutine(
    private val viewModel: HomeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each state replaces homeState with a new flow object rather than setting a value on the
        // current one.
        viewModel.homeState = MutableStateFlow(UiResult.Loading)
        try {
            val response = viewModel.apiService.getHome()
            viewModel.homeState = MutableStateFlow(UiResult.OnSuccess(response.data))
        } catch (e: Exception) {
            // e.message can be null, so the OnError may carry no text.
            viewModel.homeState = MutableStateFlow(UiResult.OnError(e.message))
        }
    }
}
