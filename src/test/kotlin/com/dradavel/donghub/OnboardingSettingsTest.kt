/*
 * Tests onboarding, one-tap sign-in and the settings screen. These tests combine the local
 * BackendServer with Identity.account, AuthManager.oneTapState, FirebaseAuth and the preferences
 * returned by prefs. openOnboarding starts a first launch, and openSettings starts a normal launch
 * and taps the unlabelled settings button. The stop hook resets the account and one-tap state and
 * signs out, because these hold process-wide state that would otherwise reach the next test.
 * settingViewModel and loadedPage look inside the activity for state the composables do not show
 * as text.
 */
package com.dradavel.donghub

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.UiResult
import app.model.AuthManager
import app.model.Result
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class OnboardingSettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() {
        // Clearing the account and setting a success holding null lets the next test start with no
        // chosen account and no leftover failure.
        Identity.account = null
        AuthManager.oneTapState = Result.Success(null)
        signOut()
        server.stop()
    }

    /**
     * Matches icon-only nodes, such as arrows and colour swatches, which carry neither text nor a
     * content description.
     */
    private val noLabel = SemanticsMatcher("has no text or description") {
        !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.ContentDescription)
    }

    /**
     * Counts nodes in the unmerged tree whose text contains the given string, so text inside
     * merged rows is found as well.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().size

    /** A first launch: the splash opens onboarding on its first page. */
    private fun openOnboarding() {
        server = startBackend(firstLaunch = true)
        scenario = launchMain()
        compose.waitForRoute("onBoardingScreen")
        compose.waitFor { count("Selamat Datang, di") > 0 }
    }

    private fun openSettings() {
        if (!::server.isInitialized) server = startBackend(firstLaunch = false)
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        // On home, the first Button-role node without any label is the settings icon.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and noLabel)[0].performClick()
        compose.waitForRoute("settingScreen")
    }

    private fun settingViewModel(): SettingViewModel {
        lateinit var model: SettingViewModel
        scenario.onActivity { model = ViewModelProvider(it)[SettingViewModel::class.java] }
        return model
    }

    private fun loadedPage(): String? {
        var html: String? = null
        // The shadow WebView keeps the data last passed to loadData. The result stays null until a
        // page has loaded, or when no WebView is on screen.
        scenario.onActivity { activity -> findView<WebView>(activity.window.decorView)?.let { html = shadowOf(it).lastLoadData?.data } }
        return html
    }

    @Test
    fun onboardingPagesGoOnWithoutLoginToHome() {
        openOnboarding()
        // back on the first page stays there
        compose.onAllNodes(hasClickAction() and noLabel).onLast().performClick()
        compose.waitForIdle()
        assertEquals(1, count("Selamat Datang, di"))
        // The node with this content description moves forward to the colour page.
        compose.onNode(hasContentDescription("Localized description")).performClick()
        compose.waitFor { count("Warna bisa diubah lagi di setting") > 0 }
        // back: the arrow at the start of the bottom bar
        compose.onAllNodes(hasClickAction() and noLabel).onLast().performClick()
        compose.waitFor { count("Selamat Datang, di") > 0 && count("Warna bisa diubah") == 0 }
        // Skip jumps to the last page, which offers both Google login and continuing without
        // login.
        compose.onNodeWithText("Skip").performClick()
        compose.waitFor { count("Lanjutkan Tanpa Login") > 0 }
        assertEquals(1, count("Google Login"))
        compose.onNodeWithText("Lanjutkan Tanpa Login").performClick()
        compose.waitForRoute("homeScreen")
        // The Navigation log shows that the launch passed through the splash route before
        // onboarding.
        assertTrue(ShadowLog.getLogsForTag("Navigation").any { it.msg == "route: Splashscreen" })
    }

    private fun toLastPage() {
        compose.onNodeWithText("Skip").performClick()
        compose.waitFor { count("Google Login") > 0 }
    }

    @Test
    fun oneTapWithNoAccountSignsNobodyIn() {
        openOnboarding()
        toLastPage()
        // While the consent box is unchecked, the login button only shows a toast.
        compose.onNodeWithText("Google Login").performClick()
        assertEquals("Harap Centang Verifikasi Persetujuan Privacy dan term Of Service di bawah", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Kamu setuju dengan Privacy dan term Of Service").performClick()
        compose.onNodeWithText("Google Login").performClick()
        // With no account set, one-tap fails: the error is logged, oneTapState holds an
        // ApiException, nobody is signed in to Firebase and the route stays on onboarding.
        compose.waitFor { ShadowLog.getLogsForTag("Login:OneTap").any { it.type == android.util.Log.ERROR } }
        assertTrue((AuthManager.oneTapState as Result.Failure).e is ApiException)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("onBoardingScreen", currentRoute())
    }

    @Test
    fun oneTapSignsInLogsInSubscribesTopicsAndGoesHome() {
        openOnboarding()
        // The favourite is added before sign-in, so the topic subscription after login picks it up
        // as series_4.
        server.user("user-1").getAsJsonArray("favorites").add(4)
        Identity.account = Identity.Account("user-1", "Budi", "budi@example.com")
        toLastPage()
        compose.onNodeWithText("Kamu setuju dengan Privacy dan term Of Service").performClick()
        compose.onNodeWithText("Google Login").performClick()
        // the account picker hands back the intent it was started with
        var request: ShadowActivity.IntentSenderRequest? = null
        // Login starts an IntentSender request; polling catches it once the activity has launched
        // it.
        compose.waitFor { scenario.onActivity { request = shadowOf(it).lastIntentSenderRequest }; request != null }
        val picker = shadowOf((request!!.intentSender as RoboIntentSender).pendingIntent).savedIntent
        // Dispatching the saved intent with RESULT_OK acts as the picker returning the chosen
        // account to the registered launcher.
        scenario.onActivity { it.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, picker) }
        compose.waitForRoute("homeScreen")
        assertEquals("budi@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        // The backend records the login under the user's id.
        assertEquals("user-1", server.data.getAsJsonArray("logins")[0].asString)
        val topics = settingViewModel().subscribeAll.value as UiResult.OnSuccess<*>
        assertEquals(listOf("series_4"), (topics.data as app.model.AllSubsFavoriteModelResponse).items.toList())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the colour picker draws into bitmaps
    fun chosenThemeColoursAreStoredAndUsed() {
        openOnboarding()
        compose.onNode(hasContentDescription("Localized description")).performClick()
        compose.waitFor { count("Warna bisa diubah lagi di setting") > 0 }
        // the swatches in order: #39d7fe, #60d165, ...
        compose.onAllNodes(hasClickAction() and noLabel)[1].performClick()
        compose.waitFor { prefs().getString("colorPrimary", null) == "#60d165" }
        assertEquals("#60d165", settingViewModel().getToken())
        // Closing the scenario and launching again makes a fresh activity read the stored colour.
        // openSettings reuses the server that is already running.
        scenario.close()
        openSettings()
        // settings mark the stored colour
        compose.waitFor { settingViewModel().themeColors.single { it.selected }.color == "#60d165" }
        // Swatch 3 stores #c18aff.
        compose.onAllNodes(hasClickAction() and noLabel)[3].performClick()
        compose.waitFor { prefs().getString("colorPrimary", null) == "#c18aff" }
        // the last slot opens the colour picker, whose choice is stored as it is saved
        compose.onAllNodes(hasClickAction() and noLabel)[6].performClick()
        compose.waitFor { count("Save") > 0 }
        // Saving without picking another colour keeps #c18aff. The stored string is compared
        // through parseColor because its format may differ from the swatch's.
        compose.onNodeWithText("Save").performClick()
        compose.waitFor { count("Save") == 0 }
        val custom = prefs().getString("colorPrimary", null)!!
        assertEquals(android.graphics.Color.parseColor("#c18aff"), android.graphics.Color.parseColor(custom))
        // A colour from the picker marks the last slot as selected.
        assertTrue(settingViewModel().themeColors.last().selected)
    }

    @Test
    fun termsPagesLoadTheirHtmlAndRetryAfterAnError() {
        openOnboarding()
        // Removing the privacy page makes its request fail; the removed value is kept so it can be
        // restored.
        val privacy = server.data.getAsJsonObject("pages").remove("privacy-policy")
        toLastPage()
        compose.onNodeWithText("Privacy Policy").performClick()
        compose.waitForRoute("webViwScreen")
        compose.waitFor { count("Terjadi Kesalahan, Silahkan Coba Lagi") > 0 }
        server.data.getAsJsonObject("pages").add("privacy-policy", privacy)
        // The error text itself is the retry control.
        compose.onNodeWithText("Terjadi Kesalahan, Silahkan Coba Lagi").performClick()
        compose.waitFor { loadedPage()?.contains("Kebijakan Privasi") == true }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("onBoardingScreen")
        val port = java.net.URI(server.baseUrl).port
        // Stopping the server makes the Term of Service request fail outright, and a toast is
        // shown too. Restarting on the same port lets the retry succeed.
        server.stop()
        compose.waitFor { count("Term of Service") > 0 }
        compose.onNodeWithText("Term of Service").performClick()
        compose.waitFor { count("Terjadi Kesalahan, Silahkan Coba Lagi") > 0 }
        assertTrue(ShadowToast.shownToastCount() > 0)
        server = BackendServer(port).start()
        compose.onNodeWithText("Terjadi Kesalahan, Silahkan Coba Lagi").performClick()
        compose.waitFor { loadedPage()?.contains("Ketentuan Layanan") == true }
    }

    @Test
    fun settingsShowTheUserAndLogOutAfterConfirming() {
        // Signing in before launch means settings open already showing the user's name and email.
        signIn("user-1", name = "Budi", email = "budi@example.com")
        openSettings()
        compose.waitFor { count("budi@example.com") > 0 }
        assertEquals(1, count("Budi"))
        compose.onNodeWithText("Logout").performClick()
        compose.waitFor { count("Ingin keluar dari akun ini ?") > 0 }
        // Declining the dialog keeps the same Firebase user signed in.
        compose.onNodeWithText("Tidak").performClick()
        compose.waitFor { count("Ingin keluar dari akun ini ?") == 0 }
        assertEquals("user-1", FirebaseAuth.getInstance().currentUser?.uid)
        compose.onNodeWithText("Logout").performClick()
        compose.waitFor { count("Ingin keluar dari akun ini ?") > 0 }
        compose.onNodeWithText("Ya").performClick()
        // After confirming, settings show the anonymous name and a single Login entry in place of
        // the user.
        compose.waitFor { count("Anonymouse") > 0 }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(1, count("Login"))
    }

    @Test
    fun clearingHistoryAsksThenEmptiesItOnTheBackend() {
        server = startBackend(firstLaunch = false)
        signIn("user-1")
        server.user("user-1").getAsJsonArray("history").add(JsonParser.parseString(
            """{"episode_id":1006,"running_time":1,"max_time":2,"updated_at":2,"date":"2026-12-01"}"""))
        openSettings()
        compose.onNodeWithText("Hapus Riwayat").performClick()
        compose.waitFor { count("Semua History Akan di Hapus Secara Permanent!") > 0 }
        compose.onNodeWithText("Ya").performClick()
        // Confirming empties the history on the backend, which the test polls directly.
        compose.waitFor { server.user("user-1").getAsJsonArray("history").size() == 0 }
    }

    @Test
    fun qualityVersionLinksAndIntents() {
        server = startBackend(firstLaunch = false)
        // commit writes synchronously, so the quality is stored before the activity reads it.
        prefs().edit().putString("defaultQualityVideo", "1080P").commit()
        openSettings()
        // resolutions pairs each label with a selected flag, and exactly one pair must be
        // selected.
        compose.waitFor { settingViewModel().resolutions.single { it.second }.first == "1080P" }
        compose.onNodeWithText("720P").performClick()
        // The tap stores the new quality at once and moves the selection to 720P alone.
        assertEquals("720P", prefs().getString("defaultQualityVideo", null))
        assertEquals(listOf("720P"), settingViewModel().resolutions.filter { it.second }.map { it.first })
        assertEquals(1, count("Donghua V5.3"))
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        compose.onNodeWithText("Email", useUnmergedTree = true).performClick()
        // Email and rating start intents carrying the mailto: and market URIs.
        assertEquals("mailto:", app.nextStartedActivity.data.toString())
        compose.onNodeWithText("Beri Rating").performClick()
        assertEquals("market://details?id=com.dradavel.donghub", app.nextStartedActivity.data.toString())
        // checkActivities(true) makes intents that no activity resolves fail to start. Tapping
        // both links must then leave the app on settings.
        app.checkActivities(true) // no mail or store app: nothing opens
        compose.onNodeWithText("Email", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Beri Rating").performClick()
        assertEquals("settingScreen", currentRoute())
        app.checkActivities(false)
        compose.onNodeWithText("Share").performClick()
        // Share goes through a chooser that wraps the real intent in EXTRA_INTENT; that intent's
        // text is the package name.
        val share = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("com.dradavel.donghub", share.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithText("Term of Service").performClick()
        compose.waitForRoute("webViwScreen")
        compose.waitFor { loadedPage()?.contains("Ketentuan Layanan") == true }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("settingScreen")
        // While signed out, settings offer Login, which opens onboarding.
        compose.onNodeWithText("Login").performClick()
        compose.waitForRoute("onBoardingScreen")
    }
}
