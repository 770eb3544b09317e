package com.dradavel.donghub

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.dradavel.donghub.model.DetailModelResponse as WatchData

internal class WatchDataCallback(val watchViewModel: WatchViewModel, val navController: NavHostController) :
        Function1<Triple<WatchData, Int, Long?>, Unit> {
    /**
     * The Triple holds (source, anime id, resume position). A null position is forwarded
     * unchanged. All fields are set before navigating.
     */
    override fun invoke(result: Triple<WatchData, Int, Long?>) {
        watchViewModel.updatePlayerPosition(result.third)
        watchViewModel.watchSource = result.first
        watchViewModel.animeId = result.second
        navController.navigate("watchScreen")
    }
}
