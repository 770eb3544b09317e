/*
 * Action with no arguments that navigates the given controller to the "searchScreen" route.
 */
package app.home.screen

import androidx.navigation.NavHostController

class SearchNavigationAction(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navHostController.navigate("searchScreen")
    }
}
