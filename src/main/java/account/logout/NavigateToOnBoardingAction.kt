package account.logout

import B8.m_2
import A8.a_2

class NavigateToOnBoardingAction(
	val navController: d3.M_2
) : m_2<Unit>(0), a_2<Unit> {
	/**
	 * Passes the fixed route onBoardingScreen to m, with an options lambda built from the same
	 * controller.
	 */
	override fun c() {
		navController.m(
			"onBoardingScreen",
			NavigateOnBoardingLambda(navController)
		)
	}
}
