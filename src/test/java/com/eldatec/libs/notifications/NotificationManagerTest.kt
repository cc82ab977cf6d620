/*
 * Checks NotificationManager scheduling: a delayed notification removed by clear leaves no alarm,
 * and one scheduled afterwards fires through NotificationReceiver, shows its title and reopens
 * with its extras.
 */
package com.eldatec.libs.notifications

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationManagerTest {
    @Test
    fun clearedAlarmsAreCancelledAndAScheduledOneShowsAndOpensWithItsExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = NotificationManager.init(activity).withDefaultConfig(NotificationConfig().setDefaultIcon(android.R.drawable.star_on)).build()
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        manager.notify(NotificationInfo().withCode("later").withDelayInMillis(1000))
        manager.clear()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        val before = System.currentTimeMillis()

        manager.notify(
            NotificationInfo().withCode("comeback").withTitle("Come back").withText("New pictures")
                .withDelayInMillis(60000).withExtra("notification_title", "Come back")
        )

        val alarm = alarms.scheduledAlarms.single()
        // notify reads the clock somewhere between before and this check, so the trigger time must
        // be 60000 ms after a moment in that window.
        assertTrue(alarm.triggerAtTime in before + 60000..System.currentTimeMillis() + 60000)
        // Hands the alarm's saved intent to the receiver directly, as the alarm going off would.
        NotificationReceiver().onReceive(activity, shadowOf(alarm.operation).savedIntent)
        val shown = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("Come back", shadowOf(shown).contentTitle)
        // fromIntent rebuilds the info from the shown notification's tap intent, so the extra set
        // when scheduling has to survive both intents.
        val opened = NotificationInfo.fromIntent(shadowOf(shown.contentIntent).savedIntent, activity)!!
        assertEquals("Come back", opened.getExtra("notification_title", ""))
    }
}
