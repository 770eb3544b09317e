/*
 * Navigation options that clear the back stack down to and including the graph's start
 * destination, avoid a duplicate entry on top and restore any saved state.
 */
package com.dradavel.donghub

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

public class PopUpToStartDestination(public val navController: NavHostController) : Function1<NavOptionsBuilder, Unit> {
    public override operator fun invoke(builder: NavOptionsBuilder) {
        val route = navController.graph.startDestinationRoute
        // If there is no start route, popping is skipped, but the single-top and restore options
        // still apply.
        if (route != null) {
            builder.popUpTo(route, PopUpToInclusive)
        }
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
