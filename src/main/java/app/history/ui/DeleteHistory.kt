/*
 * Errors from the delete call are only logged, never rethrown, and loadHistory runs either way;
 * when the auth value is null, a null uid is sent.
 */
package app.history.ui

import android.util.Log
import app.model.HistoryModelResponse
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel

/** Deletes one entry of the signed-in user's history on the backend, then reloads the history. */
suspend fun deleteHistory(viewModel: LibraryViewModel, item: HistoryModelResponse.Items) {
    try {
        viewModel.apiService.deleteHistory(item.episodeId, viewModel.observeAuth().value?.uid)
    } catch (e: Exception) {
        Log.d("deleteHistory", "${e.message}")
    }
    viewModel.loadHistory()
}
