/*
 * Handles two broadcasts: a fired alarm, which it turns into a notification on one
 * default-importance channel, and a dismissal, which it records as an event. Both carry the
 * NotificationInfo bundle. A shown notification gets a delete intent back to this receiver and,
 * when the app has a launcher activity, a content intent that opens it with the same bundle.
 */
package com.eldatec.libs.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.eldatec.libs.core.Logger

/**
 * Shows a scheduled notification when its alarm fires; opening it starts the app's launcher
 * activity with the notification's extras. Also hears when a shown notification is dismissed.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without the info bundle are ignored.
        val info = NotificationInfo.read(intent) ?: return
        if (intent.action == ACTION_DISMISS) {
            NotificationManager.recordEvent(context, NotificationEvent.forDismissEvent(info))
            return
        }
        // Runs before the enabled check, so a blocked notification still leaves no stale alarm
        // name in the state.
        NotificationManager.alarmFired(context, intent)
        if (!areNotificationsEnabled(context)) return
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists again is allowed, so this runs on every alarm.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(CHANNEL_NAME).build()
        )
        // The id comes from the code, so a later notification with the same code replaces the
        // shown one; a null code hashes to 0.
        val id = info.code.hashCode()
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(info.smallIcon)
            .setContentTitle(info.title)
            .setContentText(info.text)
            .setAutoCancel(true)
            .setDeleteIntent(
                PendingIntent.getBroadcast(
                    context, id, info.writeTo(Intent(context, NotificationReceiver::class.java).setAction(ACTION_DISMISS)), flags
                )
            )
        // Without a launcher activity, tapping the notification opens nothing.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, id, info.writeTo(it), flags))
        }
        try {
            // Posting without the permission can throw SecurityException; the display event is
            // then not recorded.
            manager.notify(info.code, id, builder.build())
        } catch (e: SecurityException) {
            Logger.warn(this, e)
            return
        }
        NotificationManager.recordEvent(context, NotificationEvent.forDisplayEvent(info))
    }

    companion object {
        internal const val ACTION_SHOW = "com.eldatec.libs.notifications.SHOW"
        internal const val ACTION_DISMISS = "com.eldatec.libs.notifications.DISMISS"
        private const val CHANNEL_ID = "com.eldatec.libs.notifications"
        private const val CHANNEL_NAME = "Notifications"
    }
}
