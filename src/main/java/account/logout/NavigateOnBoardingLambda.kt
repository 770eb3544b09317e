package account.logout

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class NavigateOnBoardingLambda(
	val navController: NavHostController
) : (NavOptionsBuilder) -> Unit {
	override fun invoke(builder: NavOptionsBuilder) {
		// The route of the current destination; a null anywhere along that chain gives an empty
		// route.
		val navPath =
			navController.currentBackStackEntry.let { entry ->
				entry?.destination?.route ?: ""
			}
		builder.popUpTo(navPath, PopUpToInclusiveLambda.instance)
	}
}
