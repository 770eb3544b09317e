/*
 * On each run, this callback calls loadComments on the captured WatchViewModel.
 */
package app.watch.screen

import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

class RefreshViewModelAction(
    val viewModel: WatchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadComments()
    }
}
