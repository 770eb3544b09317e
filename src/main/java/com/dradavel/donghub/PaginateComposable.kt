/*
 * Builds the paging destination: it renders PaginateScreen with the shared view models and a
 * DetailPageSelectListener. Picking an item then resets the detail state, stores the chosen page
 * and navigates to detailScreen.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.paging.ui.PaginateScreen
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel

class PaginateComposable(
    private val navController: NavHostController,
    private val paginateViewModel: PaginateViewModel,
    private val detailViewModel: DetailViewModel,
) {
   @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Each recomposition builds a new listener, which holds only the two references it was
        // given.
        PaginateScreen(
            navController = navController,
            paginateViewModel = paginateViewModel,
            onSelectItemToDetail = DetailPageSelectListener(detailViewModel, navController)
        )
    }

}
