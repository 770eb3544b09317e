/*
 * Composes the main screen and starts its side effects. The Scaffold measures the bottom bar and
 * hands its inner padding to AppScaffoldContent, which hosts the navigation graph. The bottom bar
 * and the content receive the same visibility and menu state objects. After layout, one effect
 * requests the messaging topic and token once. A second effect, keyed on the two ad flags, shows a
 * rewarded ad, an interstitial ad, or both, from a single loader, or reports a result when ads are
 * off or not ready.
 */
package com.dradavel.donghub

import android.app.Activity
import android.util.Log
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.ads.FullscreenLogCallback
import app.ads.InterstitialLogListener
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
import com.google.firebase.messaging.FirebaseMessaging
import reward.RewardCallback
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView
import token.TokenCompleteListener
import topic.TopicCompleteListener

/**
 * Main screen: scaffold with the bottom bar and the navigation host, FCM topic and token
 * registration, and showing of the pending rewarded and interstitial ads.
 */
@Composable
internal fun MainScreenContent(
    mainActivity: MainActivity,
    mainViewModel: MainViewModel,
    navController: NavHostController,
    isMenuVisible: MutableState<Boolean>,
    menuState: MutableState<CurvedBottomNavigationView>,
    menuRoutes: ArrayList<String>,
    detailViewModel: DetailViewModel,
    splashViewModel: SplashViewModel,
    homeViewModel: HomeViewModel,
    paginateViewModel: PaginateViewModel,
    scheduleViewModel: ScheduleViewModel,
    catalogViewModel: CatalogViewModel,
    libraryViewModel: LibraryViewModel,
    watchViewModel: WatchViewModel,
    subscribeViewModel: SubscribeViewModel,
    settingViewModel: SettingViewModel,
    webViewViewModel: WebViewViewModel,
    searchViewModel: SearchViewModel,
) {
    // BottomBarHost returns a composable function, and the trailing "()" calls it inside the
    // bottomBar slot.
    Scaffold(
        bottomBar = {
            BottomBarHost(
                navController = navController,
                mainViewModel = mainViewModel,
                isMenuVisible = isMenuVisible,
                menuState = menuState,
            )()
        },
    ) {
        // "it" is the scaffold's inner padding, which the content applies so screens are not drawn
        // under the bottom bar.
        AppScaffoldContent(
            paddingValues = it,
            navController = navController,
            menuRoutes = menuRoutes,
            isMenuVisible = isMenuVisible,
            menuState = menuState,
            mainActivity = mainActivity,
            detailViewModel = detailViewModel,
            splashViewModel = splashViewModel,
            homeViewModel = homeViewModel,
            paginateViewModel = paginateViewModel,
            mainViewModel = mainViewModel,
            scheduleViewModel = scheduleViewModel,
            catalogViewModel = catalogViewModel,
            libraryViewModel = libraryViewModel,
            watchViewModel = watchViewModel,
            subscribeViewModel = subscribeViewModel,
            settingViewModel = settingViewModel,
            webViewViewModel = webViewViewModel,
            searchViewModel = searchViewModel,
        )
    }
    // Topic subscription and the token request run once; the ad display runs again each time an
    // ad flag changes, not on every recomposition.
    mainActivity.run {
        // Exceptions thrown synchronously by FirebaseMessaging are logged. Failures of the
        // returned tasks reach the completion listeners instead.
        LaunchedEffect(true) {
            // The constant key starts this effect on first composition and again only if this
            // composable leaves and re-enters the composition.
            try {
                // Topic subscription returns a Task, and its success or failure is delivered to
                // TopicCompleteListener.
                FirebaseMessaging.getInstance().subscribeToTopic("general").addOnCompleteListener(TopicCompleteListener())
                // The token is also a Task, and its result goes to TokenCompleteListener.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener())
            } catch (e: RuntimeException) {
                // Only the exception's cause is passed to the log, so an exception without a cause
                // is logged as the message alone.
                Log.e("TAG", "sendFcmToken: ", e.cause)
            }
        }
        // Any change of either flag restarts the effect, including a change to false, which then
        // skips both branches. When both flags are true, one pass runs the rewarded branch and
        // then the interstitial branch.
        LaunchedEffect(mainViewModel.admobEnabled.value, mainViewModel.maxEnabled.value) {
            // Rewarded ad; showAds "0" means ads are disabled and the result is reported directly.
            if (mainViewModel.admobEnabled.value) {
                // This branch is gated by admobEnabled, and the interstitial branch below by maxEnabled.
                // Both read the same loader and do nothing when it is null.
                loader?.let { loader ->
                    if (loader.config.getShowAds() == "0") {
                        // With ads turned off, the rewarded path reports false, while the
                        // interstitial path below reports true in the same case.
                        loader.onResult?.invoke(false)
                    } else {
                        // The context cast requires loader.context to be an Activity, and any
                        // other Context throws ClassCastException here.
                        loader.ad?.run {
                            show(loader.context as Activity, RewardCallback(loader))
                        } ?: run {
                            // With no rewarded ad loaded, the caller is told false, and nothing is
                            // shown.
                            loader.onResult?.invoke(false)
                            Log.d("adslog", "The rewarded ad wasn't ready yet.")
                        }
                        // The callback is attached after show is called, and the safe call skips
                        // it when no ad is loaded.
                        loader.ad?.setFullScreenContentCallback(
                            FullscreenLogCallback(loader),
                        )
                    }
                }
            }
            // Interstitial ad.
            if (mainViewModel.maxEnabled.value) {
                // Same loader as the rewarded branch, so both branches can act on it in one pass.
                loader?.let { loader ->
                    if (loader.config.getShowAds() == "0") {
                        loader.onResult?.invoke(true)
                    } else if (loader.interstitial?.isReady == true) {
                        // "isReady == true" is false both when the interstitial is null and when
                        // it is not ready, and both cases fall to the else branch.
                        loader.interstitial?.run { showAd(loader.context as Activity) }
                    } else {
                        // When the interstitial is not ready, only a listener is attached and
                        // nothing is shown. This effect runs again only when one of its key flags
                        // changes.
                        loader.interstitial?.setListener(
                            InterstitialLogListener(loader),
                        )
                        loader.interstitial?.run {}
                    }
                }
            }
        }
    }
}
