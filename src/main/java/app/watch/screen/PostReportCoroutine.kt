package app.watch.screen

import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postReport(reportId: String) {
    setReportState(UiResult.Loading.toStateFlow())
    try {
        // The report is sent together with the view model's current episodeId.
        val response = apiService.postReport(reportId, episodeId)

        // Only HTTP 200 is success; any other status or thrown exception sets OnError.
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> setReportState(MutableStateFlow(UiResult.OnSuccess(response.body())))
            else -> setReportState(MutableStateFlow(UiResult.OnError()))
        }
    } catch (e: Exception) {
        setReportState(MutableStateFlow(UiResult.OnError(e.message)))
    }
}
