/*
 * Builds the settings destination. On first composition it launches SettingSelectionEffect, which
 * marks the saved theme colour and default video quality as selected. SettingScreen renders from
 * the same settingViewModel whose lists that effect edits.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.settings.ui.SettingScreen
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel

class SettingComposable(
    private val navController: NavHostController,
    private val settingViewModel: SettingViewModel,
    private val webViewViewModel: WebViewViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The key true never changes, so the effect runs once each time the screen enters
        // composition and is cancelled when it leaves.
        LaunchedEffect(true){
            SettingSelectionEffect(settingViewModel)
        }
        SettingScreen(
            navHostController = navController,
            settingViewModel = settingViewModel,
            webViewViewModel = webViewViewModel
        )
    }

}
