/*
 * Covers the watch screen's extras on a tall w400dp-h1400dp screen: comment paging and posting,
 * replies, the sign-in gate, report, share and download. openEpisode seeds the backend with
 * comments for episode id 1010 and optionally signs in. It then opens series 3, taps Episode 1 and
 * waits until both the episode and its comments have loaded. The scenario and WatchViewModel are
 * kept in fields the tests read. The @After method signs out and stops server, so every test must
 * call openEpisode first.
 */
package com.dradavel.donghub

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.UiResult
import com.dradavel.donghub.model.WatchModelResponse
import backend.BackendServer
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class WatchExtrasTest {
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

    /** Episode 1 of Jalan Abadi (id 1010), with the given number of comments by user-2. */
    private fun openEpisode(comments: Int = 0, signedIn: Boolean = true) {
        server = startBackend(firstLaunch = false)
        val list = JsonArray()
        // Comment i gets id "s$i", the text "Komentar nomor $i" and created_at 1_700_000_000 + i,
        // so a higher number is newer. With 12 comments the test expects number 11 on the first
        // page and number 6 only on the second.
        repeat(comments) { i ->
            list.add(JsonObject().apply {
                addProperty("id", "s$i")
                addProperty("comment", "Komentar nomor $i")
                addProperty("created_at", 1_700_000_000L + i)
                add("commenter", JsonObject().apply { addProperty("id", "user-2"); addProperty("name", "Sari") })
                add("children", JsonArray())
            })
        }
        // Comments are stored per episode under its id as a string key, "1010".
        server.data.add("comments", JsonObject().apply { add("1010", list) })
        if (signedIn) signIn("user-1")
        scenario = launchMain { putExtra("seriesId", "3") }
        compose.waitForRoute("detailScreen")
        // The episode list arrives after the route change, so the label is waited for before it is
        // clicked.
        compose.waitFor { compose.onAllNodesWithTextCount("Episode 1") > 0 }
        compose.onNodeWithText("Episode 1").performClick()
        compose.waitForRoute("watchScreen")
        scenario.onActivity { watch = ViewModelProvider(it)[WatchViewModel::class.java] }
        // Both states are awaited because the comments load separately from the episode.
        compose.waitFor { watch.watchState.value is UiResult.OnSuccess<*> && watch.commentState.value is UiResult.OnSuccess<*> }
    }

    private fun scrollToEnd() {
        // A ScrollBy of 100 000 px moves the first scrollable node past its end, however many
        // comments it holds.
        compose.onAllNodes(hasScrollAction()).onFirst().performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 100_000f) }
        // the next page is asked for a second after the end is reached
        compose.mainClock.advanceTimeBy(1_500)
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    fun commentsShowTheirCountAndLoadTheNextPageAtTheEndUntilTheLast() {
        openEpisode(comments = 12)
        compose.onNodeWithText("12 Komentar").assertExists()
        compose.onNodeWithText("Komentar nomor 11").assertExists()
        assertEquals(0, compose.onAllNodesWithTextCount("Komentar nomor 6"))
        scrollToEnd()
        compose.waitFor { compose.onAllNodesWithTextCount("Komentar nomor 6") > 0 }
        scrollToEnd()
        compose.waitFor { compose.onAllNodesWithTextCount("Komentar nomor 0") > 0 }
        // hasMoreComments turns false after the last page. All 12 comments being in watch.comments
        // then shows that pages are appended rather than replaced.
        compose.waitFor { !watch.hasMoreComments }
        assertEquals(12, watch.comments.size)
    }

    @Test
    fun signedInCommentIsPostedAndShownButAnEmptyOneIsNot() {
        openEpisode()
        val field = compose.onNode(hasSetTextAction())
        // An IME action on the empty field must only show the toast and post nothing.
        field.performImeAction()
        assertEquals("Komentar harus memiliki karakter", ShadowToast.getTextOfLatestToast())
        field.performTextInput("Seru sekali")
        field.performImeAction()
        compose.waitFor { compose.onAllNodesWithTextCount("Seru sekali") > 0 }
        // The new comment is expected at index 0 of the backend's list for episode 1010, and the
        // count label goes from 0 to "1 Komentar".
        assertEquals("Seru sekali", server.data.getAsJsonObject("comments").getAsJsonArray("1010")[0].asJsonObject.get("comment").asString)
        compose.onNodeWithText("1 Komentar").assertExists()
    }

    @Test
    fun replyFromTheSheetIsPostedAndShownUnderItsComment() {
        openEpisode(comments = 1)
        // "0 Reply" is the seeded comment's reply count. Tapping it opens the sheet, whose text
        // field is the last editable node, hence onLast.
        compose.onNodeWithText("0 Reply").performClick()
        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        field.performTextInput("Setuju")
        field.performImeAction()
        // the reply shows under its comment in the sheet
        compose.waitFor { compose.onAllNodesWithTextCount("Setuju") > 0 }
        // The reply must appear both in the view model's children of the first comment and in the
        // server's children array.
        assertEquals(listOf("Setuju"), watch.comments[0].children.map { it.comment })
        val parent = server.data.getAsJsonObject("comments").getAsJsonArray("1010")[0].asJsonObject
        assertEquals("Setuju", parent.getAsJsonArray("children")[0].asJsonObject.get("comment").asString)
    }

    @Test
    fun signedOutCommentInputLeadsToOnboarding() {
        openEpisode(signedIn = false)
        compose.onNodeWithText("Login").performClick()
        compose.waitForRoute("onBoardingScreen")
        // Following Login from the watch screen resets the watch state to Idle.
        assertEquals(UiResult.Idle, watch.watchState.value)
    }

    @Test
    fun reportSendsTheChosenReasonAndShareStartsTheChooser() {
        openEpisode()
        compose.onNodeWithText("Report").performClick()
        compose.onNodeWithText("DCMA Owner").assertExists()
        // No reason is picked before Laporkan, so the reason sent is the dialog's preselected one.
        compose.onNodeWithText("Laporkan").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Report" }
        val report = server.data.getAsJsonArray("reports")[0].asJsonObject
        assertEquals(1010, report.get("episode_id").asInt)
        assertEquals("Konten tidak bisa dibuka / Link Rusak", report.get("reason").asString)

        compose.onNodeWithText("Share").performClick()
        scenario.onActivity { activity ->
            var started = shadowOf(activity).nextStartedActivity
            // Other activities may have been started before the share, so the queue is drained
            // until the chooser intent turns up.
            while (started != null && started.action != Intent.ACTION_CHOOSER) started = shadowOf(activity).nextStartedActivity
            val shared = started!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, shared.action)
            assertEquals("Donghua", shared.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun downloadQueuesTheStreamThenAsksToWait() {
        openEpisode()
        grantMediaPermissions()
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Mulai Mendownload" }
        val dm = ApplicationProvider.getApplicationContext<Context>().getSystemService(DownloadManager::class.java)
        // The request id is not known here, so ids 0 to 5 are scanned. firstNotNullOf throws if
        // none of them holds a request.
        val request = (0L..5L).firstNotNullOf { shadowOf(dm).getRequest(it) }
        assertEquals(server.baseUrl + "media/1010/480p.mp4", shadowOf(request).uri.toString())
        // The file name joins the series title, episode number and resolution with '#'.
        assertTrue(shadowOf(request).destination.path!!.endsWith("Movies/Donghua/videos/Jalan Abadi#1#480p.mp4"))
        // Each queued download raises countManyTimeDownload. A second tap straight afterwards gets
        // the five-minute wait toast instead.
        assertEquals(1, prefs().getInt("countManyTimeDownload", 0))

        compose.onNodeWithText("Download").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Harap tunggu 5 menit setelah download terakhir !" }
    }

    @Test
    fun aStreamThatCantBeDownloadedSaysSoAndTheNextWaitsForATap() {
        openEpisode()
        grantMediaPermissions()
        // The cast throws if streamState is not OnSuccess, so it is only called after the episode
        // has loaded.
        val resolution = { ((watch.streamState.value as UiResult.OnSuccess<*>).data as WatchModelResponse.Stream).resolution }
        compose.onAllNodesWithText("Ganti Resolusi").onFirst().performClick()
        compose.onNodeWithText("360p").performClick()
        compose.waitFor { resolution() == "360p" }
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Video Tidak Bisa di Download" }
        compose.onAllNodesWithText("Ganti Resolusi").onFirst().performClick()
        compose.onNodeWithText("480p").performClick()
        compose.waitFor { resolution() == "480p" }
        // The failed 360p attempt leaves the counter at 0, so the 480p download is not held back
        // by the wait rule.
        assertEquals(0, prefs().getInt("countManyTimeDownload", 0))
        compose.onNodeWithText("Download").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Mulai Mendownload" }
    }
}
