/*
 * Coroutine that loads the watch data for the view model's current episode and publishes it as a
 * UiResult state. It resets the view model, sets Loading, and calls the API with the stream URL
 * and the user id. On HTTP 200 it applies the body, stores it, sets OnSuccess and, when the
 * history has a running time, moves the player there. Any non-200 code, or any exception other
 * than cancellation, sets OnError.
 */
package app.watch.screen

import android.util.Log
import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.streamUrl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class WatchDataLoader(
    private val viewModel: WatchViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resetting happens before the stream URL is read, so the URL comes from the state after
        // reset.
        viewModel.resetState()

        // If there is no stream state, sourceUrl is null and is passed to the API as null.
        val sourceUrl = viewModel.streamState.value?.streamUrl()

        try {
            viewModel.setWatchState(UiResult.Loading.toStateFlow())

            // The uid is null when no user is signed in.
            val response = viewModel.apiService.fetchWatch(sourceUrl, viewModel.episodeId, viewModel.currentUser.value?.uid)

            // Only exactly 200 counts as success, so other 2xx codes such as 204 take the error
            // path.
            if (response.code() == 200) {
                val watchResponse = response.body()
                Log.d(viewModel.logTag, "getWatch: $watchResponse")
                viewModel.applyWatchResponse(watchResponse)
                viewModel.watchResponse.value = watchResponse
                // The body may be null, which gives OnSuccess holding null.
                viewModel.setWatchState(MutableStateFlow(UiResult.OnSuccess(watchResponse)))

                // The player is repositioned only when history and runningTime are both present.
                watchResponse?.history?.runningTime?.let {
                    viewModel.updatePlayerPosition(it.toLong())
                }
            } else {
                viewModel.setWatchState(MutableStateFlow(UiResult.OnError()))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the generic catch below does not turn it into an
            // error state.
            throw e
        } catch (e: Exception) {
            // Any other thrown exception becomes an error state that carries its message.
            viewModel.setWatchState(MutableStateFlow(UiResult.OnError(e.message)))
        }
    }
}
