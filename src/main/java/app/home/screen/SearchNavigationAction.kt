package app.home.screen

import androidx.navigation.NavHostController

class SearchNavigationAction(
    private val context: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Each call pushes another searchScreen entry onto the back stack.
        context.navigate("searchScreen")
    }
}
