/*
 * Finish click handler: off the last page it animates the pager to the last page, and on the last
 * page it opens the splash screen.
 */
package app.onboarding

import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnBoardingFinishLambda(
    private val items: ArrayList<Int>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        if (items.size - 1 != pagerState.currentPage) {
            if (pagerState.currentPage + 1 < items.size) {
                scope.launch {
                    ScrollToLastPage(pagerState, items)
                }
            }
        } else {
            // The current onboarding entry is popped inclusively, so it is not left below the
            // splash screen.
            navController.navigate("Splashscreen", navOptions(NavigateToSplashLambda(navController)))
        }
    }
}
