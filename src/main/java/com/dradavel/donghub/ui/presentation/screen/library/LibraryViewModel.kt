/*
 * Holds the library screen's state: video files found on shared storage, the watch-history result,
 * and the series detail for one chosen history entry. loadDownloads scans files synchronously and
 * rebuilds downloads from their names, loadHistory launches LoadHistoryCoroutine, and
 * refreshHistory, a suspend function, needs selectedHistory set before it is called.
 */
package com.dradavel.donghub.ui.presentation.screen.library

import android.content.Context
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.os.Environment
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import com.dradavel.donghub.R
import com.dradavel.donghub.model.DetailModelResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import library.LoadHistoryCoroutine
import app.model.DownloadModel
import app.model.HistoryModelResponse
import java.io.File
import java.io.IOException

@HiltViewModel
class LibraryViewModel @Inject constructor() : BaseViewModel() {
    val downloads = mutableStateListOf<DownloadModel>()

    var historyState: StateFlow<UiResult<HistoryModelResponse>> by StateFlowDelegate<UiResult<HistoryModelResponse>>(UiResult.Idle)

    var selectedHistory: HistoryModelResponse.Items? = null

    var detailState: StateFlow<UiResult<DetailModelResponse>> by StateFlowDelegate<UiResult<DetailModelResponse>>(UiResult.Idle)

    /** Loads the series of the chosen history entry; the library screen then opens it at that episode. */
    suspend fun refreshHistory() {
        // Without a selected entry the call returns at once and detailState keeps its previous
        // value.
        val seriesId = selectedHistory?.seriesId ?: return
        detailState = MutableStateFlow(UiResult.Loading)
        detailState = try {
            val response = apiService.getDetail(seriesId, observeAuth().value?.uid)
            // A missing body becomes OnError carrying response.code() rather than a message;
            // exceptions from the call become OnError with their message.
            MutableStateFlow(response.body()?.let { UiResult.OnSuccess(it) } ?: UiResult.OnError(code = response.code()))
        } catch (e: Exception) {
            MutableStateFlow(UiResult.OnError(e.message))
        }
    }

    fun loadDownloads(context: Context){
        // Clearing first means a missing folder, where listFiles gives null, leaves the list
        // empty.
        downloads.clear()
        try {
            // Files are looked up in Movies/<app name>/videos on shared external storage.
            val dir = Environment.getExternalStoragePublicDirectory("${Environment.DIRECTORY_MOVIES}/${context.getString(R.string.app_name)}")
            val files = File(dir?.path, "/videos/").listFiles()
            files?.forEach {
                val path = it.path ?: ""
                // File names have the form title#episode#quality.mp4; others are skipped.
                if (it.name.split("#").size < 3) return@forEach
                val filmName = it.name.split("#").first()
                // "Ep#12#720p.mp4" gives title "Ep", episode "12", quality "720p".
                val episode = it.name.split("#")[1]
                // Only the first three # parts are read, so in "A#1#720p#x.mp4" the quality is
                // "720p" and the rest is ignored.
                val quality = it.name.split("#")[2].replace(".mp4", "")

                val item = DownloadModel(
                    title = filmName,
                    episode = episode,
                    path = path,
                    quality = quality
                )
                downloads.add(item)
                Log.d(logTag, "getDownload: ${it.name} ${it.path} ${it.absoluteFile}")
            }
        }catch (e: IOException){
            Log.d(logTag, "getDownload: ${e.message}")
        }
    }

    fun loadHistory(){
        viewModelScope.launch {
            // A new coroutine is launched on each call, with this view model passed in.
            LoadHistoryCoroutine(this@LibraryViewModel).invoke()
        }
    }
}
