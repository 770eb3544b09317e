/*
 * Wraps the app's main screen for composition. The class holds the navigation controller, the
 * bottom menu state, the activity and every screen view model. Each time it is invoked as a
 * composable, it draws a full-size surface inside the system bar insets and hands all of them to
 * MainScreenContent. The two MutableState objects are passed on as references, so a value written
 * to them elsewhere is read here during composition and recomposes whatever reads it.
 */
package com.dradavel.donghub

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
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

/**
 * An instance is built once with long-lived dependencies and then invoked like a composable
 * lambda. It creates and changes no state itself and only forwards what it was given.
 */
class AppContent(
    private val isMenuVisible: MutableState<Boolean>,
    private val menuState: MutableState<CurvedBottomNavigationView>,
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val mainViewModel: MainViewModel,
    private val catalogViewModel: CatalogViewModel,
    private val detailViewModel: DetailViewModel,
    private val homeViewModel: HomeViewModel,
    private val libraryViewModel: LibraryViewModel,
    private val paginateViewModel: PaginateViewModel,
    private val scheduleViewModel: ScheduleViewModel,
    private val searchViewModel: SearchViewModel,
    private val settingViewModel: SettingViewModel,
    private val splashViewModel: SplashViewModel,
    private val subscribeViewModel: SubscribeViewModel,
    private val watchViewModel: WatchViewModel,
    private val webViewViewModel: WebViewViewModel,
    private val menuRoutes: ArrayList<String>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The inset padding is applied before the surface draws its theme background, so that
        // colour fills only the area between the status bar and the navigation bar.
        Surface(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize()
                .navigationBarsPadding(),
            color = MaterialTheme.colorScheme.background
        ) {
            // Arguments are positional and follow MainScreenContent's parameter order, not the
            // constructor's; for example, detailViewModel comes before splashViewModel here.
            MainScreenContent(
                activity,
                mainViewModel,
                navController,
                isMenuVisible,
                menuState,
                menuRoutes,
                detailViewModel,
                splashViewModel,
                homeViewModel,
                paginateViewModel,
                scheduleViewModel,
                catalogViewModel,
                libraryViewModel,
                watchViewModel,
                subscribeViewModel,
                settingViewModel,
                webViewViewModel,
                searchViewModel
            )
        }
    }
}
