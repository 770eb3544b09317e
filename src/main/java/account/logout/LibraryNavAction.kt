package account.logout

import d3.J_2
import d3.M_2
import d3.P_2

class LibraryNavAction(
    private val navController: M_2
) : Function1<P_2, Unit> {
    override fun invoke(builder: P_2) {
        builder.a(J_2.a_2.a(navController.h()).i, PopUpToBuilderFour)
    }
}
