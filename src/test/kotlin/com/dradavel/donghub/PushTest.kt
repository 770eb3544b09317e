/*
 * Exercises the push-message path under Robolectric. receive builds an FCM-shaped bundle and hands
 * it straight to the messaging service, and the tests then read what the shadowed
 * NotificationManager recorded. The first test also replays the posted notification's tap intent
 * into MainActivity against a running backend, then checks that the detail screen's view model
 * received the series id. The second test checks that a message without notification keys posts
 * nothing.
 */
package com.dradavel.donghub

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dradavel.donghub.services.MyFirebaseMessagingService
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The shadow is built once per test instance, so allNotifications only holds what this test's
     * receive calls posted.
     */
    private val notifications = shadowOf(
        ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
    )

    /**
     * A message as FCM hands it over: "gcm.n.*" keys carry the notification part. Its bundle has no
     * class loader: Robolectric's default one (its sandbox loader), unlike ART's boot class loader, is
     * more than the service's Gson log can serialize.
     */
    private fun receive(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply { data.forEach { (key, value) -> putString(key, value) }; classLoader = null }
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    @Test
    fun notificationMessageIsPostedAndOpensTheSeriesDetail() {
        // a later message replaces the earlier one's notification, and its tap opens the later series
        receive("gcm.n.e" to "1", "gcm.n.title" to "Episode baru", "gcm.n.body" to "Jalan Abadi episode 7", "id" to "3")
        // Both messages are expected to share one notification, so single() fails if the second is
        // posted beside the first instead of replacing it. This message's "id" of "2" is the
        // series the tap must open.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Episode baru", "gcm.n.body" to "Naga Emas episode 7", "id" to "2")
        val posted = notifications.allNotifications.single()
        assertEquals(ApplicationProvider.getApplicationContext<Context>().getString(R.string.fcm_default_channel_id), posted.channelId)
        assertEquals("Episode baru", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Naga Emas episode 7", posted.extras.getString(NotificationCompat.EXTRA_TEXT))

        // savedIntent is the Intent inside the PendingIntent, so its extras can be fed to a fresh
        // launch as though the notification had been tapped.
        val tapped = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tapped.component!!.className)
        // The backend must be up before launch because the detail route loads from it. The finally
        // block stops it even when an assertion fails.
        val server = startBackend(firstLaunch = false)
        try {
            val scenario = launchMain { putExtras(tapped) }
            compose.waitForRoute("detailScreen")
            scenario.onActivity { assertEquals(2, ViewModelProvider(it)[DetailViewModel::class.java].page) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        // With no "gcm.n.*" keys the RemoteMessage has no notification part, so the service must
        // post nothing.
        receive("id" to "2", "type" to "series")
        assertEquals(0, notifications.allNotifications.size)
    }
}
