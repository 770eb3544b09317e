/*
 * Switches the watch screen to a chosen episode, but only when the incoming flag is true. It
 * resets the comment paging, empties the comment list, and then reloads both the comments and the
 * watch data.
 */
package app.watch.screen

import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

class EpisodeSelectAction(
    private val viewModel: WatchViewModel,
    private val episodeId: Int,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // When the flag is false nothing changes, so the current episode and its comments stay as
        // they are.
        if (isSuccess) {
            viewModel.episodeId = episodeId
            viewModel.currentCommentPage = 0
            viewModel.pageCount = 0
            viewModel.hasMoreComments = true
            // The page count was zeroed just above, so the comment count is set to 0.
            viewModel.commentCount.value = viewModel.pageCount
            viewModel.comments.clear()
            viewModel.loadComments()

            viewModel.loadWatch()
        }
    }
}
