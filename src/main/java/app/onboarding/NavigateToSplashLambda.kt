/*
 * Navigation options builder that pops the back stack up to and including the current route before
 * the next destination opens.
 */
package app.onboarding

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class NavigateToSplashLambda(
    private val navController: NavHostController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
            navController.currentBackStackEntry?.destination?.route ?: "",
            PopUpToInclusive
        )
    }
}
