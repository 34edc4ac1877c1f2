/*
 * Firebase Cloud Messaging service. initialize subscribes the device to one shared topic. Each
 * received message becomes a notification on a single channel unless the stored is_notification
 * preference is false. Title and text come from the message's data map, with the app name as the
 * fallback title.
 */
package com.notifications.firebase.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import minovan.wastickerapps.newstickers.R
import prefs.PrefsHelper
import timber.log.Timber

/**
 * Push messages: subscribes the app to its topic and shows each message as a notification while
 * the remote "is_notification" switch is on.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // Only the event is logged; the token itself is neither logged nor stored.
        Timber.tag(TAG).d("new token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The preference is read on every message, so a change applies to the next message
        // received.
        if (!PrefsHelper.getInstance(this).getBoolean("is_notification")) return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android 8 on; creating one again with the same id leaves it in
        // place, so doing this per message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.splash_loader)
            .setContentTitle(message.data["title"] ?: getString(R.string.app_name))
            .setContentText(message.data["body"])
            .setAutoCancel(true)
            .build()
        // The id is the data map's hash, so an identical payload replaces its earlier notification
        // while different payloads stack; a missing body gives a notification without text.
        manager.notify(message.data.hashCode(), notification)
    }

    companion object {
        private const val TAG = "MessagingService"
        private const val CHANNEL = "sticker_news"
        const val TOPIC = "all"

        @JvmStatic
        fun initialize(context: Context) {
            // The subscription is asynchronous, so the log line follows the request, not its
            // completion.
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC)
            Timber.tag(TAG).d("subscribed to $TOPIC")
        }
    }
}
