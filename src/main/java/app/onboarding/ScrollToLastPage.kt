package app.onboarding

import com.google.accompanist.pager.PagerState

/**
 * Scrolls to the last page based on the [items].
 */
internal suspend fun ScrollToLastPage(
    pagerState: PagerState, items: ArrayList<Int>,
) {
    // With 3 items the target is page 2, so items must be non-empty.
    pagerState.animateScrollToPage(page = items.size - 1)
}
