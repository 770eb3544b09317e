/*
 * Registers the library route. On entry it starts history loading, and it gives the library screen
 * a callback that passes watch data to the watch view model and opens the watch route.
 */
package com.dradavel.donghub

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import app.history.ui.LibraryScreen

internal fun NavGraphBuilder.LibraryComposable(libraryViewModel: LibraryViewModel,
        navController: NavHostController, watchViewModel: WatchViewModel) {
    composable(route = "libraryScreen") {
        // A constant key means the effect runs once when the destination enters composition and is
        // not restarted on recomposition.
        LaunchedEffect(true) { LibraryRefreshEffect(libraryViewModel) }
        LibraryScreen(libraryViewModel, navController, WatchDataCallback(watchViewModel, navController))
    }
}
