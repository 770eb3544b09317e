/*
 * Checks MainActivity's start-up paths against a BackendServer whose data each test edits before
 * launching. The paths covered are the splash and its theme colour, config storage, the route
 * chosen afterwards, the block and maintenance screens, the config error, the VPN warning, crash
 * handling, the finished in-app update and double back. Removing "config" keeps the app on the
 * splash. Several tests set "maintenance" so the app settles on that screen before they act. Every
 * test must assign server, because the @After method stops it unconditionally.
 */
package com.dradavel.donghub

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import app.di.AppUpdateController
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.scwang.wave.MultiWaveHeader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class StartupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer

    @After
    fun stop() = server.stop()

    @Test
    fun launchShowsSplashWithLogoNameAndWaveInThemeColour() {
        server = startBackend()
        // The theme colour is read from prefs at launch, so it is committed before launchMain.
        prefs().edit().putString("colorPrimary", "#39d7fe").commit()
        server.data.remove("config") // the splash stays
        launchMain().onActivity { activity ->
            val wave = findView<MultiWaveHeader>(activity.window.decorView)
            assertNotNull(wave)
            // 0xFF39D7FE is "#39d7fe" with full alpha. toInt() turns that Long literal, which is
            // above Int.MAX_VALUE, into the negative Int the view stores.
            assertEquals(0xFF39D7FE.toInt(), wave!!.startColor)
            assertEquals("logo", activity.resources.getResourceEntryName(2131231163))
        }
        compose.onNodeWithText("Donghua").assertExists()
    }

    @Test
    fun splashStoresConfigAndOpensOnboardingOnFirstLaunch() {
        server = startBackend(firstLaunch = true)
        launchMain()
        compose.waitForRoute("onBoardingScreen")
        val p = prefs()
        // These values come from the backend's config answer. All are stored as strings except
        // timerDownload, which is stored as an Int. baseUrl must match the server the app actually
        // reached.
        assertEquals("0", p.getString("showAds", null))
        assertEquals("max", p.getString("selectAds", null))
        assertEquals("donghua-app-key", p.getString("apiKey", null))
        assertEquals("3", p.getString("adsDownload", null))
        assertEquals(5, p.getInt("timerDownload", 0))
        assertEquals(server.baseUrl, p.getString("baseUrl", null))
        // isFirstTime is cleared once onboarding opens, which is why a later launch goes to home
        // instead.
        assertFalse(p.getBoolean("isFirstTime", true))
    }

    @Test
    fun laterLaunchOpensHomeAndSeriesIdOpensItsDetail() {
        server = startBackend(firstLaunch = false)
        launchMain()
        compose.waitForRoute("homeScreen")

        // seriesId is passed as the String "7", but the view model is expected to hold the Int 7.
        val scenario = launchMain { putExtra("seriesId", "7") }
        compose.waitForRoute("detailScreen")
        scenario.onActivity { activity ->
            assertEquals(7, ViewModelProvider(activity)[DetailViewModel::class.java].page)
        }
    }

    @Test
    fun tokenAnswersLeadToBlockAndMaintenanceScreens() {
        server = startBackend(firstLaunch = false)
        // The blocked token is the same value the config answer stores as apiKey.
        server.data.getAsJsonArray("blocked_tokens").add("donghua-app-key")
        launchMain()
        compose.waitForRoute("BlockUserScreen")
        compose.onNodeWithText("Akun Diblokir").assertExists()

        // The block list is left in place, so this launch sees both conditions. The expected route
        // shows that maintenance takes precedence over a block.
        server.data.addProperty("maintenance", true)
        launchMain()
        compose.waitForRoute("MaintenanceScreen")
        compose.onNodeWithText("Sedang Maintenance").assertExists()
    }

    @Test
    fun configFailureShowsTheToast() {
        server = startBackend()
        server.data.remove("config")
        launchMain()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Terjadi Kesalahan Coba Lagi" }
        // After the failure the app must not navigate away; the route is still the splash.
        assertEquals("Splashscreen", currentRoute())
    }

    @Test
    fun vpnWarningShowsOnResumeOnlyOverAVpn() {
        server = startBackend()
        server.data.addProperty("maintenance", true)
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        // With no VPN transport on the active network, the first resumed launch shows no dialog.
        launchMain().onActivity { assertNull(ShadowAlertDialog.getLatestAlertDialog()) }

        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // The capabilities are attached to the active network before a second launch, whose resume
        // is where the warning must appear.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val scenario = launchMain()
        assertEquals(Lifecycle.State.RESUMED, scenario.state)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Tutup Aplikasi", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals("Muat Ulang Aplikasi", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun anotherThreadsCrashShowsTheCrashDialogAndTheMainThreadsEndsTheApp() {
        server = startBackend()
        server.data.addProperty("maintenance", true)
        // A crash on a background thread must only show the dialog and leave handedOn empty. A
        // crash on the main thread must end up in handedOn.
        recordingCrashes { handedOn ->
            val scenario = launchMain()
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
            // The dialog is shown through the main looper, so the looper is idled before looking
            // for it.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("Terjadi Kesalahan, Cek Koneksi Internet Mu", shadowOf(dialog).message)
            assertTrue(handedOn.isEmpty())

            val crash = IllegalStateException("main")
            // The default handler is called directly on the main thread, so no exception actually
            // propagates through the test's looper.
            scenario.onActivity { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash) }
            assertEquals(listOf(crash), handedOn)
        }
    }

    @Test
    fun downloadedUpdateAsksToCarryOnAndOkRunsTheCallback() {
        server = startBackend()
        server.data.addProperty("maintenance", true)
        var ready = false
        launchMain().onActivity { activity ->
            val manager = FakeAppUpdateManager(activity)
            // The fake manager is moved through availability (version code 2), acceptance,
            // download start and completion. As a result, checkForUpdate meets an update that is
            // already downloaded.
            manager.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
            manager.startUpdateFlowForResult(manager.appUpdateInfo.result, AppUpdateType.FLEXIBLE, activity, 0)
            manager.userAcceptsUpdate()
            manager.downloadStarts()
            manager.downloadCompletes()
            // Registering straight on the registry without a lifecycle owner gives a launcher that
            // can be used at once inside onActivity.
            val launcher = activity.activityResultRegistry.register("update", ActivityResultContracts.StartIntentSenderForResult()) {}
            AppUpdateController(activity, manager) { ready = true }.checkForUpdate(launcher)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Update App Selesai, Silahkan Lanjutkan Menggunakan Aplikasi", shadowOf(dialog).message)
        // The OK click runs the controller's callback via the main looper, hence the idle before
        // ready is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)
    }

    @Test
    fun doubleBackOnSplashLeavesToTheLauncher() {
        server = startBackend()
        server.data.remove("config") // the splash stays
        val splash = launchMain()
        // The error toast shows that the splash has stopped loading before the back presses are
        // tried.
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Terjadi Kesalahan Coba Lagi" }
        splash.onActivity { assertDoubleBackLeaves(it) }
    }
}
