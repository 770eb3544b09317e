/*
 * Switches the watch screen to a chosen episode whatever the flag is. The flag only decides
 * useAdmob on the main view model. It also clears both ad enable flags, resets comment paging and
 * reloads comments and watch data.
 */
package app.watch.screen

import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

class EpisodeSelectWithMainAction(
    private val mainViewModel: MainViewModel,
    private val viewModel: WatchViewModel,
    private val episodeId: Int,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // Unlike the success-gated episode action, this block and everything after it run for both
        // true and false.
        mainViewModel.useAdmob.value = isSuccess
        mainViewModel.maxEnabled.value = false
        mainViewModel.admobEnabled.value = false
        viewModel.episodeId = episodeId
        viewModel.currentCommentPage = 0

        viewModel.pageCount = 0
        viewModel.hasMoreComments = true
        // Reads pageCount after it is zeroed, so commentCount becomes 0.
        viewModel.commentCount.value = viewModel.pageCount

        // The list is emptied before loadComments so no comments from the previous episode stay
        // mixed in.
        viewModel.comments.clear()
        viewModel.loadComments()

        viewModel.loadWatch()
    }
}
