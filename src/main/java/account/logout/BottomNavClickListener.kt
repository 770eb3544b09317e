/*
 * Maps a tap on the curved bottom navigation bar to a route by its index, passing a per-tab action
 * that sets the navigation options.
 */
package account.logout

import androidx.navigation.NavHostController
import np.com.susanthapa.curved_bottom_navigation.CbnMenuItem

class BottomNavClickListener(
    private val navController: NavHostController
) : Function2<CbnMenuItem, Int, Unit> {
    override fun invoke(item: CbnMenuItem, index: Int) {
        // Indices 0 to 4 follow the menu order; any other index is ignored and nothing navigates.
        when (index) {
            0 -> navController.navigate("homeScreen", HomeNavAction(navController))
            1 -> navController.navigate("scheduleScreen", ScheduleNavAction(navController))
            2 -> navController.navigate("catalogScreen", CatalogNavAction(navController))
            3 -> navController.navigate("libraryScreen", LibraryNavAction(navController))
            4 -> navController.navigate("subscribeScreen", SubscribeNavAction(navController))
            else -> {}
        }
    }
}
