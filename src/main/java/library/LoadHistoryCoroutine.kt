package library

import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads the signed-in user's history into historyState; signed out, there is none to load.
 */
class LoadHistoryCoroutine(private val viewModel: LibraryViewModel) {
    suspend fun invoke() {
        val userId = viewModel.observeAuth().value?.uid ?: return
        viewModel.historyState = MutableStateFlow(UiResult.Loading)
        try {
            val response = viewModel.apiService.getHistory(userId)
            viewModel.historyState = if (response.code() == 200) {
                MutableStateFlow(UiResult.OnSuccess(response.body()))
            } else {
                MutableStateFlow(UiResult.OnError(code = response.code()))
            }
        } catch (e: Exception) {
            viewModel.historyState = MutableStateFlow(UiResult.OnError(e.message))
        }
    }
}
