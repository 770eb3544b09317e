package app.onboarding

import com.google.accompanist.pager.PagerState

/**
 * Scrolls to the page after [PagerState.currentPage].
 */
internal suspend fun ScrollToNextPage(pagerState: PagerState) {
    // There is no upper bound check, so callers must keep currentPage + 1 below the page count.
    pagerState.animateScrollToPage(page = pagerState.currentPage + 1)
}
