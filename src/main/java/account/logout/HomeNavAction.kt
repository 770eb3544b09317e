/*
 * Holds only the NavController. Each invocation reads the current graph, so a graph set after
 * construction is the one used, and the pop settings come from HomePopUpTo.
 */
package account.logout

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

/**
 * Passed to navigate as the options block to pop back to the graph's start destination.
 */
internal class HomeNavAction(val navController: NavController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionBuilder: NavOptionsBuilder) {
        // findStartDestination follows nested graphs down to their innermost start destination.
        navOptionBuilder.popUpTo(navController.graph.findStartDestination().id, HomePopUpTo)
    }
}
