/*
 * Composes the watch route. On entering composition, it resets and then loads the watch view
 * model. It shows the watch screen with an interstitial loader that is kept on the activity.
 */
package com.dradavel.donghub

import app.ads.InterstitialLoader
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import app.watch.screen.showWatchScreen

class WatchRouteContent(
    private val navController: NavHostController,
    private val watchViewModel: WatchViewModel,
    private val mainViewModel: MainViewModel,
    private val activity: MainActivity
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on a constant, this runs once each time the route enters composition. resetState is
        // called before load.
        LaunchedEffect(true) {
            watchViewModel.resetState()
            watchViewModel.load()
        }
        // An existing activity loader is reused. Otherwise one is built and stored on the
        // activity, so later compositions get the same instance.
        val interstitialAdLoader = activity.loader
            ?: InterstitialLoader(activity, mainViewModel.preferences).also { activity.loader = it }
        // The watch screen receives that same loader instance.
        showWatchScreen(navController, watchViewModel, mainViewModel, interstitialAdLoader)
    }

}
