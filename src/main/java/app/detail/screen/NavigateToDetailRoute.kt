/*
 * Navigation option block that pops the back stack up to and including the current destination's
 * route, so the next screen replaces it.
 */
package app.detail.screen

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

class NavigateToDetailRoute(
    private val navController: NavController,
): (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        val args = navController.currentBackStackEntry?.destination?.route ?: ""
        options.popUpTo(args, PopUpToInclusive)
    }
}
