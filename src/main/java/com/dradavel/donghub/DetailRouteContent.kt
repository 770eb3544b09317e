package com.dradavel.donghub

import app.ads.InterstitialLoader
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import app.detail.screen.DetailScreen
import app.di.UiResult
import com.dradavel.donghub.model.DetailModelResponse

class DetailRouteContent(
    private val navController: NavHostController,
    private val detailViewModel: DetailViewModel,
    private val mainViewModel: MainViewModel,
    private val activity: MainActivity,
    private val paginateViewModel: PaginateViewModel,
    private val watchViewModel: WatchViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on the back-stack entry, so the detail is requested once per entry rather than on
        // every recomposition.
        LaunchedEffect(entry) {
            detailViewModel.getDetail()
        }
        // The activity's loader is preferred. Without one, a new InterstitialLoader is made and
        // kept on the activity, where the ad display and the episode callback find it.
        val interstitialAdLoader = activity.loader
            ?: InterstitialLoader(activity, mainViewModel.preferences).also { activity.loader = it }

        // first becomes the query and page title, and second becomes the path segment. For
        // example, ("Action", 5) gives "api/v1/list/genres/5".
        val onNavigateToPagination: (Pair<String, Int>) -> Unit = { genre ->
            paginateViewModel.query = genre.first
            paginateViewModel.pageTitle.value = genre.first
            paginateViewModel.queryState.value = "api/v1/list/genres/${genre.second}"
            navController.navigate("Paginatescreen")
        }

        // Navigation to watchScreen is triggered from one of two callbacks: checkInterstitial when
        // its check is true, else reloadWithCallback whatever its result.
        val onNavigateToEpisode: (Int) -> Unit = { index ->
            mainViewModel.checkInterstitial { check ->
                if (check) {
                    // The detail state must already be OnSuccess holding a DetailModelResponse;
                    // any other state throws ClassCastException.
                    val loadedDetail = detailViewModel.detailState.value as UiResult.OnSuccess<*>
                    watchViewModel.detail = loadedDetail.data as DetailModelResponse
                    // These must be set before navigate, because the watch route loads from
                    // watchViewModel when it appears.
                    watchViewModel.episodeId = index
                    navController.navigate("watchScreen")
                } else activity.loader?.reloadWithCallback { check ->
                    mainViewModel.useAdmob.value = check
                    // The MAX and AdMob flags are cleared before navigating, whatever the
                    // reload reported.
                    mainViewModel.maxEnabled.value = false
                    mainViewModel.admobEnabled.value = false
                    val loadedDetail = detailViewModel.detailState.value as UiResult.OnSuccess<*>
                    watchViewModel.detail = loadedDetail.data as DetailModelResponse
                    watchViewModel.episodeId = index
                    navController.navigate("watchScreen")

                }
            }
        }

        DetailScreen(
            navController,
            detailViewModel,
            mainViewModel,
            interstitialAdLoader,
            onNavigateToPagination,
            onNavigateToEpisode
        )
    }

}
