/*
 * Builds the app's navigation graph as a function object that NavHost calls with its
 * NavGraphBuilder, so the graph is defined outside the composable that hosts it. Every view model,
 * the controller, the activity, the context and the deep-link series id come in through the
 * constructor. They are handed to the screen composables, so screens share these objects and no
 * route declares navigation arguments. Navigation calls elsewhere must use the route strings below
 * exactly as written, including their mixed casing.
 */
package com.dradavel.donghub

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.ui.presentation.screen.catalog.CatalogViewModel
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.home.HomeViewModel
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel
import com.dradavel.donghub.ui.presentation.screen.search.SearchViewModel
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.splash.SplashViewModel
import com.dradavel.donghub.ui.presentation.screen.subscribe.SubscribeViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel

/**
 * Registers every route of the app's navigation graph.
 */
internal class AppNavHostBuilder(
    private val seriesId: Int?,
    private val navController: NavHostController,
    private val detailViewModel: DetailViewModel,
    private val splashViewModel: SplashViewModel,
    private val homeViewModel: HomeViewModel,
    private val paginateViewModel: PaginateViewModel,
    private val mainActivity: MainActivity,
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val scheduleViewModel: ScheduleViewModel,
    private val catalogViewModel: CatalogViewModel,
    private val libraryViewModel: LibraryViewModel,
    private val watchViewModel: WatchViewModel,
    private val subscribeViewModel: SubscribeViewModel,
    private val settingViewModel: SettingViewModel,
    private val webViewViewModel: WebViewViewModel,
    private val searchViewModel: SearchViewModel,
) : Function1<NavGraphBuilder, Unit> {
    /**
     * NavHost invokes this to build its graph, and each destination captures the constructor
     * values held at that moment.
     */
    override fun invoke(navHost: NavGraphBuilder) {
        // Start destination of the host; pageId is the id parsed from the launching intent, and it
        // is null when the extra is missing or not a number.
        navHost.composable(route = "Splashscreen") {
            // This factory returns a function of the destination's animated scope and back stack
            // entry, and "(this, it)" calls it with both. The later factories follow the same
            // pattern.
            SplashComposable(
                pageId = seriesId,
                navController = navController,
                detailViewModel = detailViewModel,
                splashViewModel = splashViewModel
            )(this, it)
        }
        // Home sets its enter, exit and pop-enter animations, and its pop exit uses the NavHost
        // default.
        navHost.composable(
            route = "homeScreen", enterTransition = { HomeEnterTransition }, exitTransition = { HomeExitTransition },
            popEnterTransition = { HomePopEnterTransition }
        ) { 
            // HomeRoute is called directly rather than through a factory, and it is the only
            // screen here that receives the Context read in AppScaffoldContent.
            HomeRoute(navController = navController, homeViewModel = homeViewModel, paginateViewModel = paginateViewModel, mainActivity = mainActivity, context = context, mainViewModel = mainViewModel, detailViewModel = detailViewModel)
        }
        navHost.composable(route = "scheduleScreen") {
            ScheduleRoute(viewModel = scheduleViewModel, detailViewModel = detailViewModel, navController = navController)
        }
        // Catalog, library and subscribe are extensions on NavGraphBuilder that add their own
        // destinations, so their route strings do not appear in this file.
        navHost.CatalogComposable(
            catalogViewModel = catalogViewModel, navController = navController, detailViewModel = detailViewModel
        )
        // Library gets the watch view model where most other screens get the detail one.
        navHost.LibraryComposable(
            libraryViewModel = libraryViewModel, navController = navController, watchViewModel = watchViewModel,
        )
        navHost.SubscribeComposable(
            subscribeViewModel = subscribeViewModel, navController = navController, detailViewModel = detailViewModel
        )
        // Only popExitTransition is set for back navigation here. popEnterTransition falls back to
        // DetailEnterTransition when a screen above detail is popped.
        navHost.composable(
            route = "detailScreen",
            enterTransition = DetailEnterTransition,
            exitTransition = DetailExitTransition,
            popExitTransition = DetailPopExitTransition,
        ) {
            // Detail is the only screen given both the paginate and the watch view models, besides
            // the shared main view model and the activity.
            DetailRouteContent(
                navController = navController,
                detailViewModel = detailViewModel,
                mainViewModel = mainViewModel,
                activity = mainActivity,
                paginateViewModel = paginateViewModel,
                watchViewModel = watchViewModel
            )(this, it)
        }
        // No transitions are given, so watch uses the NavHost defaults in both directions.
        navHost.composable(route = "watchScreen") {
            WatchRouteContent(
                navController = navController,
                watchViewModel = watchViewModel,
                mainViewModel = mainViewModel,
                activity = mainActivity
            )(this, it)
        }
        navHost.composable(route = "settingScreen") {
            SettingComposable(
                navController = navController, webViewViewModel = webViewViewModel, settingViewModel = settingViewModel
            )(this, it)
        }
        navHost.composable(route = "Paginatescreen") {
            PaginateComposable(
                paginateViewModel = paginateViewModel, navController = navController, detailViewModel = detailViewModel
            )(this, it)
        }
        navHost.composable(route = "searchScreen") {
            SearchComposable(
                searchViewModel = searchViewModel, navController = navController, detailViewModel = detailViewModel
            )(this, it)
        }
        // The web view screen gets only its view model and no navigation controller.
        navHost.composable(route = "webViwScreen") { WebViewComposable(webViewViewModel = webViewViewModel)(this, it) }
        // The onboarding route renders the settings web view composable with the same arguments as
        // the settings route.
        navHost.composable(route = "onBoardingScreen") {
            SettingWebViewComposable(
                navController = navController, webViewViewModel = webViewViewModel, settingViewModel = settingViewModel
            )(this, it)
        }
        // Maintenance and blocked-user screens take no view models or controller, so nothing on
        // them can navigate through this graph's controller.
        navHost.composable("MaintenanceScreen") { MaintenanceRoute() }
        navHost.composable("BlockUserScreen") { BlockUserRoute() }
    }
}
