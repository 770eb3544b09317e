/*
 * Robolectric tests of the series detail screen, run against a local backend server. Each test
 * starts the server with the first-launch flag off and launches MainActivity, either plainly or
 * with a seriesId extra that opens the detail route directly. It then drives the Compose UI and
 * waits for routes, texts, toasts or ViewModel state. ViewModels are read through the activity's
 * ViewModelProvider. The After hook signs out and stops the server, so neither auth state nor the
 * server carries into the next test.
 */
package com.dradavel.donghub

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.UiResult
import backend.BackendServer
import com.dradavel.donghub.model.DetailModelResponse
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The qualifiers fix a 400 by 1400 dp screen for every test in the class.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class DetailTest {
    /**
     * An empty rule launches no activity itself; it works with whatever activity ActivityScenario
     * starts in each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned by each test; stop() reads it, so every test must call startBackend before it can
     * fail.
     */
    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() {
        signOut()
        server.stop()
    }

    /** Opens series 3 (Jalan Abadi: Action, Fantasy, Martial Arts; episodes 1010..1015) as a seriesId extra does. */
    private fun openDetail(id: Int = 3) {
        // The id goes in as a string extra, and the wait confirms the app routed from it to the
        // detail screen.
        scenario = launchMain { putExtra("seriesId", id.toString()) }
        compose.waitForRoute("detailScreen")
    }

    private fun detailViewModel(): DetailViewModel {
        lateinit var vm: DetailViewModel
        // onActivity runs the block on the main thread and returns after it, so vm is set before
        // the return; the provider gives the activity-scoped instance.
        scenario.onActivity { vm = ViewModelProvider(it)[DetailViewModel::class.java] }
        return vm
    }

    @Test
    fun detailShowsTheSeriesAndItsEpisodesAndBackResetsAndPops() {
        server = startBackend(firstLaunch = false)
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
        // Waits for the home content to load from the server; onFirst picks one node when the
        // title shows in several places.
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        compose.onAllNodesWithText("Naga Emas").onFirst().performScrollTo().performClick()
        compose.waitForRoute("detailScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Episode (5)") > 0 }
        compose.onNodeWithText("Fantasy").assertExists()
        compose.onNodeWithText("Tekan Untuk Menonton Episode 1").assertExists()
        compose.onNodeWithText("Episode 1").assertExists()
        val vm = detailViewModel()
        // The casts throw when the state isn't a successful DetailModelResponse, which fails the
        // test.
        val detail = (vm.detailState.value as UiResult.OnSuccess<*>).data as DetailModelResponse
        assertEquals("Naga Emas", detail.title)
        // The cover URL is compared against the server's base URL, which is known only at run
        // time.
        assertEquals(server.baseUrl + "images/2.png", detail.cover?.url)

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("homeScreen")
        // Going back must reset the detail state to Idle; vm still points to the same
        // activity-scoped instance.
        assertEquals(UiResult.Idle, vm.detailState.value)
    }

    /** The toast tells the error that the detail state holds. */
    private fun errorToastShown() =
        ShadowToast.getTextOfLatestToast()?.let { it == (detailViewModel().detailState.value as? UiResult.OnError)?.message } == true

    @Test
    fun unknownSeriesOrBackendErrorShowsRetryWhichLoadsAgain() {
        server = startBackend(firstLaunch = false)
        // Removing the series data makes the detail request fail; the removed value is kept so it
        // can be put back before Retry.
        val series = server.data.remove("series")
        openDetail()
        compose.waitFor { errorToastShown() }
        // With the data back under the same key, Retry can succeed, and the Episode (6) header
        // confirms that series 3 loaded.
        server.data.add("series", series)
        compose.onNodeWithText("Retry").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Episode (6)") > 0 }

        // Clears the earlier toast so the next check can't pass on it.
        ShadowToast.reset()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Id 404 has no series on the server, so this load fails even with the data present.
        openDetail(id = 404)
        compose.waitFor { errorToastShown() }
        compose.onNodeWithText("Retry").assertExists()
    }

    @Test
    fun genreOpensThePagedListWhoseSeriesOpensItsDetail() {
        server = startBackend(firstLaunch = false)
        openDetail()
        compose.waitFor { compose.onAllNodesWithTextCount("Martial Arts") > 0 }
        // onNodeWithText fails when more than one node matches, so these clicks rely on the genre
        // and the title being unique on screen.
        compose.onNodeWithText("Martial Arts").performClick()
        compose.waitForRoute("Paginatescreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Gunung Api") > 0 }
        compose.onNodeWithText("Martial Arts").assertExists()
        compose.onNodeWithText("Gunung Api").performClick()
        compose.waitForRoute("detailScreen")
        // Opening a series from the paged list must load the new title into the detail state.
        compose.waitFor { ((detailViewModel().detailState.value as? UiResult.OnSuccess<*>)?.data as? DetailModelResponse)?.title == "Gunung Api" }
    }

    @Test
    fun subscribeNeedsSignInAndTogglesTheUsersFavourite() {
        server = startBackend(firstLaunch = false)
        openDetail()
        compose.waitFor { compose.onAllNodesWithTextCount("Subscribe") > 0 }
        compose.onNodeWithText("Subscribe").performClick()
        // Without a signed-in user, Subscribe shows the login toast and then goes to onboarding.
        assertEquals("harus login untuk menggunakan fitur ini", ShadowToast.getTextOfLatestToast())
        compose.waitForRoute("onBoardingScreen")

        // Sign-in is not awaited here; the following launch and waits give it time to finish.
        signIn("user-1")
        openDetail()
        compose.waitFor { compose.onAllNodesWithTextCount("Subscribe") > 0 }
        compose.onNodeWithText("Subscribe").performClick()
        // The server keeps favorites as ints, and 3 is the id of the opened series.
        compose.waitFor { server.user("user-1").getAsJsonArray("favorites").any { it.asInt == 3 } }
        compose.onNodeWithText("Unsubscribe").assertExists()
        compose.onNodeWithText("Unsubscribe").performClick()
        // Unsubscribing must leave favorites empty, so the toggle removes the id.
        compose.waitFor { server.user("user-1").getAsJsonArray("favorites").isEmpty }
        compose.onNodeWithText("Subscribe").assertExists()
    }

    @Test
    fun watchButtonAndEpisodeRowsOpenTheWatchScreenOnce() {
        server = startBackend(firstLaunch = false)
        openDetail()
        compose.waitFor { compose.onAllNodesWithTextCount("Tekan Untuk Menonton Episode 1") > 0 }
        compose.onNodeWithText("Tekan Untuk Menonton Episode 1").performClick()
        compose.waitForRoute("watchScreen")
        lateinit var watch: WatchViewModel
        // Fetched once; because it is the activity-scoped instance, it is read again after Episode
        // 2 is opened.
        scenario.onActivity { watch = ViewModelProvider(it)[WatchViewModel::class.java] }
        // Per openDetail's notes, 1010 is the first episode of series 3 and 1011 the second.
        assertEquals(1010, watch.episodeId)
        assertEquals("Jalan Abadi", watch.detail?.title)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("detailScreen")

        compose.waitFor { compose.onAllNodesWithTextCount("Episode 2") > 0 }
        compose.onNodeWithText("Episode 2").performClick()
        compose.waitForRoute("watchScreen")
        assertEquals(1011, watch.episodeId)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("detailScreen")
    }

    @Test
    fun episodeSearchFiltersTheList() {
        server = startBackend(firstLaunch = false)
        openDetail()
        compose.waitFor { compose.onAllNodesWithTextCount("Episode 2") > 0 }
        // The first node that accepts text input is taken as the episode search field.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("3")
        compose.waitFor { compose.onAllNodesWithTextCount("Episode 2") == 0 }
        compose.onNodeWithText("Episode 3").assertExists()
        // The filtered list in the ViewModel holds only episode 3, whose number is compared as a
        // string.
        assertEquals(listOf("3"), detailViewModel().episodes.map { it.number })
    }
}
