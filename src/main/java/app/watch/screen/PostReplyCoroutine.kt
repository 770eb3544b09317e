package app.watch.screen

import app.di.UiResult
import app.di.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun WatchViewModel.postCommentReplay(
    commentId: String,
    episodeId: String,
    replyText: String
) {
    _postReplayCommentState = UiResult.Loading.toStateFlow()
    try {
        val response = apiService.postCommentReplay(commentId, episodeId, replyText)
        when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                val body = response.body()
                // OnSuccess is set before the list is updated, so a later throw here replaces it
                // with OnError.
                _postReplayCommentState = MutableStateFlow(UiResult.OnSuccess(body))
                // If no comment has this id, index is -1 and the lookup below throws, which the
                // catch turns into OnError.
                val index = _comments.indexOfFirst { it.id == commentId }
                val reply = body?.comment
                val models = _comments[index].children
                if (reply != null) {
                    // The reply is appended to the parent's existing children list in place before
                    // the parent is copied.
                    models.add(reply)
                }
                val updated = if (reply != null) {
                    val value = _comments[index]
                    value.copy(children = models)
                } else {
                    null
                }
                // A missing reply in the response ends up in the error state below
                _comments[index] = updated!!
            }

            else -> _postReplayCommentState = MutableStateFlow(UiResult.OnError())
        }
    } catch (e: Exception) {
        _postReplayCommentState = MutableStateFlow(UiResult.OnError(e.message))
    }
}
