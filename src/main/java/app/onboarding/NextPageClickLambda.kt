/*
 * Advances the pager by one animated page on click, and does nothing on the last page.
 */
package app.onboarding

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NextPageClickLambda(
    private val pagerState: PagerState,
    private val items: ArrayList<Int>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // With 3 items on page 2, 3 < 3 fails, so no scroll starts.
        if (pagerState.currentPage + 1 < items.size) {
            scope.launch {
                ScrollToNextPage(pagerState)
            }
        }
    }
}
