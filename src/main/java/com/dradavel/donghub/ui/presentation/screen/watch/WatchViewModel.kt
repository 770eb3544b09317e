/*
 * Drives the episode screen: stream choice for the player, paged comments, replies, reports and
 * watch history. load starts the episode fetch and the first comment page as two separate
 * coroutines, so either may finish first. Every state property has a private setter, and the
 * public set*State functions are how code outside the class, such as the loaders it is handed to,
 * replaces them, always with a whole new StateFlow. Comment paging lives in currentCommentPage,
 * pageCount and hasMoreComments, which resetState returns to their start values together with the
 * comment list.
 */
package com.dradavel.donghub.ui.presentation.screen.watch

import android.util.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.CommentsModelResponse
import com.dradavel.donghub.model.DetailModelResponse
import app.watch.screen.EpisodeSelectAction
import app.watch.screen.WatchDataLoader
import app.watch.screen.postCommentReplay
import app.watch.screen.postReport
import com.google.firebase.auth.FirebaseUser
import com.dradavel.donghub.model.WatchModelResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WatchViewModel @Inject constructor() : BaseViewModel() {

    var watchState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set
    var reportState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set
    var commentState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set
    var postCommentState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set
    /** The stream chosen for the player. */
    var streamState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set
    var postReplayCommentState: StateFlow<UiResult<*>?> by StateFlowDelegate(UiResult.Idle)
        private set

    var isActive = false

    /**
     * The last page loaded. It is 0 before any load and afterwards is set from the server's page
     * info.
     */
    var currentCommentPage = 0
    var pageCount = 0
    var hasMoreComments = true

    val comments = mutableStateListOf<CommentsModelResponse.Comments>()

    var playerPosition = 0L
    var detail : DetailModelResponse? = null

    /**
     * Sent as animeId in both the comment request and the history post.
     */
    var episodeId: Int? = 0

    /** The episode's last watch response. */
    val watchResponse = MutableStateFlow<WatchModelResponse?>(null)

    /** The signed-in user, or null. */
    val currentUser: StateFlow<FirebaseUser?> by lazy { observeAuth() }

    /** While the comment field has focus, no further comment page is loaded. */
    var isCommentFocused = false

    /** Loads the episode and its first comment page. */
    fun load() {
        loadWatch()
        loadComments()
    }

    fun changeEpisode(episodeId: Int) = EpisodeSelectAction(this, episodeId)(true)

    /** Plays another stream of the episode from the given position. */
    fun changeStream(stream: WatchModelResponse.Stream, position: Long) {
        // The position is stored first. Loading and then OnSuccess are set in the same call, so
        // the last stream assigned wins.
        updatePlayerPosition(position)
        setStreamState(UiResult.Loading.toStateFlow())
        setStreamState(MutableStateFlow(UiResult.OnSuccess(stream)))
    }

    fun replyComment(comment: CommentsModelResponse.Comments, text: String) {
        val userId = currentUser.value?.uid ?: ""
        // A comment with no id is sent with an empty id.
        viewModelScope.launch { postCommentReplay(comment.id ?: "", userId, text) }
    }

    fun reportEpisode(reason: String) {
        viewModelScope.launch { postReport(reason) }
    }

    val commentCount: MutableState<Int> = mutableStateOf(0)

    /**
     * Without the renamed JVM name, this function would clash with the property's generated
     * private setter, which has the same signature.
     */
    @JvmName("updateCommentState")
    fun setCommentState(value: StateFlow<UiResult<*>?>) {
        commentState = value
    }

    @JvmName("updatePostCommentState")
    fun setPostCommentState(value: StateFlow<UiResult<*>?>) {
        postCommentState = value
    }

    @JvmName("updatePostReplayCommentState")
    fun setPostReplayCommentState(value: StateFlow<UiResult<*>?>) {
        postReplayCommentState = value
    }

    @JvmName("updateReportState")
    fun setReportState(value: StateFlow<UiResult<*>?>) {
        reportState = value
    }

    @JvmName("updateStreamState")
    fun setStreamState(value: StateFlow<UiResult<*>?>) {
        streamState = value
    }

    @JvmName("updateWatchState")
    fun setWatchState(value: StateFlow<UiResult<*>?>) {
        watchState = value
    }

    /**
     * The next page is currentCommentPage + 1, so after resetState the first request asks for page 1.
     */
    fun loadComments() {
        // Reached only while hasMoreComments is true. Example: after page 2 of lastPage 3, this
        // asks for page 3. That response makes currentCommentPage equal pageCount, which stops
        // further loads.
        val nextPageNum = currentCommentPage + 1
        if (!hasMoreComments) return
        viewModelScope.launch {
            setCommentState(UiResult.Loading.toStateFlow())
            try {
                val response = apiService.getComments(
                    animeId = episodeId,
                    order = "episode",
                    page = nextPageNum
                )
                when (response.code()) {
                    200 -> {
                        val loaded = response.body()
                        setCommentState(MutableStateFlow(UiResult.OnSuccess(loaded)))
                        // The page number comes from the server, falling back to 1, and not from
                        // nextPageNum.
                        currentCommentPage = loaded?.pageInfo?.currentPage ?: 1
                        pageCount = loaded?.pageInfo?.lastPage ?: 1
                        commentCount.value = loaded?.count ?: 0
                        // Pages are appended, so repeated loads add to the list. Only resetState
                        // empties it.
                        comments.addAll(
                            loaded?.comments?.let { it.toList() }
                                ?: ArrayList<CommentsModelResponse.Comments>()
                        )
                        // Stop paging once the last page is reached or there are no comments at all
                        if (pageCount == currentCommentPage || commentCount.value == 0) {
                            hasMoreComments = false
                        }
                    }

                    else -> {
                        // The paging counters stay as they were, so calling again asks for the
                        // same page.
                        setCommentState(MutableStateFlow(UiResult.OnError()))
                    }
                }
            } catch (e: Exception) {
                Log.d(logTag, "postComment: ${e.message}")
                setCommentState(MutableStateFlow(UiResult.OnError(e.message)))
            }
        }
    }

    fun applyWatchResponse(response: WatchModelResponse?) {
        // Callers must pass a response with a non-null stream list. A null response or null
        // streams reach the !! below and throw.
        if (response?.streams?.isEmpty() == true) {
            setStreamState(MutableStateFlow(UiResult.OnError()))
            return
        }
        setStreamState(UiResult.Loading.toStateFlow<WatchModelResponse.Stream>())
        val selectedStream = response?.streams?.let { streams ->
            streams.find { stream ->
                val streamResolution = stream.resolution?.lowercase()
                // The comparison ignores case, so a stream marked "720p" matches a saved "720P".
                // If nothing matches, the first stream is used. When both the saved quality and a
                // stream's resolution are null, they count as a match.
                val selectedResolution = preferences.getDefaultQualityVideo()?.lowercase()
                streamResolution == selectedResolution
            } ?:
            streams.first()
        }
        setStreamState(MutableStateFlow(UiResult.OnSuccess(selectedStream!!)))
    }

    fun loadWatch() {
        // WatchDataLoader is itself the coroutine body, built around this view model.
        viewModelScope.launch(block = WatchDataLoader(this@WatchViewModel))
    }

    fun postHistory(currentTime: String, finishTime: String) {
        // This calls observeAuth again rather than using currentUser. The user id is read now,
        // before the launch, and may be null.
        val userId = observeAuth().value?.uid
        viewModelScope.launch {
            // A save that fails (no network, server down) is dropped; the screen has moved on.
            try {
                apiService.postHistory(
                    animeId = episodeId,
                    currentTime = currentTime,
                    finishTime = finishTime,
                    userId = userId
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * This leaves commentState, postCommentState, postReplayCommentState, episodeId,
     * playerPosition, detail and watchResponse untouched.
     */
    fun resetState() {
        currentCommentPage = 0
        pageCount = 0
        hasMoreComments = true
        commentCount.value = 0
        comments.clear()
        setReportState(UiResult.Idle.toStateFlow())
        setStreamState(MutableStateFlow(UiResult.Idle))
        setWatchState(MutableStateFlow(UiResult.Idle))
    }

    fun updatePlayerPosition(position: Long?) {
        // A null position is stored as 0.
        playerPosition = position ?: 0L
        Log.d(logTag, "setPlayerPosition: $playerPosition")
    }
}

/**
 * The media URL of a chosen stream, or null while none is chosen.
 */
fun UiResult<*>.streamUrl(): String? = ((this as? UiResult.OnSuccess<*>)?.data as? WatchModelResponse.Stream)?.url
