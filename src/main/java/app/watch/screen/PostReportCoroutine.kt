package app.watch.screen

import app.di.UiResult
import app.di.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postReport(reportId: String) {
    _reportState = UiResult.Loading.toStateFlow()
    try {
        // The report is sent together with the view model's current animeId.
        val response = apiService.postReport(reportId, animeId)

        // Only HTTP 200 is success; any other status or thrown exception sets OnError.
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> _reportState = MutableStateFlow(UiResult.OnSuccess(response.body()))
            else -> _reportState = MutableStateFlow(UiResult.OnError())
        }
    } catch (e: Exception) {
        _reportState = MutableStateFlow(UiResult.OnError(e.message))
    }
}
