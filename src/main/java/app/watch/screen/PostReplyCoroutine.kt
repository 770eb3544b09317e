package app.watch.screen

import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postCommentReplay(
    commentId: String,
    userId: String,
    replyText: String
) {
    setPostReplayCommentState(UiResult.Loading.toStateFlow())
    try {
        val response = apiService.postCommentReplay(commentId, userId, replyText)
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                val body = response.body()
                // OnSuccess is set before the list is updated, so a later throw here replaces it
                // with OnError.
                setPostReplayCommentState(MutableStateFlow(UiResult.OnSuccess(body)))
                // If no comment has this id, index is -1 and the lookup below throws, which the
                // catch turns into OnError.
                val index = comments.indexOfFirst { it.id == commentId }
                val reply = body?.comment
                val models = comments[index].children
                if (reply != null) {
                    // The reply is appended to the parent's existing children list in place before
                    // the parent is copied.
                    models.add(reply)
                }
                val updated = if (reply != null) {
                    val value = comments[index]
                    value.copy(children = models)
                } else {
                    null
                }
                // A missing reply in the response ends up in the error state below
                comments[index] = updated!!
            }

            else -> setPostReplayCommentState(MutableStateFlow(UiResult.OnError()))
        }
    } catch (e: Exception) {
        setPostReplayCommentState(MutableStateFlow(UiResult.OnError(e.message)))
    }
}
