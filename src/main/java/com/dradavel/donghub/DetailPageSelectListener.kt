package com.dradavel.donghub

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

class DetailPageSelectListener(
    private val detailViewModel: DetailViewModel,
    private val navController: NavHostController
) : (Int) -> Unit {
    /**
     * The page is set before navigating, so detailScreen opens with it already stored.
     */
    override operator fun invoke(value: Int) {
        detailViewModel.page = value
        navController.navigate("detailScreen")
    }

}
