/*
 * Exercises the search, schedule and catalog screens, reached from home or from the bottom bar,
 * each against the same local BackendServer. openHome waits until the feed is shown before
 * navigating. detailPage reads DetailViewModel from the activity to check which series a tap
 * opened. Error tests either stop the server and restart it on the same port, or remove "series"
 * from its data; then they expect a retry control that reloads once the backend is back.
 */
package com.dradavel.donghub

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class ListsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: BackendServer
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() = server.stop()

    private fun openHome() {
        server = startBackend(firstLaunch = false)
        scenario = launchMain()
        compose.waitForRoute("homeScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Naga Emas") > 0 }
    }

    /**
     * onActivity runs the block synchronously on the main thread, so page is set before it is
     * returned.
     */
    private fun detailPage(): Int {
        var page = 0
        scenario.onActivity { page = ViewModelProvider(it)[DetailViewModel::class.java].page }
        return page
    }

    @Test
    fun searchShowsMatchesOrNoneAndOpensADetail() {
        openHome()
        compose.onNodeWithText("Cari Anime").performClick()
        compose.waitForRoute("searchScreen")
        // performTextInput appends to the field, so after "A" is typed the query is "zzzA", which
        // still matches nothing.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.waitFor { compose.onAllNodesWithTextCount("Pencarian Tidak DiTemukan") > 0 }
        compose.onNode(hasSetTextAction()).performTextInput("A")
        compose.waitFor { compose.onAllNodesWithTextCount("Raja Petir") == 0 && compose.onAllNodesWithTextCount("Pencarian Tidak DiTemukan") > 0 }
        // Leaving search and opening it again starts with an empty field, so "kota" is the whole
        // query. It matches "Kota Awan" despite the capital letter.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForRoute("homeScreen")
        compose.onNodeWithText("Cari Anime").performClick()
        compose.waitForRoute("searchScreen")
        compose.onNode(hasSetTextAction()).performTextInput("kota")
        compose.waitFor { compose.onAllNodesWithTextCount("Kota Awan") > 0 }
        compose.onAllNodesWithText("Kota Awan").onFirst().performClick()
        compose.waitForRoute("detailScreen")
        assertEquals(4, detailPage())
    }

    @Test
    fun scheduleShowsTheWeekAndChoosingADaySelectsIt() {
        openHome()
        compose.onNodeWithText("Lihat Jadwal").performClick()
        compose.waitForRoute("scheduleScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Istana Giok") > 0 }
        // The week shown runs through every day, Minggu and Sabtu included.
        assertTrue(compose.onAllNodesWithTextCount("Minggu") > 0 && compose.onAllNodesWithTextCount("Sabtu") > 0)
        // onLast is used because the day name can appear in more than one node. The tapped day is
        // expected to be days[5] in the view model.
        compose.onAllNodesWithText("Jumat").onLast().performClick()
        lateinit var vm: ScheduleViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[ScheduleViewModel::class.java] }
        // The view model must mark the tapped day as selected and clear the first day.
        compose.waitFor { vm.days[5].isSelected == true && vm.days[0].isSelected == false }
        // The chosen day's items keep the backend's order.
        assertEquals(listOf("Naga Emas", "Raja Petir", "Istana Giok"), vm.days[5].items?.map { it.title })
        compose.onAllNodesWithText("Raja Petir").onFirst().performClick()
        compose.waitForRoute("detailScreen")
        assertEquals(8, detailPage())
    }

    @Test
    fun scheduleErrorShowsRetryWhichReloads() {
        openHome()
        // the backend goes away, then comes back on the same port
        val port = java.net.URI(server.baseUrl).port
        server.stop()
        // Bottom bar item 1 is the schedule.
        scenario.clickTab(1)
        compose.waitForRoute("scheduleScreen")
        compose.waitFor { compose.onAllNodesWithTextCount("Retry") > 0 }
        server = BackendServer(port).start()
        compose.onNodeWithText("Retry").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Istana Giok") > 0 }
    }

    @Test
    fun scheduleErrorStatusShowsRetryWhichReloads() {
        openHome()
        val series = server.data.remove("series") // the backend answers with an error status
        scenario.clickTab(1)
        compose.waitForRoute("scheduleScreen")
        // An error status leads to the same Retry control as an unreachable server.
        compose.waitFor { compose.onAllNodesWithTextCount("Retry") > 0 }
        server.data.add("series", series)
        compose.onNodeWithText("Retry").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Istana Giok") > 0 }
    }

    /**
     * Counts nodes in the unmerged tree whose text contains title, since a catalog row's text can
     * hold more than the title alone.
     */
    private fun titled(title: String) =
        compose.onAllNodes(androidx.compose.ui.test.hasText(title, substring = true), useUnmergedTree = true).fetchSemanticsNodes().size

    @Test
    fun catalogShowsLettersScrollsToTheTappedOneAndOpensADetail() {
        openHome()
        scenario.clickTab(2)
        compose.waitForRoute("catalogScreen")
        // The letter index runs from "#" to "Z".
        compose.waitFor { compose.onAllNodesWithTextCount("#") > 0 && compose.onAllNodesWithTextCount("Z") > 0 }
        assertTrue(titled("Bulan Perak") > 0)
        // Sungai Bintang is not composed yet because its row lies beyond the visible part of the
        // list; tapping "S" scrolls it into view.
        assertEquals(0, titled("Sungai Bintang"))
        // onLast picks the index letter and not another node whose text is "S".
        compose.onAllNodesWithText("S").onLast().performScrollTo().performClick()
        compose.waitFor { titled("Sungai Bintang") > 0 }
        compose.onNodeWithText("Sungai Bintang", substring = true).performClick()
        compose.waitForRoute("detailScreen")
        assertEquals(7, detailPage())
    }

    @Test
    fun catalogErrorShowsTheRefreshButton() {
        openHome()
        val port = java.net.URI(server.baseUrl).port
        server.stop()
        scenario.clickTab(2)
        compose.waitForRoute("catalogScreen")
        // On the failed catalog the refresh button is the only Button-role node expected. The
        // query runs again each time fetchSemanticsNodes is called.
        val refresh = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        compose.waitFor { refresh.fetchSemanticsNodes().isNotEmpty() }
        server = BackendServer(port).start()
        // Tapping refresh after the restart loads the catalog again.
        refresh.onFirst().performClick()
        compose.waitFor { titled("Bulan Perak") > 0 }
    }
}
