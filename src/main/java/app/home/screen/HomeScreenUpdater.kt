package app.home.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * Both arguments are fixed at construction, so SearchBar always receives those same values.
 */
class HomeScreenUpdater(
    private val coroutineScope: Int,
    private val context: NavHostController
) {
    // Runs SearchBar again with the same arguments when it recomposes
    val content: @Composable () -> Unit = {
        SearchBar(coroutineScope, context)
    }
}
