/*
 * Registers the subscription route. Its screen gets the nav controller and a callback that sets
 * the chosen page on the shared detail view model and opens the detail route without pop options.
 */
package com.dradavel.donghub

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.subscribe.SubscribeViewModel
import app.subscribe.ui.SubscribeScreen

internal fun NavGraphBuilder.SubscribeComposable(subscribeViewModel:SubscribeViewModel,
        navController: NavHostController,
        detailViewModel: DetailViewModel) {
    // Unlike the catalog and library routes, no effect runs on entry, so nothing is reloaded when
    // this destination is shown.
    composable(route = "subscribeScreen") {
        SubscribeScreen(subscribeViewModel, navController, DetailSeriesNavigate(detailViewModel, navController))
    }
}
