package account.logout

import B8.m_2
import A8.l_2

class NavigateOnBoardingLambda(
	val navController: d3.M_2
) : m_2<Unit>(1), l_2<d3.P_2, Unit> {
	override fun invoke(p1: d3.P_2) {
		// The path is read from g()'s c.j. A null anywhere along that chain gives an empty path.
		val navPath =
			navController.g().let { v ->
				v?.c?.j ?: ""
			}
		p1.b(navPath, PopUpToInclusiveLambda.instance)
	}
}
