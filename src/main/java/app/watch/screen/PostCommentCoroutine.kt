package app.watch.screen

import android.util.Log
import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postComment(userId: String, commentText: String) {
    // Loading is published before the request, so the screen shows progress while the call is
    // pending.
    setPostCommentState(UiResult.Loading.toStateFlow())
    try {
        val response = apiService.postComment(episodeId, "episode", userId, commentText)

        // Only HTTP 200 counts as success; any other status, including other 2xx codes, becomes
        // OnError.
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                val body = response.body()
                setPostCommentState(MutableStateFlow(UiResult.OnSuccess(body)))

                val comment = body?.comment
                // A 200 without a comment still reports OnSuccess but leaves the comment count and list
                // unchanged.
                if (comment != null) {
                    commentCount.value = commentCount.value + 1
                    comments.add(comment)
                }
            }

            else -> {
                setPostCommentState(MutableStateFlow(UiResult.OnError()))
            }
        }
    } catch (e: Exception) {
        Log.d(logTag, "postComment: ${e.message}")
        setPostCommentState(MutableStateFlow(UiResult.OnError(e.message)))
    }
}
