/*
 * Handles report submission: stores the text, hides the dialog, then starts a coroutine to post
 * the report.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import kotlinx.coroutines.launch

class ReportSubmitAction(
    private val viewModel: WatchViewModel,
    private val reportTextState: MutableState<String>,
    private val visibleState: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        reportTextState.value = text
        // The dialog is hidden before the post starts, so the launch does not wait on it.
        visibleState.value = false
        // The coroutine is handed the stored text value at launch time, and it runs in the view
        // model's scope.
        viewModel.viewModelScope.launch(block = PostReportCoroutine(viewModel, reportTextState.value))
    }
}
