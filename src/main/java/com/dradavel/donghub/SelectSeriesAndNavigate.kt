/*
 * Stores the chosen page and opens the detail route, like DetailSeriesNavigate, but with options
 * that pop back to the start destination first.
 */
package com.dradavel.donghub

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

public class SelectSeriesAndNavigate(public val detailViewModel: DetailViewModel, public val navController:
        NavHostController) : Function1<Int, Unit> {
    public override operator fun invoke(it: Int) {
        detailViewModel.page = it
        // The inclusive pop removes every entry down to the start route before the detail entry is
        // pushed.
        navController.navigate("detailScreen", PopUpToStartDestination(navController))
    }
}
