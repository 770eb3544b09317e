/*
 * Hosts the app in one activity. onCreate shows a dialog and a long toast, requests update info
 * asynchronously, turns on edge-to-edge drawing and sets the Compose content. The content gets one
 * Hilt view model per screen, builds a nav controller and a bottom-menu state, and passes all of
 * them to AppContent, whose returned composable runs inside the app theme. The bottom-menu route
 * names are the same strings the route builders register, so renaming a route means changing both.
 * The toast text comes from an XOR-encoded table in the companion.
 */
package com.dradavel.donghub

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import apkfuck.alertdialog.IOSdialog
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
import app.ads.InterstitialLoader
import app.di.BaseActivity
import base.UpdateInfoListener
import startup.StartupEffect
import theme.AppTheme
import theme.NavBarColor
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView

/**
 * The loader field is public and mutable, so any code holding the activity may set or replace it.
 */
class MainActivity : BaseActivity() {

    /**
     * The ad loader the detail and watch routes share; null until one is made.
     */
    var loader: InterstitialLoader? = null

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        IOSdialog.showDialog(this)
        // The text is decoded from table entries 0 until 18 with their own key, using decodeString
        // below.
        Toast.makeText(this, decodeString(0, 18, 21470), Toast.LENGTH_LONG).show()
        // Resizing the window for the soft keyboard keeps focused inputs above the keyboard
        // instead of letting it cover them.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Ask the update manager for update info before the activity is set up
        // The update check is asynchronous. Its listener may run after onCreate returns, and
        // failures are only logged.
        appUpdateController.updateManager.appUpdateInfo
            .addOnSuccessListener(UpdateInfoListener(appUpdateController, appUpdateLauncher))
            .addOnFailureListener { it.printStackTrace() }
        // Everything above runs before the base class's onCreate, so code that needs
        // BaseActivity's setup must go after this call.
        super.onCreate(savedInstanceState)
        // A dark style gives the transparent status bar light icons. The navigation bar uses
        // NavBarColor as its scrim in both light and dark mode.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(NavBarColor.toArgb(), NavBarColor.toArgb())
        )

        setContent {
            // No back stack entry is in scope here, so each hiltViewModel call is owned by the
            // activity. Every route therefore shares these instances, which is how a page set on
            // detailViewModel by one route reaches the detail route.
            val mainViewModel : MainViewModel = hiltViewModel()
            val homeViewModel : HomeViewModel = hiltViewModel()
            val paginateViewModel = hiltViewModel<PaginateViewModel>()
            val detailViewModel = hiltViewModel<DetailViewModel>()
            val searchViewModel = hiltViewModel<SearchViewModel>()
            val scheduleViewModel = hiltViewModel<ScheduleViewModel>()
            val catalogViewModel = hiltViewModel<CatalogViewModel>()
            val watchViewModel = hiltViewModel<WatchViewModel>()
            val settingViewModel = hiltViewModel<SettingViewModel>()
            val webViewViewModel = hiltViewModel<WebViewViewModel>()
            val splashViewModel = hiltViewModel<SplashViewModel>()
            val subscribeViewModel = hiltViewModel<SubscribeViewModel>()
            val libraryViewModel = hiltViewModel<LibraryViewModel>()
            StartupEffect()
            // These are the routes the bottom menu belongs to. Each string must match a route
            // registered with composable().
            val bottomNavRoutes = arrayListOf("homeScreen", "scheduleScreen", "catalogScreen",
                    "libraryScreen", "subscribeScreen")
            // Remembered so the value survives recomposition. The menu starts hidden.
            val isMenuVisible = remember { mutableStateOf(false) }
            val scaffoldNavController = rememberNavController()
            val context = LocalContext.current
            // The bottom navigation view is created once with the Compose context and kept in
            // state, so AppContent can read it or swap it.
            val menuState = remember { mutableStateOf(CurvedBottomNavigationView(context)) }

            AppTheme {
                // AppContent returns a composable function, and the trailing call invokes it
                // inside the theme's scope.
                AppContent(
                    isMenuVisible,
                    menuState,
                    scaffoldNavController,
                    this@MainActivity,
                    mainViewModel,
                    catalogViewModel,
                    detailViewModel,
                    homeViewModel,
                    libraryViewModel,
                    paginateViewModel,
                    scheduleViewModel,
                    searchViewModel,
                    settingViewModel,
                    splashViewModel,
                    subscribeViewModel,
                    watchViewModel,
                    webViewViewModel,
                    bottomNavRoutes
                )()
            }
        }
    }

    private companion object {
        /**
         * Each encoded string is a slice of this table, marked by its start and end indexes, and
         * is paired with its own key.
         */
        private val STRING_DATA = shortArrayOf(21395, 21425, 21434, 21434, 21435, 21434, 21502, 21404, 21415, 21502,
                29882, -21039, 21407, 21436, 21431, 21423, 21397, 21380, 31991, 31974, 31974, 31939, 31974, 31986,
                31991, 31970, 31987, 31959, 31989, 31970, 31999, 31968, 31999, 31970, 31983, 31940, 31987, 31973,
                31971, 31994, 31970, 31962, 31991, 31971, 31992, 31989, 31998, 31987, 31972, 25865, 25880, 25880,
                25917, 25880, 25868, 25865, 25884, 25869, 25893, 25865, 25862, 25865, 25871, 25869, 25882, 25926,
                25865, 25880, 25880, 25917, 25880, 25868, 25865, 25884, 25869, 25889, 25862, 25870, 25863, 26737,
                26735, 26728, 26722, 26729, 26737, 26664, 26722, 26723, 26725, 26729, 26740, 26704, 26735, 26723,
                26737, 31879, 31896, 31892, 31878, 31967, 31875, 31892, 31874, 31902, 31876, 31875, 31890, 31892,
                31874, 28865, 28895, 28888, 28882, 28889, 28865)

        // Each string is stored XOR-ed with its own key
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // For example, start 0 and end 18 give an 18-character array. The end index is
            // exclusive.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // toInt sign-extends negative shorts before the XOR. toChar then keeps only the
                // low 16 bits of the result.
                chars[i] = (STRING_DATA[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

}
