/*
 * Chooses the composable for one pager index: the welcome screen, the theme picker, and then the
 * final screen, which gets the view models and navigation. selectedColor is read as Compose state,
 * so changing it recomposes the welcome and final pages with the new colour.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import com.google.accompanist.pager.PagerScope

/**
 * Content of each onboarding page.
 */
@Composable
fun OnboardingPage(
    page: Int,
    pagerScope: PagerScope,
    settingViewModel: SettingViewModel,
    navController: NavHostController,
    webViewViewModel: WebViewViewModel,
    selectedColor: MutableState<Int>
) {
    // Only pages 0 and 1 are distinct. Every index from 2 upward shows the third screen.
    when (page) {
        0 -> {
            WelcomeScreen(backgroundColor = selectedColor.value)
        }

        1 -> {
            // The picker keeps its own color state and does not receive selectedColor.
            ThemeColorPicker(settingViewModel)
        }

        else -> {
            // The theme is passed as the raw colour int held in selectedColor, with the other
            // arguments given by position.
            ThirdPageOnBoardingScreen(
                theme = selectedColor.value,
                settingViewModel,
                navController,
                webViewViewModel
            )
        }
    }
}
