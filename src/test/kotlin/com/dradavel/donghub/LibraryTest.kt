/*
 * Covers the library tab (history and downloads) and the subscriptions tab, using the backend's
 * per-user data and real files on storage as a user's state. Launching is split across helpers:
 * launchHome starts a backend only if the test has not prepared one, so withHistory can seed
 * user-1's history and sign in first. openTab then switches tabs through the bottom bar and waits
 * for the route. The tall screen qualifier gives the lists room to compose more rows at once.
 * After each test, signOut and server.stop run, so no signed-in user or running server carries
 * into the next test.
 */
package com.dradavel.donghub

import android.content.Intent
import android.os.Environment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class LibraryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() {
        // Clearing the sign-in stops a user set by signIn from leaking into tests that expect the
        // signed-out prompts.
        signOut()
        server.stop()
    }

    private fun openTab(index: Int, route: String) {
        launchHome()
        tab(index, route)
    }

    private fun launchHome() {
        // Keeps a server that the test already started and filled, for example through
        // withHistory; starting a fresh one here would lose that data.
        if (!::server.isInitialized) server = startBackend(firstLaunch = false)
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
    }

    private fun tab(index: Int, route: String) {
        // clickTab taps bottom bar item index, and waitForRoute blocks until navigation reaches
        // the expected route, so later queries see the new screen.
        scenario.clickTab(index)
        compose.waitForRoute(route)
    }

    /** user-1 watched Naga Emas 2 (1006) today to 02:05 of 10:00, and Pedang Langit 1 (1001) long ago. */
    private fun withHistory() {
        server = startBackend(firstLaunch = false)
        signIn("user-1")
        // Entries are written straight into the backend's history for user-1. Dates of today and
        // yesterday put them under two different date headings.
        val history = server.user("user-1").getAsJsonArray("history")
        history.add(JsonParser.parseString(
            """{"episode_id":1006,"running_time":125000,"max_time":600000,"updated_at":2,"date":"${LocalDate.now()}"}"""))
        history.add(JsonParser.parseString(
            """{"episode_id":1001,"running_time":0,"max_time":0,"updated_at":1,"date":"${LocalDate.now().minusDays(1)}"}"""))
    }

    /**
     * Icon buttons are clickable but carry no Text. In the history list these are the delete
     * icons, taken in list order, so index 0 belongs to the first entry shown.
     */
    private fun deleteIcons() = compose.onAllNodes(
        hasClickAction() and SemanticsMatcher("has no text") { !it.config.contains(SemanticsProperties.Text) })

    @Test
    fun tabsSwitchBetweenHistoryAndDownloads() {
        openTab(3, "libraryScreen")
        // While signed out, the history tab shows the login prompt and the download tab does not,
        // so the count flips as the tabs switch.
        compose.waitFor { compose.onAllNodesWithTextCount("Harap Login Untuk Menggunakan Fitur Ini") > 0 }
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Harap Login Untuk Menggunakan Fitur Ini") == 0 }
        compose.onNodeWithText("Riwayat").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Harap Login Untuk Menggunakan Fitur Ini") > 0 }
    }

    @Test
    fun signedOutHistoryPromptOpensOnboarding() {
        openTab(3, "libraryScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Login Sekarang") > 0 }
        compose.onNodeWithText("Login Sekarang").performClick()
        compose.waitForRoute("onBoardingScreen")
    }

    @Test
    fun historyIsGroupedByDateAndOpensTheEpisodeAtItsPosition() {
        withHistory()
        openTab(3, "libraryScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        // Each date heading appears once: today's heading for 1006 and yesterday's for 1001.
        assertEquals(1, compose.onAllNodesWithTextCount("Hari Ini"))
        assertEquals(1, compose.onAllNodesWithTextCount("Kemarin"))
        // Times are milliseconds shown as minutes and seconds: 125000 becomes 02 : 05 and 600000
        // becomes 10 : 00. The entry with zero times shows 00 : 00/00 : 00.
        assertEquals(1, compose.onAllNodesWithTextCount("02 : 05/10 : 00"))
        assertEquals(1, compose.onAllNodesWithTextCount("00 : 00/00 : 00"))
        compose.onNodeWithText("Naga Emas").performClick()
        compose.waitForRoute("watchScreen")
        var player: ExoPlayer? = null
        // The player is polled until its media item points at episode 1006. Each poll runs the
        // lookup on the main thread through onActivity.
        compose.waitFor {
            scenario.onActivity { player = findView<PlayerView>(it.window.decorView)?.player as ExoPlayer? }
            player?.currentMediaItem?.localConfiguration?.uri.toString().contains("media/1006/")
        }
        // Playback starts at the stored running_time, not at zero.
        assertEquals(125000L, player!!.currentPosition)
    }

    @Test
    fun deletingAHistoryEntryAsksThenRemovesIt() {
        withHistory()
        openTab(3, "libraryScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        // The first delete icon belongs to the Naga Emas entry under today's heading, and nothing
        // is removed until the confirm dialog is answered.
        deleteIcons()[0].performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("History Akan di Hapus Secara Permanent") > 0 }
        compose.onNodeWithText("Ya").performClick()
        // the list reloads without the entry
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") == 0 && compose.onAllNodesWithTextCount("Pedang Langit") > 0 }
        // Checks the backend, not only the screen: only episode 1001 remains in user-1's history.
        assertEquals(listOf(1001), server.user("user-1").getAsJsonArray("history").map { it.asJsonObject.get("episode_id").asInt })
    }

    @Test
    fun historyErrorOffersAReload() {
        withHistory()
        launchHome()
        // the backend goes away, then comes back on the same port
        val port = java.net.URI(server.baseUrl).port
        server.stop()
        tab(3, "libraryScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Muat Ulang") > 0 }
        // Besides the reload button, the failure also shows a toast.
        assertTrue(ShadowToast.shownToastCount() > 0)
        server = BackendServer(port).start()
        // The new server gets its own history entry, so a successful reload has something to list.
        server.user("user-1").getAsJsonArray("history").add(JsonParser.parseString(
            """{"episode_id":1006,"running_time":1,"max_time":2,"updated_at":2,"date":"${LocalDate.now()}"}"""))
        compose.onNodeWithText("Muat Ulang").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
    }

    @Test
    fun downloadsAreListedOpenedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Permissions are granted up front. Without them the download tab shows the storage
        // permission dialog, as downloadsPermissionDialogClosesOnCancel checks.
        grantMediaPermissions()
        // As on a device, the public folders sit in external storage, which the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val dir = File(Environment.getExternalStoragePublicDirectory("${Environment.DIRECTORY_MOVIES}/Donghua"), "videos")
        dir.mkdirs()
        // The file name holds title, episode and quality separated by '#': "Naga Emas#3#720p.mp4"
        // is listed as Naga Emas, Eps 3 and 720p. The text file next to it is not a video.
        val video = File(dir, "Naga Emas#3#720p.mp4").apply { writeText("video") }
        File(dir, "catatan.txt").writeText("not a video")
        openTab(3, "libraryScreen")
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        assertEquals(1, compose.onAllNodesWithTextCount("Eps 3"))
        assertEquals(1, compose.onAllNodesWithTextCount("720p"))
        compose.onNodeWithText("Naga Emas").performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.data.toString().startsWith("content://com.dradavel.donghub.provider/"))
        assertEquals("video/*", opened.type)
        compose.onNodeWithText("Hapus").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Video Akan di Hapus Secara Pemanent") > 0 }
        compose.onNodeWithText("Ya").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") == 0 }
        // Confirming the dialog deletes the file on disk, not only the row in the list.
        assertFalse(video.exists())
    }

    @Test
    fun downloadsPermissionDialogClosesOnCancel() {
        openTab(3, "libraryScreen")
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Izin Penyimpanan") > 0 }
        compose.onNodeWithText("Cancel").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Izin Penyimpanan") == 0 }
    }

    @Test
    fun subscriptionsListTheUsersFavouritesAndOpenTheirDetail() {
        server = startBackend(firstLaunch = false)
        signIn("user-1")
        // Favourites 4 and 8 are Kota Awan and Raja Petir. Naga Emas is not a favourite and must
        // not be listed.
        server.user("user-1").getAsJsonArray("favorites").apply { add(4); add(8) }
        openTab(4, "subscribeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Kota Awan") > 0 }
        assertEquals(1, compose.onAllNodesWithTextCount("Raja Petir"))
        assertEquals(0, compose.onAllNodesWithTextCount("Naga Emas"))
        compose.onNodeWithText("Raja Petir").performClick()
        compose.waitForRoute("detailScreen")
        // The detail page equals the tapped favourite's id, 8.
        scenario.onActivity { assertEquals(8, ViewModelProvider(it)[DetailViewModel::class.java].page) }
    }

    @Test
    fun subscriptionsSignedOutShowTheSignInPrompt() {
        openTab(4, "subscribeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Login Sekarang") > 0 }
    }
}
