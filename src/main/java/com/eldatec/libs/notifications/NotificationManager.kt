/*
 * Schedules local notifications as alarms, set for the notification's time, whose broadcast
 * reaches NotificationReceiver, and cancels them all on clear(). Each alarm is named
 * "code@triggerTime" and the names are kept in NotificationStatePersistence, so clear() can
 * rebuild matching PendingIntents and alarmFired() can drop an entry once it fires. Open, display
 * and dismiss events are added to the same persisted state and handed to NotificationEventSender
 * when an instance with an analytics manager exists. getInstance() throws until Builder.build()
 * has run.
 */
package com.eldatec.libs.notifications

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.remoteconfig.RemoteConfig
import java.lang.ref.WeakReference

/**
 * Local notifications: notify() sets an alarm for the notification's time, and
 * NotificationReceiver shows it then. clear() removes the shown ones and cancels the scheduled
 * ones. Display, open and dismiss events are queued in the state and sent through the analytics
 * manager.
 */
class NotificationManager private constructor(
    activity: Activity,
    analyticsManager: AnalyticsManager?,
    private val config: NotificationConfig,
    debug: Boolean,
) {
    /**
     * Weak, so the manager doesn't keep a finished activity alive; requestPermission skips the
     * request once the activity is gone.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Alarms, notifications and the persisted state use the application context, which outlives
     * the activity.
     */
    private val context: Context = activity.applicationContext
    /**
     * Null without an analytics manager; events are then only queued in the state.
     */
    private val eventSender = analyticsManager?.let { NotificationEventSender(it, context, debug) }

    fun requestPermission() {
        val activity = activityRef.get()
        // Asks only on Android 13 and later, where posting notifications needs this runtime
        // permission, and only while it isn't granted.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_CODE)
        }
        // Runs on every call, whether or not a request was shown.
        eventSender?.publishToggleStatus(NotificationStatePersistence.load(context))
    }

    fun notify(info: NotificationInfo) {
        // A disabled config drops the notification silently: nothing is scheduled or stored.
        if (!config.enabledSetting) return
        // A zero icon takes the config default; this changes the caller's info object.
        if (info.smallIcon == 0) info.withSmallIcon(config.defaultIconSetting)
        val triggerAt = System.currentTimeMillis() + info.delayInMillis
        // For example, code "daily" with a delay of 60000 at a current time of 1000 gives
        // "daily@61000"; a null code gives "null@61000".
        val alarm = "${info.code}@$triggerAt"
        val intent = info.writeTo(alarmIntent(context, alarm))
        // All alarms share request code 0; the intent data set by alarmIntent keeps their
        // PendingIntents apart, and FLAG_UPDATE_CURRENT replaces the extras if the same name is
        // scheduled twice.
        val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        // The name is saved after the alarm is set, so clear() can still find it after the process
        // restarts.
        val state = NotificationStatePersistence.load(context)
        state.scheduledAlarms.add(alarm)
        NotificationStatePersistence.save(context, state)
    }

    fun clear() {
        // Removes every shown notification of the app.
        NotificationManagerCompat.from(context).cancelAll()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val state = NotificationStatePersistence.load(context)
        for (alarm in state.scheduledAlarms) {
            // Matches on the same action, data and request code as notify. FLAG_NO_CREATE gives
            // null when no such PendingIntent exists, and those are skipped.
            PendingIntent.getBroadcast(context, 0, alarmIntent(context, alarm), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                ?.let { alarmManager.cancel(it); it.cancel() }
        }
        // Every name is dropped, including those whose PendingIntent wasn't found.
        state.scheduledAlarms.clear()
        NotificationStatePersistence.save(context, state)
    }

    class Builder internal constructor(private val activity: Activity) {
        private var analyticsManager: AnalyticsManager? = null
        private var config = NotificationConfig()
        private var debug = false

        fun withAnalyticsManager(analyticsManager: AnalyticsManager?) = apply { this.analyticsManager = analyticsManager }

        /** No notification setting is read from remote config. */
        fun withRemoteConfig(remoteConfig: RemoteConfig?) = this

        fun withDefaultConfig(config: NotificationConfig) = apply { this.config = config }

        fun withDebug(debug: Boolean) = apply { this.debug = debug }

        fun build(): NotificationManager {
            val manager = NotificationManager(activity, analyticsManager, config, debug)
            // Set before the pending events are processed, so a recordEvent after this point sends
            // at once.
            instance = manager
            // Sends the events queued while no manager ran, such as an open recorded before init.
            manager.eventSender?.processPendingEvents(NotificationStatePersistence.load(manager.context))
            return manager
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 7301

        @Volatile
        private var instance: NotificationManager? = null

        @JvmStatic
        fun init(activity: Activity) = Builder(activity)

        @JvmStatic
        fun getInstance(): NotificationManager = instance ?: throw IllegalStateException("Call init() first!")

        /** Each alarm's intent differs by its data, so alarms of the same code at other times stay apart. */
        private fun alarmIntent(context: Context, alarm: String) = Intent(context, NotificationReceiver::class.java)
            .setAction(NotificationReceiver.ACTION_SHOW)
            .setData(Uri.parse("eldatec-notification:" + Uri.encode(alarm)))

        /** Queues an event; it is sent at once when the manager runs, else when it next starts. */
        internal fun recordEvent(context: Context, event: NotificationEvent) {
            // The event is saved first, so it survives when no instance or event sender exists;
            // processPendingEvents then gets the state that holds it.
            val state = NotificationStatePersistence.load(context)
            state.pendingEvents.add(event)
            NotificationStatePersistence.save(context, state)
            instance?.eventSender?.processPendingEvents(state)
        }

        internal fun alarmFired(context: Context, intent: Intent) {
            val state = NotificationStatePersistence.load(context)
            // schemeSpecificPart undoes the Uri.encode of alarmIntent and gives back the stored
            // "code@time" name.
            intent.data?.let { state.scheduledAlarms.remove(it.schemeSpecificPart) }
            NotificationStatePersistence.save(context, state)
        }
    }
}

/**
 * Reads the app-level notification switch from NotificationManagerCompat.
 */
fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
