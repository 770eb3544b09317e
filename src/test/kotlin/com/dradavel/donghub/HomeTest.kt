/*
 * Drives the home screen of MainActivity end to end against a local BackendServer, using the
 * Compose test rule together with ActivityScenario. Each test calls openHome or repeats its steps,
 * so the backend is running before the activity starts and the feed has loaded before any
 * assertion runs. The stop hook in @After then shuts that server down. Tests change server.data
 * directly to make the backend fail or to add series. They read view models or the bottom
 * navigation view through scenario.onActivity to check state that the composables do not show as
 * text.
 */
package com.dradavel.donghub

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onFirst
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class HomeTest {
    /**
     * createEmptyComposeRule hosts no activity of its own; it attaches to whatever MainActivity
     * the scenario launches, so launchMain must run before any compose query.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Every test must assign server, since this hook reads the lateinit property unconditionally.
     */
    @After
    fun stop() = server.stop()

    /**
     * firstLaunch = false makes the launch land on homeScreen. Waiting for a known series title
     * makes sure the feed request has finished, not just that the route has changed.
     */
    private fun openHome() {
        server = startBackend(firstLaunch = false)
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
    }

    @Test
    fun homeLoadsFeedFromTheBackend() {
        openHome()
        compose.onNodeWithText("Anonymouse").assertExists()
        compose.onNodeWithText("Server baru sudah aktif, selamat menonton!").assertExists()
        compose.onNodeWithText("Martial Arts").assertExists()
        compose.onNodeWithText("Episode terbaru").assertExists()
        compose.onNodeWithText("Sedang Populer").assertExists()
        compose.onNodeWithText("Anime Tamat").assertExists()
        // the newest episodes first
        assertTrue(compose.onAllNodesWithTextCount("Istana Giok") > 0)
    }

    @Test
    fun backendErrorShowsRetryWhichLoadsAgainAndRefreshReloads() {
        server = startBackend(firstLaunch = false)
        // remove returns the removed array, which is kept so it can be put back. Without "series"
        // the backend answers with an error and the home load fails.
        val series = server.data.remove("series")
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Terjadi Kesalahan" }
        // The data is restored before retry is tapped, so the second request succeeds; this shows
        // that retry sends a new request instead of reusing the failed result.
        server.data.add("series", series)
        compose.onNodeWithText("Coba Lagi").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }

        // a new series with a newer episode shows after the refresh button
        val extra = server.data.getAsJsonArray("series")[0].asJsonObject.deepCopy().apply {
            addProperty("id", 99)
            addProperty("title", "Seri Baru")
            getAsJsonArray("episodes")[0].asJsonObject.addProperty("created_at", "2026-12-01 10:00:00")
        }
        server.data.getAsJsonArray("series").add(extra)
        // the refresh icon follows the section title
        val row = compose.onNodeWithText("Episode terbaru").onParent().onChildren()
        // Finds the title's position among its sibling nodes by matching the Text semantics. The
        // refresh icon has no text, so it is reached as the next child, at title + 1.
        val title = row.fetchSemanticsNodes().indexOfFirst {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Episode terbaru" } == true
        }
        row[title + 1].performScrollTo().performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Seri Baru") > 0 }
    }

    @Test
    fun seriesCardOpensItsDetail() {
        openHome()
        compose.onAllNodesWithText("Naga Emas").onFirst().performScrollTo().performClick()
        compose.waitForRoute("detailScreen")
        // The detail view model's page is expected to hold the tapped series' id; the
        // subscriptions test shows the same, where favourite 8 opens page 8.
        scenario.onActivity { assertEquals(2, ViewModelProvider(it)[DetailViewModel::class.java].page) }
    }

    @Test
    fun genreChipAndSeeAllOpenThePagedList() {
        openHome()
        compose.onNodeWithText("Romance").performClick()
        // The genre list keeps Romance series such as Sungai Bintang and Kota Awan and leaves out
        // Pedang Langit.
        compose.waitForRoute("Paginatescreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Sungai Bintang") > 0 }
        compose.onNodeWithText("Romance").assertExists()
        assertTrue(compose.onAllNodesWithTextCount("Kota Awan") > 0)
        assertEquals(0, compose.onAllNodesWithTextCount("Pedang Langit"))

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForRoute("homeScreen")
        // "Lihat Semua" opens the list under the "Anime Tamat" heading, which shows Hutan Senja
        // but not Naga Emas.
        compose.onNodeWithText("Lihat Semua").performScrollTo().performClick()
        compose.waitForRoute("Paginatescreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Hutan Senja") > 0 }
        compose.onNodeWithText("Anime Tamat").assertExists()
        assertEquals(0, compose.onAllNodesWithTextCount("Naga Emas"))
    }

    @Test
    fun settingsSearchAndScheduleLinksNavigate() {
        openHome()
        compose.onNodeWithText("Cari Anime").performClick()
        compose.waitForRoute("searchScreen")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("homeScreen")
        compose.onNodeWithText("Lihat Jadwal").performClick()
        compose.waitForRoute("scheduleScreen")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("homeScreen")
        // The first node with the Button role on the home screen is taken to be the settings
        // entry.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onFirst().performClick()
        compose.waitForRoute("settingScreen")
    }

    @Test
    fun bottomBarNavigatesFollowsTheRouteAndHidesElsewhere() {
        openHome()
        lateinit var bar: CurvedBottomNavigationView
        // findView takes its type from the declared type of bar and searches the window's view
        // tree for the curved bottom navigation.
        scenario.onActivity { bar = findView(it.window.decorView)!! }
        assertTrue(bar.isAttachedToWindow)
        assertEquals(0, bar.selectedIndex)
        // Child 0 of the bar is the container of the tab items. Clicking item 2 goes to the
        // catalog and moves selectedIndex to 2.
        scenario.onActivity { (bar.getChildAt(0) as android.view.ViewGroup).getChildAt(2).performClick() }
        compose.waitForRoute("catalogScreen")
        assertEquals(2, bar.selectedIndex)

        scenario.onActivity { (bar.getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick() }
        compose.waitForRoute("homeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Lihat Jadwal") > 0 }
        // Schedule is reached through a home link, not the bar, yet selectedIndex still becomes 1,
        // so the bar follows the current route.
        compose.onNodeWithText("Lihat Jadwal").performClick()
        compose.waitForRoute("scheduleScreen")
        assertEquals(1, bar.selectedIndex)

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("homeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
        compose.onAllNodesWithText("Naga Emas").onFirst().performScrollTo().performClick()
        compose.waitForRoute("detailScreen")
        // On the detail screen the bar is detached from the window, not merely left unselected.
        compose.waitFor { !bar.isAttachedToWindow }
    }

    @Test
    fun doubleBackOnHomeLeavesToTheLauncher() {
        openHome()
        scenario.onActivity { assertDoubleBackLeaves(it) }
    }
}
