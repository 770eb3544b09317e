package com.dradavel.donghub

import android.content.Context
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import app.home.screen.HomeScreen
import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.home.HomeViewModel
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel

/** Home fades in and out over 300 ms; coming back to it, it slides in from the left. */
val HomeEnterTransition: EnterTransition = fadeIn(tween(300))
val HomeExitTransition: ExitTransition = fadeOut(tween(300))
val HomePopEnterTransition: EnterTransition = slideInHorizontally(tween(300), NegatedIntMapper) + fadeIn(tween(300))

/**
 * The home route: loads the feed on entry; a series opens its detail through detailViewModel.
 */
@Composable
fun HomeRoute(
    navController: NavHostController,
    homeViewModel: HomeViewModel,
    paginateViewModel: PaginateViewModel,
    mainActivity: MainActivity,
    context: Context,
    mainViewModel: MainViewModel,
    detailViewModel: DetailViewModel
) {
    LaunchedEffect(Unit) {
        homeViewModel.loadHome()
    }
    HomeScreen(navController, homeViewModel, paginateViewModel, DetailPageSelectListener(detailViewModel, navController))
}
