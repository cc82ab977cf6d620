/*
 * Schedules the app's local notifications through a notification library set up once from the
 * first activity passed to init. Callers run init first, may record app state with setOnPaywall
 * and setCurrentPainting, and then call scheduleNotifications, which runs each scheduler in a
 * fixed order. Each scheduler checks remote config flags and its own recorded state before posting
 * anything. Comeback and new-image reminders pair random title and message variants from string
 * resources with configured day offsets. Holiday reminders repeat at a set interval up to an end
 * date, while the paywall, unfinished-painting and daily-reward schedulers post at most one
 * notification per call.
 */
package com.oblalio.colorbynumberandroid.Notification;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.Menu.LibraryBanner.HolidayOfferManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.eldatec.libs.notifications.NotificationConfig;
import com.eldatec.libs.notifications.NotificationInfo;
import com.eldatec.libs.notifications.NotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ColoringNotifications {
    /**
     * Set once by init and never reset here; getInstance throws IllegalStateException until init
     * has run.
     */
    private static ColoringNotifications instance;

    /**
     * Calls after the first are ignored, so an activity passed later has no effect. The second
     * null check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static void init(Activity activity) {
        if (instance == null) {
            synchronized (ColoringNotifications.class) {
                if (instance == null) {
                    instance = new ColoringNotifications(activity);
                }
            }
        }
    }

    public static ColoringNotifications getInstance() {
        synchronized (ColoringNotifications.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
        }
        return instance;
    }

    /** The application context, so the static instance keeps no destroyed activity alive. */
    private Context context;
    /**
     * clearNotifications goes through this field, while the schedulers call
     * NotificationManager.getInstance() instead.
     */
    private NotificationManager notificationManager;
    /**
     * Read only by schedulePaywallNotifications, so it must be set before scheduleNotifications
     * runs to have any effect.
     */
    private boolean onPaywall;
    /**
     * May be null; when it is null, or its texts are empty, no unfinished-painting notification is
     * posted.
     */
    private DrawingStatus currentPainting;


    public ColoringNotifications(Activity activity) {
        this.context = activity.getApplicationContext();
        // The default config turns notifications on for every API level except 21 (see
        // allowedToEnable) and uses the small rainbow heart icon.
        this.notificationManager = NotificationManager.init(activity)
                .withAnalyticsManager(ColoringAnalytics.getInstance().getAnalyticsManager())
                .withRemoteConfig(ColoringRemoteConfig.getInstance().getRemoteConfig())
                .withDefaultConfig(
                        new NotificationConfig()
                                .setEnabled(allowedToEnable())
                                .setDefaultIcon(R.drawable.rainbow_heart_small)
                                .setRemoteEnabled(false))
                .withDebug(false)
                .build();
        // Requested right after the build, so the prompt comes when the singleton is first
        // created.
        this.notificationManager.requestPermission();
    }

    public void clearNotifications() {
        this.notificationManager.clear();
    }

    /**
     * Comeback reminders use either the revised variant pools or the older remote-config bodies,
     * depending on newLocalNotificationsEnabled. The other schedulers run every time and apply
     * their own conditions, several of which also need that flag.
     */
    public void scheduleNotifications() {
        if (ColoringRemoteConfig.getInstance().newLocalNotificationsEnabled()) {
            scheduleNewComebackNotifications();
        }
        else {
            scheduleComebackNotifications();
        }
        schedulePaywallNotifications();
        scheduleUnfinishedPaintingNotifications();
        scheduleHolidayNotifications();
        scheduleNewImages();
        scheduleDailyRewardNotifications();
    }

    private boolean allowedToEnable() {
        // LOLLIPOP is API level 21; every other level returns true.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP;
    }

    private void scheduleHolidayNotifications() {
        // Posts only when the new-notification flag is on, the user has no subscription and the
        // holiday offer is enabled.
        if (ColoringRemoteConfig.getInstance().newLocalNotificationsEnabled() && !ColoringBilling.getInstance().isUserSubscribed() && HolidayOfferManager.holidayOfferEnabled()) {
            int days = ColoringRemoteConfig.getInstance().getHolidayNotificationFrequency();
            long endTime = ColoringRemoteConfig.getInstance().getHolidayEndDate().getTime();
            long time = NtpTime.now().getTime();
            // The first reminder is set 30 minutes (1,800,000 ms) after the current NTP time.
            time += 30 * 60 * 1000L;
                // The do-while posts at least once, even if endTime has already passed. With days
                // 2 and endTime five days away, posts fall at 30 min, 2 days 30 min and 4 days 30
                // min; the next candidate, at 6 days 30 min, ends the loop.
                do {
                    // The delay re-reads the clock on each pass to turn the absolute time into an
                    // offset from now; the title and text reuse the paywall strings.
                    NotificationManager.getInstance().notify(new NotificationInfo()
                            .withCode("holiday_notification")
                            .withSmallIcon(AppInfo.notificationIcon())
                            .withTitle(context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_title_1))
                            .withText(context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_1))
                            .withDelayInMillis(time - NtpTime.now().getTime())
                            .withExtra("notification_title", context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_title_1))
                            .withExtra("notification_message", context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_1)));
                    // Adds the configured frequency in days, converted to milliseconds.
                    time += (days * 24L * 60 * 60 * 1000L);
                }
                while (time <= endTime);
        }
    }

    private void schedulePaywallNotifications() {
        // Fires one second after scheduling, but only when the last setOnPaywall call passed true.
        if (ColoringRemoteConfig.getInstance().newLocalNotificationsEnabled() && onPaywall) {
            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("paywall_notification")
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_title_1))
                    .withText(context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_1))
                    .withDelayInMillis(1000L)
                    .withExtra("notification_title", context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_title_1))
                    .withExtra("notification_message", context.getApplicationContext().getResources().getString(R.string.not_passed_paywall_1)));

        }
    }

    /**
     * Each configured day gets one notification, even when there are more days than text variants.
     */
    private void scheduleNewImages() {
        if (!ColoringRemoteConfig.getInstance().newLocalNotificationsEnabled()) {
            return;
        }
        ArrayList<String> bodyOptions = getNewImagesMessages();
        ArrayList<String> titleOptions = getNewImagesTitles();

        int[] days = ColoringRemoteConfig.getInstance().getNewImagesDays();

        List<Integer> integerDays = new ArrayList<>();
        for (int d : days) {
            integerDays.add(d);
        }

        // Populate the days, text and variations
        while (integerDays.size() > 0) {
            // Equal to Math.random() * size, which gives an index from 0 to size - 1.
            int selected = (int) (Math.random() * (bodyOptions.size() - 1 - 0 + 1)) + 0;
            String text = bodyOptions.get(selected);
            String title = titleOptions.get(selected);
            // The same index is removed from both lists so each title stays paired with its
            // message. Both getters must therefore return the same number of entries in matching
            // order.
            titleOptions.remove(selected);
            bodyOptions.remove(selected);
            // Once every variant has been used, the pools are refilled. With two variants and days
            // 1, 3, 7, the first two days get different texts and the third draws again from both.
            if (bodyOptions.size() == 0) {
                bodyOptions = getNewImagesMessages();
                titleOptions = getNewImagesTitles();
            }
            // Days are consumed from the front, in their configured order.
            int day = integerDays.get(0);
            integerDays.remove(0);

            // For day 3: 259,200 seconds minus 1,800 gives 257,400 seconds, sent as 257,400,000
            // ms.
            int seconds = day * 86400;
            //Take 30 minutes off the execution
            seconds -= 1800;

            // The code includes the day, so each distinct day gets its own code.
            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("new_images_" + day)
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(title)
                    .withText(text)
                    .withDelayInMillis(seconds * 1000L)
                    .withExtra("notification_title", title)
                    .withExtra("notification_message", text));
        }
    }

    private void scheduleUnfinishedPaintingNotifications() {
        // shouldSendNotification is false when the DrawingStatus had no context or its completion
        // was below the lower bound.
        if (ColoringRemoteConfig.getInstance().newLocalNotificationsEnabled() && currentPainting != null && currentPainting.shouldSendNotification()) {
            // The delay is the remote minute interval times 60,000, so 30 minutes becomes
            // 1,800,000 ms; the painting ID goes along as the image_id extra.
            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("unfinished_painting")
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(currentPainting.notificationTitle)
                    .withText(currentPainting.notificationMessage)
                    .withDelayInMillis(currentPainting.minutesInterval() * 60 * 1000)
                    .withExtra("image_id", currentPainting.paintingID)
                    .withExtra("notification_title", currentPainting.notificationTitle)
                    .withExtra("notification_message", currentPainting.notificationMessage));

        }
    }

    private void scheduleComebackNotifications() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the loop
        // removes entries from it.
        List<String> bodies = new ArrayList<String>(Arrays.asList(ColoringRemoteConfig.getInstance().getComebackNotifications()));
        Collections.shuffle(bodies);
        int[] days = ColoringRemoteConfig.getInstance().getComebackDays();
        List<Integer> integerDays = new ArrayList<>();
        for (int d : days) {
            integerDays.add(d);
        }

        // Populate the days and text
        while (bodies.size() > 0 && integerDays.size() > 0) {
            String text = bodies.get(0);
            bodies.remove(0);
            int day = integerDays.get(0);
            integerDays.remove(0);

            // Unlike the revised comebacks, there is no 30-minute offset here; day 2 becomes
            // 172,800 seconds.
            int seconds = day * 86400;

            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("basic_notification")
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(AppInfo.name())
                    .withText(text)
                    .withDelayInMillis(seconds * 1000L));
        }
    }

    private void scheduleDailyRewardNotifications() {
        if (!ColoringRemoteConfig.getInstance().getDailyRewardEnabled()) {
            return;
        }

        DailyRewardManager dailyRewardManager = DailyRewardManager.getInstance();

        // Nothing is sent when there is no manager, when no reward has been collected yet
        // (timestamp zero or less) or when every reward has been collected.
        if (dailyRewardManager == null || dailyRewardManager.getLastCollectedTimestamp() <= 0 || dailyRewardManager.collectedAll()) {
            return;
        }

        long delay = dailyRewardManager.timeTilNextReward();

        // A positive delay schedules the regular reminder for when the next reward is due. A zero
        // delay posts the forgot variant after one second, and a negative value posts nothing.
        if (delay > 0) {
            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("daily_reward")
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(context.getString(R.string.daily_reward_title))
                    .withText(context.getString(R.string.daily_reward_message))
                    .withDelayInMillis(delay));
        } else if (delay == 0) {
            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("daily_reward")
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(context.getString(R.string.daily_reward_forgot_title))
                    .withText(context.getString(R.string.daily_reward_forgot_message))
                    .withDelayInMillis(1000));
        }
    }

    /**
     * Uses the same random pairing and 30-minute early offset as scheduleNewImages, but over the
     * four comeback variants, with codes built from "new_comeback_" and the day.
     */
    private void scheduleNewComebackNotifications() {

        ArrayList<String> bodyOptions = getComebackMessages();
        ArrayList<String> titleOptions = getComebackTitles();

        int[] days = ColoringRemoteConfig.getInstance().getComebackDays();

        List<Integer> integerDays = new ArrayList<>();
        for (int d : days) {
            integerDays.add(d);
        }

        // Populate the days, text and variations
        while (integerDays.size() > 0) {
            int selected = (int) (Math.random() * (bodyOptions.size() - 1 - 0 + 1)) + 0;
            String text = bodyOptions.get(selected);
            String title = titleOptions.get(selected);
            titleOptions.remove(selected);
            bodyOptions.remove(selected);
            // With four variants, any day after the fourth draws from a refilled pool.
            if (bodyOptions.size() == 0) {
                bodyOptions = getComebackMessages();
                titleOptions = getComebackTitles();
            }
            int day = integerDays.get(0);
            integerDays.remove(0);

            int seconds = day * 86400;
            //Take 30 minutes off the execution
            seconds -= 1800;

            NotificationManager.getInstance().notify(new NotificationInfo()
                    .withCode("new_comeback_" + day)
                    .withSmallIcon(AppInfo.notificationIcon())
                    .withTitle(title)
                    .withText(text)
                    .withDelayInMillis(seconds * 1000L)
                    .withExtra("notification_title", title)
                    .withExtra("notification_message", text));
        }

    }

    /**
     * Takes effect on the next scheduleNotifications call.
     */
    public void setOnPaywall(boolean onPaywall) {
        this.onPaywall = onPaywall;
    }

    /**
     * Takes effect on the next scheduleNotifications call; passing null stops unfinished-painting
     * reminders.
     */
    public void setCurrentPainting(DrawingStatus currentPainting) {
        this.currentPainting = currentPainting;
    }

    /**
     * Each getter builds a new mutable list on every call, because the schedulers remove entries
     * from it. Titles and messages at the same index belong together.
     */
    public ArrayList<String> getComebackTitles() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.comeback_revised_title_1),
                context.getApplicationContext().getString(R.string.comeback_revised_title_2),
                context.getApplicationContext().getString(R.string.comeback_revised_title_3),
                context.getApplicationContext().getString(R.string.comeback_revised_title_4)));
    }

    public ArrayList<String> getComebackMessages() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.comeback_revised_1),
                context.getApplicationContext().getString(R.string.comeback_revised_2),
                context.getApplicationContext().getString(R.string.comeback_revised_3),
                context.getApplicationContext().getString(R.string.comeback_revised_4)));
    }

    /**
     * Paired by index with getHolidayOffersMesssages, in the same way as the other title and
     * message getters.
     */
    public ArrayList<String> getHolidayOffersTitles() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.holiday_offer_revised_title_1),
                context.getApplicationContext().getString(R.string.holiday_offer_revised_title_2)));
    }

    public ArrayList<String> getHolidayOffersMesssages() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.holiday_offer_revised_1),
                context.getApplicationContext().getString(R.string.holiday_offer_revised_2)));
    }

    public ArrayList<String> getNewImagesTitles() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.new_images_revised_title_1),
                context.getApplicationContext().getString(R.string.new_images_revised_title_2)));
    }

    public ArrayList<String> getNewImagesMessages() {
        return new ArrayList<>(Arrays.asList(context.getApplicationContext().getString(R.string.new_images_revised_1),
                context.getApplicationContext().getString(R.string.new_images_revised_2)));
    }

}
