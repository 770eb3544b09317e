/*
 * Moves the pager back one animated page on click, and does nothing on the first page.
 */
package app.onboarding

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreviousPageClickLambda(
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // currentPage + 1 > 1 means currentPage > 0.
        if (pagerState.currentPage + 1 > 1) {
            scope.launch {
                ScrollToPreviousPage(pagerState)
            }
        }
    }
}
