/*
 * Supplies navigation options that pop back to the graph's start destination, removing that
 * destination too and saving state through PopUpToInclusive.
 */
package account.logout

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class SubscribeNavAction(
    private val navController: NavHostController
) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.findStartDestination().id, PopUpToInclusive)
    }
}
