/*
 * Supplies navigation options that pop the back stack up to the graph's start destination, using
 * LibraryPopUpTo for the pop-up settings.
 */
package account.logout

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class LibraryNavAction(
    private val navController: NavHostController
) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.findStartDestination().id, LibraryPopUpTo)
    }
}
