/*
 * Receives push messages and turns them into system notifications that open the app at a chosen
 * target. onMessageReceived reads title, body and image link from the notification block first and
 * the data map second. It then either posts a plain fallback notification at once or starts a
 * NotificationJob, which receives this service, on the IO dispatcher. showNotification gets its
 * tap intent from createContentIntent, which falls back to buildSplashIntent, downloads an
 * optional image and posts the result. onCreate injects the repository and registers the "general"
 * channel that both notification builders post to.
 */
package com.dradavel.donghub.core.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import bundles.BundleUtils
import com.dradavel.donghub.activity.AdActivity
import com.dradavel.donghub.activity.SplashActivity
import com.dradavel.donghub.data.local.AnimeDatabase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import di.ServiceComponentImpl
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.LinkUtils
import messaging.MessagingServiceInjector
import messaging.NotificationJob
import repository.AppRepository

class MyFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    @Volatile
    var componentManager: ServiceComponentManager? = null
    /**
     * Assigned on the first call to injectDependencies; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: AppRepository
    /**
     * Monitor guarding the creation of componentManager, so two threads that both see null still
     * build only one manager.
     */
    val lock = Any()
    /**
     * Set before the lookups run, so later calls to injectDependencies skip injection but still
     * call the parent onCreate.
     */
    var injected = false

    override fun generatedComponent(): Any {
        // The outer check avoids locking once the manager exists; the inner check stops a thread
        // that waited on the lock from building a second one.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Xử lý thông báo đẩy FCM.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // Each text field prefers the notification block, then the data map, then a fixed
            // default, so title and message are never null.
            val title = remoteMessage.notification?.title
                ?: remoteMessage.data["title"]
                ?: "No Title"

            val message = remoteMessage.notification?.body
                ?: remoteMessage.data["body"]
                ?: "No Message"

            // The image link has no default; null leads showNotification to the text-only style.
            val imageUrl = remoteMessage.notification?.imageUrl?.toString()
                ?: remoteMessage.data["imageUrl"]

            // A missing payload becomes the text of an empty JSON object, so later steps always
            // get a string.
            val activityPayload = remoteMessage.data["activityPayload"] ?: "{}"

            // Payload quá lớn thì chỉ hiện thông báo đơn giản
            val isHuge = (activityPayload.length > 150000)
            // Payloads over 150000 characters skip the job and all routing. For example, a
            // 200000-character payload yields a plain notification that opens the splash screen
            // with no extras.
            if (isHuge) {
                showFallbackNotification(title, message)
                return
            }

            val activityName = remoteMessage.data["activityName"]

            // toBoolean gives true only for "true", ignoring case; any other text gives false, and
            // a missing key stays null.
            val notificationStatus = remoteMessage.data["notificationStatus"]?.toBoolean()

            // The job runs in a new IO-dispatcher scope, so its work leaves the messaging callback
            // thread; no handle is kept to cancel it.
            CoroutineScope(Dispatchers.IO).launch(
                block = NotificationJob(
                    this,
                    title,
                    message,
                    imageUrl,
                    activityName,
                    activityPayload,
                    notificationStatus
                )
            )
        } catch (e: Exception) {
            // Silent - không log ra console bên ngoài
        }
    }

    /**
     * Xử lý token mới.
     */
    override fun onNewToken(token: String) {
        // Silent - không log ra console bên ngoài
    }

    /**
     * Hiển thị thực tế thông báo đẩy.
     */
    fun showNotification(
        launchViaSplash: Boolean,
        title: String,
        message: String,
        imageUrl: String?,
        activityName: String?,
        activityPayload: String,
        notificationStatus: Boolean?
    ) {
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val intent = createContentIntent(launchViaSplash, activityName, activityPayload, notificationStatus)
            // The millisecond clock, truncated to Int, gives each tap intent its own request code,
            // so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification
            // unless both fall in the same millisecond.
            val requestCode = System.currentTimeMillis().toInt()
            // FLAG_IMMUTABLE supplies the explicit mutability flag that newer Android targets
            // require on every PendingIntent.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags)

            // Posts to the "general" channel registered in onCreate; on Android 8 and later, a
            // notification on an unregistered channel is not shown.
            val builder = NotificationCompat.Builder(this, "general")
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setSmallIcon(2131231031)
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            // Priority 0 is the default level, which matters only on Android versions without
            // channels.
            builder.setPriority(0)

            var largeIcon: Bitmap? = null
            // The image is fetched synchronously, so this method must not run on the main thread,
            // where Android forbids network access.
            if (!imageUrl.isNullOrEmpty()) {
                try {
                    val url = URL(imageUrl)
                    val connection = url.openConnection() as HttpURLConnection
                    // Five-second connect and read limits stop a slow image host from holding up
                    // the notification indefinitely.
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    connection.doInput = true
                    connection.connect()
                    val input = connection.getInputStream()
                    // decodeStream returns null for data it cannot decode, which leads to the same
                    // text-style branch as a failed download.
                    largeIcon = input.use { BitmapFactory.decodeStream(it) }
                    connection.disconnect()
                } catch (e: Exception) {
                    // Any URL, network or stream error simply drops the image.
                    largeIcon = null
                }

                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon)

                    val style = NotificationCompat.BigPictureStyle()
                    style.bigPicture(largeIcon)
                    // Clearing the large icon for the expanded view keeps the picture from
                    // appearing twice.
                    style.bigLargeIcon(null as Bitmap?)
                    builder.setStyle(style)
                } else {
                    // The download or decode produced no image, so the full message is shown when
                    // expanded.
                    val style = NotificationCompat.BigTextStyle()
                    style.bigText(message)
                    builder.setStyle(style)
                }
            } else {
                val style = NotificationCompat.BigTextStyle()
                style.bigText(message)
                builder.setStyle(style)
            }

            val notificationId = try {
                // A random offset of up to 999 is added to the time-based id, so two messages in
                // the same millisecond are unlikely to replace one another.
                System.currentTimeMillis().toInt() + Random.nextInt(1000)
            } catch (e: Exception) {
                Random.nextInt()
            }

            try {
                notificationManager.notify(notificationId, builder.build())
            } catch (e: SecurityException) {
                // Thử lại sau khi xoá các thông báo cũ
                try {
                    // On a SecurityException, every notification this app is showing is removed
                    // before one retry; a second failure is dropped silently.
                    notificationManager.cancelAll()
                    notificationManager.notify(notificationId, builder.build())
                } catch (e: Exception) {
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException from notify falls back to a plain notification without
                // image or routing.
                showFallbackNotification(title, message)
            }

        } catch (e: Exception) {
            // Any other failure, such as during intent or builder setup, also ends in the plain
            // fallback.
            showFallbackNotification(title, message)
        }
    }

    /**
     * Xử lý Intent dẫn trực tiếp khi nhấn nút thông báo.
     */
    fun createContentIntent(
        launchViaSplash: Boolean,
        activityName: String?,
        activityPayload: String,
        notificationStatus: Boolean?
    ): Intent {
        return try {
            // Routing order: no target opens the splash screen with the payload as extras;
            // "link_website" treats the payload as a URL; any other name goes to SplashActivity or
            // AdActivity, as launchViaSplash selects.
            if (activityName.isNullOrEmpty()) {
                buildSplashIntent(activityPayload)
            } else if (activityName == "link_website") {
                val uri = Uri.parse(activityPayload)
                // A URL that fails the check falls back to the splash intent carrying the payload.
                if (LinkUtils.isValidUrl(uri.toString())) {
                    // NEW_TASK is added because a service starts this intent from outside any
                    // activity.
                    Intent(Intent.ACTION_VIEW, uri).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                } else {
                    buildSplashIntent(activityPayload)
                }
            } else if (launchViaSplash) {
                // The target name and payload travel as extras, so SplashActivity can route after
                // start-up.
                Intent(this, SplashActivity::class.java).apply {
                    putExtra("isFromNotification", true)
                    putExtra("activityName", activityName)
                    putExtra("activityPayload", activityPayload)
                    putExtra("notificationStatus", notificationStatus)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            } else {
                // The activity name becomes AdActivity's "title" extra, and the payload its
                // "payload" extra.
                val adIntent = try {
                    Intent(this, AdActivity::class.java).apply {
                        putExtra("title", activityName)
                        putExtra("payload", activityPayload)
                    }
                } catch (e: Exception) {
                    null
                }
                if (adIntent != null) {
                    adIntent.putExtra("isFromNotification", true)
                    adIntent.putExtra("notificationStatus", notificationStatus)
                    // Assigning flags replaces any set earlier; CLEAR_TOP with SINGLE_TOP reuses
                    // an AdActivity already in the task instead of stacking a new one.
                    adIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    adIntent
                } else {
                    buildSplashIntent(activityPayload)
                }
            }
        } catch (e: Exception) {
            // If building any intent throws, a tap still opens SplashActivity, but with no extras.
            Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    /**
     * Builds the splash-screen intent with the payload turned into extras by BundleUtils; if that
     * throws, the intent has neither the extras nor the notification marker.
     */
    fun buildSplashIntent(activityPayload: String): Intent {
        return try {
            Intent(this, SplashActivity::class.java).apply {
                putExtra("isFromNotification", true)
                putExtras(BundleUtils.fromPayload(activityPayload))
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        } catch (e: Exception) {
            Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    // Lấy phụ thuộc từ component rồi gọi onCreate của lớp cha
    fun injectDependencies() {
        // The injected flag makes the lookups run once per instance, while the parent onCreate
        // runs on every call.
        if (!injected) {
            injected = true
            // Casts the generated component down to its concrete class to reach the singleton
            // component's providers directly.
            val singletonComponent =
                ((generatedComponent() as MessagingServiceInjector) as ServiceComponentImpl).singletonComponent
            val database = singletonComponent.animeDatabaseProvider.get() as AnimeDatabase
            // Fills the lateinit repository from the singleton provider.
            repository = singletonComponent.appRepositoryProvider.get() as AppRepository
        }
        // The parent lifecycle callback is invoked here because the overriding onCreate below
        // calls this method instead of super.
        super.onCreate()
    }

    /**
     * Minimal notification that opens SplashActivity with no extras; used for oversized payloads
     * and failed full notifications, and it swallows its own errors.
     */
    fun showFallbackNotification(title: String, message: String) {
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val intent = Intent(this, SplashActivity::class.java)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            // Uses a time-based request code, as showNotification does.
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, flags)

            val builder = NotificationCompat.Builder(this, "general")
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setSmallIcon(2131231031)
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            builder.setPriority(0)

            val style = NotificationCompat.BigTextStyle()
            style.bigText(message)
            builder.setStyle(style)

            // A random id makes successive fallback notifications unlikely to replace each other.
            notificationManager.notify(Random.nextInt(), builder.build())
        } catch (e: Exception) {
            // Silent - không log ra console bên ngoài
        }
    }

    /**
     * Injection runs first and also performs the parent onCreate; the channel is registered
     * afterwards. Re-creating an existing channel updates only its name and description, so
     * repeating this on each service start is allowed.
     */
    override fun onCreate() {
        injectDependencies()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts;
        // re-creating the channel never raises an importance the user has lowered.
        val channel = NotificationChannel("general", "General", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "General notifications"
        notificationManager.createNotificationChannel(channel)
    }
}
