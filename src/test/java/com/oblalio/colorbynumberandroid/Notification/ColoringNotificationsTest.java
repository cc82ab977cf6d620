package com.oblalio.colorbynumberandroid.Notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldatec.libs.notifications.NotificationReceiver;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Leaving the app schedules the reminders, the holiday offer's too while it is served (timed by network time,
 * which the stand-in server answers); opening the app from one logs its title and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ColoringNotificationsTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void leavingSchedulesRemindersAndOpeningOneIsLogged() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long day = 24 * 60 * 60 * 1000L;
        MainActivity activity = app.remoteConfig("superAds_disableSubscription", false)
                .remoteConfig("holidayOfferBeginDate", format.format(new Date(System.currentTimeMillis() - day)))
                .remoteConfig("holidayOfferEndDate", format.format(new Date(System.currentTimeMillis() + day))).startToMainMenu();
        app.controller.pause();

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // The first holiday reminder comes 30 minutes from now, not at an epoch time counted from now.
        assertTrue(scheduled.stream().anyMatch(alarm -> shadowOf(alarm.operation).getSavedIntent().getDataString().contains("holiday_notification")
                && alarm.triggerAtTime < System.currentTimeMillis() + day));

        // The first reminder's time comes: it is shown, and the user opens the app from it.
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        new NotificationReceiver().onReceive(activity, fired);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        String title = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));

        Robolectric.buildActivity(MainActivity.class, open).setup();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) {
            logged |= item.msg.contains("EnteredThroughNotification") && item.msg.contains(title);
        }
        assertTrue(logged);
    }
}
