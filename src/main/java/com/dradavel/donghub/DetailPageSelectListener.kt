package com.dradavel.donghub

import androidx.navigation.NavHostController
import app.di.BaseViewModel.Companion.toStateFlow
import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

class DetailPageSelectListener(
    private val detailViewModel: DetailViewModel,
    private val navController: NavHostController
) : (Int) -> Unit {
    /**
     * The detail state goes back to Idle and the page is set before navigating, so detailScreen
     * loads the chosen series even when another one is already loaded.
     */
    override operator fun invoke(value: Int) {
        detailViewModel.detailState = UiResult.Idle.toStateFlow()
        detailViewModel.page = value
        navController.navigate("detailScreen")
    }

}
