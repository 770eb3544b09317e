package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import app.schedule.ui.ScheduleScreen
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel

/**
 * The schedule route: loads the week on entry; a series opens its detail through detailViewModel.
 */
@Composable
fun ScheduleRoute(viewModel: ScheduleViewModel, detailViewModel: DetailViewModel, navController: NavHostController) {
    LaunchedEffect(Unit) {
        viewModel.updateSchedule()
    }
    ScheduleScreen(viewModel, navController, DetailPageSelectListener(detailViewModel, navController))
}
