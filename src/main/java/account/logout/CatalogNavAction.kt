/*
 * Implements the function type that navigate expects for its options block. The graph's start
 * destination is looked up each time the block runs, not when the object is built.
 */
package account.logout

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

/**
 * Pops back to the start destination using CatalogPopUpTo options.
 */
internal class CatalogNavAction(val navController: NavController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionBuilder: NavOptionsBuilder) {
        // findStartDestination follows nested graphs down to their innermost start destination.
        navOptionBuilder.popUpTo(navController.graph.findStartDestination().id, CatalogPopUpTo)
    }
}
