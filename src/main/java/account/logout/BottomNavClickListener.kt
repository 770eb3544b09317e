package account.logout

import Z8.d_2
import d3.M_2

class BottomNavClickListener(
    private val navController: M_2
) : Function2<d_2, Int, Unit> {
    override fun invoke(item: d_2, index: Int) {
        // Indexes must match the order of menuItems in BottomNavBar; any index outside 0..4 is
        // ignored.
        when (index) {
            0 -> navController.m("homeScreen", NavigateWithPopUp(navController))
            1 -> navController.m("scheduleScreen", NavigateWithPopUpAlt(navController))
            2 -> navController.m("catalogScreen", NavigateWithPopUpThird(navController))
            3 -> navController.m("libraryScreen", LibraryNavAction(navController))
            4 -> navController.m("subscribeScreen", SubscribeNavAction(navController))
            else -> {}
        }
    }
}
