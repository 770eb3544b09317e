/*
 * Builds the web view destination. On first composition it starts WebViewLoadEffect, which
 * launches WebViewLoader, and then it renders WebViewScreen from the same view model.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import ui.webview.WebViewScreen

class WebViewComposable(
    private val webViewViewModel: WebViewViewModel,
) {
   @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        LaunchedEffect(true){
            WebViewLoadEffect(webViewViewModel)
        }
        WebViewScreen(webViewViewModel = webViewViewModel)
    }

}
