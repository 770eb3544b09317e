/*
 * Sets up navigation options so the back stack is popped up to the current route, with that route
 * itself removed.
 */
package app.watch.screen

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

class NavigateToWatchLambda(
    private val navController: NavController,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // When there is no current entry or route, the route falls back to an empty string.
        val currentRoute = navController.currentBackStackEntry?.destination?.route ?: ""
        builder.popUpTo(currentRoute, PopUpToInclusiveAction)
    }
}
