/*
 * A callback that records a chosen page number on the detail view model and then opens the detail
 * route with default navigation options.
 */
package com.dradavel.donghub

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

public class DetailSeriesNavigate(public val detailViewModel: DetailViewModel, public val navController: NavHostController) : Function1<Int, Unit> {
    public override operator fun invoke(it: Int) {
        // The page is assigned first, so it is already in place when the navigate call runs.
        detailViewModel.page = it
        navController.navigate("detailScreen")
    }
}
