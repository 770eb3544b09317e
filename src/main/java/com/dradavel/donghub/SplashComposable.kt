/*
 * Builds the splash destination around a page id that is fixed when the class is constructed.
 * SplashScreen receives it along with the navigation controller, DetailViewModel and
 * SplashViewModel, so it has the detail view model as well as its own.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import splash.SplashScreen
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.splash.SplashViewModel

class SplashComposable(
    private val pageId: Int?,
    private val navController: NavHostController,
    private val detailViewModel: DetailViewModel,
    private val splashViewModel: SplashViewModel,
) {
   @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The splash destination renders SplashScreen and passes pageId through, including null.
        SplashScreen(
            id = pageId,
            navHostController = navController,
            detailViewModel = detailViewModel,
            splashViewModel = splashViewModel
        )
    }

}
