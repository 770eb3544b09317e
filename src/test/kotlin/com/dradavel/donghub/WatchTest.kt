/*
 * Tests playback on the watch screen: the stored quality, the saved resume position, a fallback
 * stream, resolution switching, previous and next, saving history when leaving and fullscreen.
 * openEpisode starts the backend unless the test already has one and optionally stores a default
 * quality. It then opens series 3, taps the episode and waits for a loaded episode and a
 * PlayerView holding a player. player, playing and stream read the live ExoPlayer and stream state
 * through the scenario. Every test must start server, since the @After method stops it.
 */
package com.dradavel.donghub

import android.content.pm.ActivityInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import android.view.View
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.UiResult
import backend.BackendServer
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class WatchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var watch: WatchViewModel

    @After
    fun stop() {
        signOut()
        server.stop()
    }

    /** Jalan Abadi (series 3): episodes 1..6 are ids 1010..1015. */
    private fun openEpisode(number: Int, quality: String? = null) {
        // Tests that seed the server before opening start it themselves. This check keeps
        // openEpisode from replacing that seeded server.
        if (!::server.isInitialized) server = startBackend(firstLaunch = false)
        quality?.let { prefs().edit().putString("defaultQualityVideo", it).commit() }
        scenario = launchMain { putExtra("seriesId", "3") }
        compose.waitForRoute("detailScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Episode $number") > 0 }
        compose.onNodeWithText("Episode $number").performClick()
        compose.waitForRoute("watchScreen")
        scenario.onActivity { watch = ViewModelProvider(it)[WatchViewModel::class.java] }
        compose.waitFor { watch.watchState.value is UiResult.OnSuccess<*> && player() != null }
    }

    private fun player(): ExoPlayer? {
        var player: ExoPlayer? = null
        // onActivity runs the block before returning, so player is set by the time it is returned.
        // It stays null when there is no PlayerView or the view holds no player.
        scenario.onActivity { player = findView<PlayerView>(it.window.decorView)?.player as ExoPlayer? }
        return player
    }

    /**
     * With nothing loaded this yields the string "null", so endsWith and contains checks fail
     * instead of throwing.
     */
    private fun playing() = player()?.currentMediaItem?.localConfiguration?.uri.toString()

    private fun stream() = (watch.streamState.value as UiResult.OnSuccess<*>).data as WatchModelResponse.Stream

    /** The player's arrow buttons, shown with its controller (next comes first): (previous, next). */
    private fun arrows(): Pair<SemanticsNodeInteraction, SemanticsNodeInteraction> {
        scenario.onActivity { findView<PlayerView>(it.window.decorView)!!.showController() }
        compose.waitForIdle()
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        return buttons[1] to buttons[0]
    }

    @Test
    fun episodeLoadsAndPlaysTheStoredQualityAtTheSavedPosition() {
        server = startBackend(firstLaunch = false)
        signIn("user-1")
        // The history entry for id 1011 (Episode 2) holds running_time 42000 ms, which the player
        // must start from.
        server.user("user-1").getAsJsonArray("history").add(JsonParser.parseString(
            """{"episode_id":1011,"running_time":42000,"max_time":600000,"updated_at":1,"date":"2026-12-01"}"""
        ))
        // "720P" is stored in upper case while the stream is "720p", so the quality match ignores
        // case.
        openEpisode(2, quality = "720P")
        assertEquals("720p", stream().resolution)
        compose.waitFor { playing().endsWith("media/1011/720p.mp4") }
        assertEquals(42000L, player()!!.currentPosition)
        assertTrue(compose.onAllNodesWithTextCount("Jalan Abadi") > 0)
        assertTrue(compose.onAllNodesWithTextCount("Episode 2") > 0)
    }

    @Test
    fun anotherStreamPlaysWhenNoneMatchesAndErrorsRetryWithTheComments() {
        server = startBackend(firstLaunch = false)
        // No 1080p stream is served, so the app must pick another one; this test expects 360p.
        prefs().edit().putString("defaultQualityVideo", "1080p").commit()
        server.data.add("comments", JsonParser.parseString(
            """{"1010":[{"id":"s1","comment":"Seru sekali","created_at":1,"commenter":{"id":"user-2","name":"Sari"},"children":[]}]}"""))
        scenario = launchMain { putExtra("seriesId", "3") }
        compose.waitForRoute("detailScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Episode 1") > 0 }
        // Removing "series" after the detail screen has its episodes makes the watch screen's
        // episode load fail, while the comments still load.
        val series = server.data.remove("series")
        compose.onNodeWithText("Episode 1").performClick()
        compose.waitForRoute("watchScreen")
        scenario.onActivity { watch = ViewModelProvider(it)[WatchViewModel::class.java] }
        // the comments loaded on entry, the episode failed
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Terjadi Kesalahan Coba Lagi" && watch.commentState.value is UiResult.OnSuccess<*> }
        // The data is restored before Coba Lagi, so the retry loads the episode and shows the
        // comments again.
        server.data.add("series", series)
        compose.onNodeWithText("Coba Lagi").performClick()
        compose.waitFor { player() != null }
        assertEquals("360p", stream().resolution)
        compose.waitFor { compose.onAllNodesWithTextCount("1 Komentar") > 0 }
        compose.onNodeWithText("Seru sekali").assertExists()
    }

    @Test
    fun resolutionMenuReplaysTheChosenStreamFromTheCurrentPosition() {
        openEpisode(1)
        // With no stored quality the episode is expected to play 480p.
        compose.waitFor { playing().endsWith("480p.mp4") }
        scenario.onActivity { player()!!.seekTo(15000) }
        compose.onAllNodesWithText("Ganti Resolusi").onFirst().performClick()
        compose.onNodeWithText("360p").assertExists()
        compose.onNodeWithText("720p").performClick()
        compose.waitFor { playing().endsWith("media/1010/720p.mp4") }
        // The switch must resume at the 15000 ms seek position, not from the start.
        assertEquals(15000L, player()!!.currentPosition)
    }

    @Test
    fun previousAndNextButtonsLoadTheNeighboursExceptAtTheEnds() {
        openEpisode(1)
        val (previous, next) = arrows()
        previous.assertIsNotEnabled()
        next.assertIsEnabled().performClick()
        // Episodes 1 to 6 are ids 1010 to 1015, so next from episode 1 loads 1011, and previous
        // from episode 6 (1015) loads 1014.
        compose.waitFor { watch.episodeId == 1011 && playing().contains("/1011/") }
        openLast()
        arrows().second.assertIsNotEnabled()
        arrows().first.performClick()
        compose.waitFor { watch.episodeId == 1014 && playing().contains("/1014/") }
    }

    private fun openLast() {
        // Tapping the first "6" label in the episode strip jumps to the last episode.
        compose.onAllNodesWithText("6").onFirst().performClick()
        compose.waitFor { watch.episodeId == 1015 && playing().contains("/1015/") }
    }

    @Test
    fun leavingAndChangingEpisodeSaveThePositionReleaseThePlayerAndPop() {
        server = startBackend(firstLaunch = false)
        signIn("user-1")
        scenario = launchMain { putExtra("seriesId", "3") }
        compose.waitForRoute("detailScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Episode 1") > 0 }
        compose.onNodeWithText("Episode 1").performClick()
        compose.waitForRoute("watchScreen")
        scenario.onActivity { watch = ViewModelProvider(it)[WatchViewModel::class.java] }
        compose.waitFor { player() != null }
        scenario.onActivity { player()!!.seekTo(20000) }
        // the strip marks episode 1 and takes a tap on another
        compose.onAllNodesWithText("2").onFirst().performClick()
        compose.waitFor { playing().contains("/1011/") }
        // The position for 1010 is saved when switching episodes and reaches the server later,
        // hence the wait. The history was empty before, so first() is that entry.
        compose.waitFor { server.user("user-1").getAsJsonArray("history").any { it.asJsonObject.get("episode_id").asInt == 1010 } }
        val saved = server.user("user-1").getAsJsonArray("history").first().asJsonObject
        assertEquals(20000L, saved.get("running_time").asLong)

        scenario.onActivity { player()!!.seekTo(5000) }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("detailScreen")
        compose.waitFor { server.user("user-1").getAsJsonArray("history").any { it.asJsonObject.get("episode_id").asInt == 1011 } }
        assertNull(player())
        // Leaving must release the player, so no PlayerView holds one, and must reset the watch
        // state to Idle.
        assertEquals(UiResult.Idle, watch.watchState.value)
        // the history route returns the position
        val history = java.net.URL(server.baseUrl + "api/v1/history?uid=user-1").readText()
        // The history route is expected to return running_time as the quoted string "5000".
        assertTrue(history.contains("\"running_time\":\"5000\""))
    }

    @Test
    fun leavingWhileTheBackendIsDownDropsTheSaveWithoutACrash() {
        recordingCrashes { crashes ->
            openEpisode(1)
            // With the server stopped, the position save on leaving fails. The wait of up to 3 s
            // only gives a crash time to surface, and runCatching swallows its timeout.
            server.stop()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForRoute("detailScreen")
            runCatching { compose.waitFor(3_000) { crashes.isNotEmpty() } }
            assertEquals(emptyList<Throwable>(), crashes)
        }
    }

    @Test
    fun fullscreenButtonSwitchesOrientationAndBack() {
        openEpisode(1)
        // Each click toggles the orientation: the first switches to landscape and the second back
        // to portrait.
        val button = { scenario.onActivity { findView<PlayerView>(it.window.decorView)!!.findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)!!.performClick() } }
        button()
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, it.requestedOrientation) }
        button()
        scenario.onActivity { assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, it.requestedOrientation) }
    }
}
