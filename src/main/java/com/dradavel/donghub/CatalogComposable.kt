/*
 * Registers the catalog route in a navigation graph. Each time a back stack entry for it is
 * composed, a refresh effect runs, and picking a series stores its number on the shared detail
 * view model before the detail route opens.
 */
package com.dradavel.donghub

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.catalog.ui.CatalogScreen
import com.dradavel.donghub.ui.presentation.screen.catalog.CatalogViewModel
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

internal fun NavGraphBuilder.CatalogComposable(catalogViewModel: CatalogViewModel,
        detailViewModel: DetailViewModel, navController: NavHostController) {
    composable(route = "catalogScreen") { entry ->
        LaunchedEffect(entry) { CatalogRefreshEffect(catalogViewModel) }
        CatalogScreen(catalogViewModel, SelectSeriesAndNavigate(detailViewModel, navController))
    }
}
