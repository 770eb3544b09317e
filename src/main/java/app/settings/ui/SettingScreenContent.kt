/*
 * Wraps the settings screen in a class that holds its navigation controller and two view models,
 * so invoke can draw SettingScreen with them.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel

class SettingScreenContent(
    private val navController: NavHostController,
    private val viewModel: SettingViewModel,
    private val webViewModel: WebViewViewModel
) {
    @Composable
    fun invoke() {
        SettingScreen(navController, viewModel, webViewModel)
    }
}
