/*
 * Turns each incoming push message that carries a notification part into a system notification. It
 * logs the whole message as JSON and builds an intent to MainActivity that carries the data
 * payload's id and type. It then makes sure the default channel exists, downloads the message
 * image and posts the result. All of this runs in one pass inside onMessageReceived, so the
 * notification is not posted until the image download finishes or fails. onNewToken only logs that
 * a token arrived.
 */
package com.dradavel.donghub.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dradavel.donghub.MainActivity
import com.dradavel.donghub.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import java.io.InputStream
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL

class MyFirebaseMessagingService: FirebaseMessagingService() {

    val logTag = "MyFirebaseMessagingServiceTAG"

    @SuppressLint("WrongThread")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Gson serialises the RemoteMessage by reflection into the StringWriter, and the writer's
        // toString in the log line below gives that JSON text.
        val json = Gson()
        val writer = StringWriter()
        json.toJson(remoteMessage, RemoteMessage::class.java, writer)
        Log.d(logTag, "onMessageReceived: $writer")

        // Messages with only a data payload have a null notification part, so they are logged but
        // no notification is posted for them.
        val notification = remoteMessage.notification
        if (notification != null) {
            // Either key may be absent from the data map, so the "seriesId" and "typeNof" extras
            // that MainActivity receives can be null.
            val id = remoteMessage.data["id"]
            val type = remoteMessage.data["type"]

            var bitmap: Bitmap? = null

            val imagePathUri = notification.imageUrl
            // imageUrl is nullable, and Kotlin's toString on a null Uri gives "null". URL()
            // rejects that text, the catch below handles the error, and bitmap stays null.
            val fullImageUrl = imagePathUri.toString()

            val resultIntent = Intent(applicationContext, MainActivity::class.java)
            resultIntent.apply {
                putExtra("from", "Notif")
                putExtra("seriesId", id)
                putExtra("typeNof", type)
            }
            resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            TaskStackBuilder.create(applicationContext).run {
                addNextIntent(resultIntent)
            }
            // FLAG_IMMUTABLE keeps the seriesId and typeNof extras from being changed by whoever
            // fires the intent; FLAG_UPDATE_CURRENT puts this message's extras in the pending intent
            // that the replaced notification shared.
            val resultPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The builder uses the same channel id string that is used to create the channel
            // below, so the posted notification lands in that channel.
            val builder = NotificationCompat.Builder(this, resources.getString(R.string.fcm_default_channel_id))

            builder.setContentIntent(resultPendingIntent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel is created again on every message. Once a channel with this id exists,
            // the system keeps its user-visible settings, such as lights, vibration and
            // importance, and only the name and description can still change.
            val notificationChannel = NotificationChannel(resources.getString(R.string.fcm_default_channel_id),
                resources.getString(R.string.fcm_default_channel_name), importance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, then
            // wait 300.
            notificationChannel.vibrationPattern = longArrayOf(100L, 200L, 300L)
            notificationManager.createNotificationChannel(notificationChannel)
            val defaultSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setContentTitle(notification.title)
            builder.setContentText(notification.body)
            builder.setSmallIcon(R.drawable.custom_notification)
            builder.setSound(defaultSound)

            // Tapping the notification removes it from the shade as well as firing the pending
            // intent.
            builder.setAutoCancel(true)

            // Any failure here, such as a malformed URL, an IO error or an HTTP error stream, is
            // only logged. The notification is still posted with bitmap left null.
            try {
                val url = URL(fullImageUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream

                // use closes the stream even if decoding throws. decodeStream returns null for
                // data it cannot decode, which also leaves bitmap null.
                bitmap = input.use { BitmapFactory.decodeStream(it) }
                connection.disconnect()
            } catch (e: Exception) {
                Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            }

            // When expanded, the notification shows the downloaded picture, with the title above
            // it and the body as summary text.
            val style = NotificationCompat.BigPictureStyle()
            style.setBigContentTitle(notification.title)
            style.setSummaryText(notification.body)
            style.bigPicture(bitmap)
            builder.setStyle(style)
            builder.setLargeIcon(bitmap)
            builder.setContentTitle(notification.title)
            builder.setContentText(notification.body)

            // The notification id is always 1, so each new message replaces the previous
            // notification instead of adding another one.
            notificationManager.notify(1, builder.build())

        }
    }

    /**
     * The token value is neither logged, stored nor sent anywhere by this method.
     */
    override fun onNewToken(token: String) {
        Log.i("getToken", "New token received")
    }

}
