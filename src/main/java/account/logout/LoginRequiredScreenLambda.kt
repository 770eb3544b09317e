package account.logout

import B8.m_2
import A8.p_2

class LoginRequiredScreenLambda(
    val `$flags`: Int,
    val `$changed`: Int,
    val navController: d3.M_2
) : m_2<Unit>(2), p_2<Q.l_2, Int, Unit> {
    /**
     * Calls LoginRequiredScreen again with the stored values. `$changed` gets bit 1 set before
     * U6.b_2.g.
     */
    override fun invoke(p1: Q.l_2, p2: Int) {
        LoginRequiredScreen(
            `$flags`,
            U6.b_2.g(`$changed` or 1),
            p1,
            navController
        )
    }
}
