package app.onboarding

import com.google.accompanist.pager.PagerState

/**
 * Scrolls to the page before [PagerState.currentPage].
 */
internal suspend fun ScrollToPreviousPage(pagerState: PagerState) {
    // There is no lower bound check, so callers must ensure currentPage is at least 1.
    pagerState.animateScrollToPage(page = pagerState.currentPage - 1)
}
