/*
 * Builds a destination that shows OnboardingScreen rather than a plain web view. It passes the
 * settings view model, the web view view model and the navigation controller, so onboarding works
 * on the instances given to this class.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.onboarding.OnboardingScreen
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel

class SettingWebViewComposable(
    private val navController: NavHostController,
    private val settingViewModel: SettingViewModel,
    private val webViewViewModel: WebViewViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        OnboardingScreen(
            settingViewModel = settingViewModel,
            navController =navController,
            webViewViewModel = webViewViewModel
        )
    }

}
