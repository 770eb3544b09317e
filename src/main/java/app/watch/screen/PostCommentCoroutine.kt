package app.watch.screen

import android.util.Log
import app.di.UiResult
import app.di.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postComment(episodeId: String, commentText: String) {
    // Loading is published before the request, so the screen shows progress while the call is
    // pending.
    _postCommentState = UiResult.Loading.toStateFlow()
    try {
        val response = apiService.postComment(animeId, "episode", episodeId, commentText)

        // Only HTTP 200 counts as success; any other status, including other 2xx codes, becomes
        // OnError.
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                val body = response.body()
                _postCommentState = MutableStateFlow(UiResult.OnSuccess(body))

                val comment = body?.comment
                // A 200 without a comment still reports OnSuccess but leaves the comment count and list
                // unchanged.
                if (comment != null) {
                    _commentCount.value = _commentCount.value + 1
                    _comments.add(comment)
                }
            }

            else -> {
                _postCommentState = MutableStateFlow(UiResult.OnError())
            }
        }
    } catch (e: Exception) {
        Log.d(logTag, "postComment: ${e.message}")
        _postCommentState = MutableStateFlow(UiResult.OnError(e.message))
    }
}
