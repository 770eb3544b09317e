/*
 * Lays out the navigation host inside a padded, tinted box and attaches a destination listener
 * that drives the bottom bar. The menu routes, visibility flag and menu state given to
 * BottomNavListener are the same objects MainScreenContent passes to the bottom bar, so the
 * listener and the bar communicate through that shared state. The deep-link series id is read from
 * the activity's intent here and is carried through AppNavHostBuilder to the splash screen.
 */
package com.dradavel.donghub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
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
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView
import theme.ColorFilterTint

/**
 * Content of the main scaffold: tracks destination changes for the bottom bar and hosts the
 * navigation graph, starting at the splash screen.
 */
@Composable
fun AppScaffoldContent(
    paddingValues: PaddingValues,
    navController: NavHostController,
    menuRoutes: ArrayList<String>,
    isMenuVisible: MutableState<Boolean>,
    menuState: MutableState<CurvedBottomNavigationView>,
    mainActivity: MainActivity,
    detailViewModel: DetailViewModel,
    splashViewModel: SplashViewModel,
    homeViewModel: HomeViewModel,
    paginateViewModel: PaginateViewModel,
    mainViewModel: MainViewModel,
    scheduleViewModel: ScheduleViewModel,
    catalogViewModel: CatalogViewModel,
    libraryViewModel: LibraryViewModel,
    watchViewModel: WatchViewModel,
    subscribeViewModel: SubscribeViewModel,
    settingViewModel: SettingViewModel,
    webViewViewModel: WebViewViewModel,
    searchViewModel: SearchViewModel,
) {
    // The listener is built with the bottom bar routes and the same visibility and menu states
    // the bottom bar receives. It is registered once for the navigation controller.
    remember(navController) {
        // The listener is never removed. If the controller instance changes, a new one is attached
        // while the old one stays on the old controller. The controller notifies a new listener at
        // once if a destination is already current.
        navController.addOnDestinationChangedListener(
            BottomNavListener(menuRoutes, isMenuVisible, menuState)
        )
    }
    // Modifier order matters: system bar insets come first, then the scaffold's padding, which
    // includes the bottom bar. The background is drawn only inside both paddings.
    Box(
        modifier = Modifier
            .systemBarsPadding()
            .padding(paddingValues)
            .fillMaxSize()
            .background(ColorFilterTint),
    ) {
        // Read inside composition and passed to the builder, where only the home route uses it.
        val context = LocalContext.current
        // Read from the activity's current intent on every recomposition; for example, an extra of
        // "42" gives 42, while "abc" or a missing extra gives null.
        var seriesId = mainActivity.intent?.getStringExtra("seriesId")?.toIntOrNull()

        // The start destination must match the splash route registered in AppNavHostBuilder. A new
        // builder object is created on each recomposition of this box.
        NavHost(
            navController = navController,
            startDestination = "Splashscreen",
            builder = AppNavHostBuilder(
                seriesId = seriesId,
                navController = navController,
                detailViewModel = detailViewModel,
                splashViewModel = splashViewModel,
                homeViewModel = homeViewModel,
                paginateViewModel = paginateViewModel,
                mainActivity = mainActivity,
                context = context,
                mainViewModel = mainViewModel,
                scheduleViewModel = scheduleViewModel,
                catalogViewModel = catalogViewModel,
                libraryViewModel = libraryViewModel,
                watchViewModel = watchViewModel,
                subscribeViewModel = subscribeViewModel,
                settingViewModel = settingViewModel,
                webViewViewModel = webViewViewModel,
                searchViewModel = searchViewModel,
            ),
        )
    }
}
