package account.logout

import androidx.navigation.NavHostController

class NavigateToOnBoardingAction(
	val navController: NavHostController
) : () -> Unit {
	/**
	 * Navigates to the fixed route onBoardingScreen, with an options lambda built from the same
	 * controller.
	 */
	override fun invoke() {
		navController.navigate(
			"onBoardingScreen",
			NavigateOnBoardingLambda(navController)
		)
	}
}
