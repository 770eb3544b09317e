package app.home.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * Both arguments are fixed at construction, so SearchBar always receives those same values.
 */
class SearchBarContent(
    private val color: Int,
    private val navHostController: NavHostController
) {
    // Runs SearchBar again with the same arguments when it recomposes
    val content: @Composable () -> Unit = {
        SearchBar(color, navHostController)
    }
}
