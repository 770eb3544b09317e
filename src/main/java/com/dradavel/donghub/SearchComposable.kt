/*
 * Builds the search destination by rendering SearchContent with the search view model. Item
 * selection is wired to a SearchDetailPageSelectListener, which writes into the same
 * DetailViewModel instance this class was given.
 */
package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import search.ui.SearchContent
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.search.SearchViewModel

class SearchComposable(
    private val searchViewModel: SearchViewModel,
    private val navController: NavHostController,
    private val detailViewModel: DetailViewModel,
) {
   @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A search selection sets the page and navigates without resetting detailState, so the
        // detail screen starts from whatever state it already holds.
        SearchContent(
            model = searchViewModel,
            navController = navController,
            onSelectItem =SearchDetailPageSelectListener(detailViewModel, navController)
        )
    }

}
