package com.dradavel.donghub

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.dradavel.donghub.model.DetailModelResponse

internal class WatchDataCallback(val watchViewModel: WatchViewModel, val navController: NavHostController) :
        Function1<Triple<DetailModelResponse, Int, Long?>, Unit> {
    /**
     * The Triple holds (detail, episode id, resume position). A null position is forwarded
     * unchanged. All fields are set before navigating.
     */
    override fun invoke(result: Triple<DetailModelResponse, Int, Long?>) {
        watchViewModel.updatePlayerPosition(result.third)
        watchViewModel.detail = result.first
        watchViewModel.episodeId = result.second
        navController.navigate("watchScreen")
    }
}
