/*
 * Keeps per-user counters, flags, timestamps and search history in one private SharedPreferences
 * file named "EventManager", reached through a singleton that init must create before getInstance
 * is called. Most methods read a key with a default and then write the new value back with apply.
 * Remote config supplies starting amounts and limits, and a hard subscription from ColoringBilling
 * removes the bucket and pixel finder limits. Each import-window check chooses between device time
 * and NtpTime by a remote config flag. Each finished image raises a lifetime count and, when
 * ranking is enabled, a per-day count that restarts when the formatted date changes.
 */
package com.oblalio.colorbynumberandroid.Event;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventManager {


    /**
     * Set once inside init under the class lock; getInstance throws until it exists.
     */
    private static EventManager instance;
    private SharedPreferences events;

    /**
     * Double-checked creation: only the first call builds the instance, and later calls do nothing
     * whatever Activity they pass.
     */
    public static void init(Activity act) {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager(act);
                }
            }
        }
    }

    /**
     * Takes the class lock on every call and throws IllegalStateException if init has not run yet.
     */
    public static EventManager getInstance() {
        synchronized (EventManager.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }

            return instance;
        }
    }

    private static final String PAINTED_IMAGES_COUNT = "painted_images_count";
    private static final String BUCKET_USES = "bucket_remaining_uses";
    private static final String SECOND_LAST_SESSION = "second_last_session_time";
    private static final String REMAINING_PIXELFINDER_COUNT = "remaining_pixelFinder_count";
    private static final String TIMES_SEEN_ADS = "times_seen_ads";
    private static final String TIMES_OPENED_IMAGES = "times_opened_images";
    private static final String USER_ENABLED_AUDIO = "user_enabled_audio";
    private static final String USER_SESSION = "user_session";
    private static final String LAST_SESSION = "last_session_time";
    private static final String LAST_REMOTE_CONFIG_UPDATE = "last_remote_config_update_time";
    private static final String SHOWN_INTRODUCTION_IMAGE = "shown_introduction_image"; // Tracks if user has seen introduction image.
    private static final String TIMES_OPENED_FREE_IMAGES = "times_opened_free_images";
    private static final String TIMES_SHOWN_PS_IN_FREE_IMAGES = "times_shown_ps_in_free_images";
    private static final String MULTIPLY_REWARDS_COOLDOWN = "multiply_ad_rewards_cooldown";
    private static final String IMAGE_PROGRESS_PREFIX = "imageProgress_";
    private static final String TIMES_CREATED_CANVAS = "times_created_draw";
    private static final String RANKING_ON_SHARE_DAY_RECORD = "current_day_ranking";
    private static final String RANKING_ON_SHARE_IMAGE_COUNT = "current_day_ranking_image_count";
    private static final String USER_ACCEPTED_COMMUNITY_TERMS = "userAcceptedCommunityTerms";

    private static final String USER_HAS_CHOSEN_NAME = "userHasChosenUniqueName";
    private static final String FREE_IMPORT_USED_TODAY = "free_imports_used_today";
    private static final String FREE_IMPORT_LAST_USE_DATE = "free_imports_last_use_date";
    private static final String USER_SEARCH_HISTORY = "userSearchHistory";
    private static final String GLITTER_TOGGLE_ENABLED="glitterToggleEnabled";
    private static final String CROSS_PROMO_DISPLAYED_IN_SESSION="crossPromoDisplayedInSession";

    public EventManager(Activity act) {
        // The file is looked up by name, so any instance built here reads and writes the same
        // stored values.
        events = (act.getSharedPreferences("EventManager", Context.MODE_PRIVATE));
    }

    public int getPaintedImagesCount() {
        return events.getInt(PAINTED_IMAGES_COUNT, 0);
    }

    public void incrementPaintedImagesCount() {
        // The lifetime count is saved before the ranking branch, so it still rises when the day
        // cannot be determined below.
        events.edit().putInt(PAINTED_IMAGES_COUNT, getPaintedImagesCount() + 1).apply();

        //increment ranking on share record
        if (ColoringRemoteConfig.getInstance().rankingOnShareEnabled()) {
            Date now;
            if (ColoringRemoteConfig.getInstance().rankingUseLocalTime()) {
                now = new Date();
            } else {
                now = NtpTime.now();
            }

            // With NTP time unavailable the daily ranking is skipped entirely for this image.
            if (null == now) return;

            // The day string uses the default time zone and is compared as plain text with the
            // stored day; on a mismatch the count is reset to 0 and then incremented to 1.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(now);

            if (!events.getString(RANKING_ON_SHARE_DAY_RECORD, "").equals(today)) {
                resetDailyRanking(today);
            }
            incrementPaintedImagesInDay();
        }
    }

    public boolean getUserAcceptedTermsOfUserCreatedContent() {
        return events.getBoolean(USER_ACCEPTED_COMMUNITY_TERMS, false);
    }

    public void userDidAcceptedTermsOfUserCreatedContent() {
        events.edit().putBoolean(USER_ACCEPTED_COMMUNITY_TERMS, true).apply();
    }

    public int getRemainingBucketUses() {
        // Before any write the remote config starting amount is returned, and a negative stored
        // value reads as 0.
        return Math.max(events.getInt(BUCKET_USES, ColoringRemoteConfig.getInstance().getInitialNumberOfBuckets()), 0);
    }

    public void decrementRemainingBucketUses() {
        // Floors at 0, so decrementing at 0 leaves 0.
        events.edit().putInt(BUCKET_USES, Math.max(getRemainingBucketUses() - 1, 0)).apply();
    }


    public void setRemainingBucketUses(int count) {
        // Stores the value as given, even a negative one, which the getter then reads as 0.
        events.edit().putInt(BUCKET_USES, count).apply();
    }

    public void incrementRemainingBucketUses(int value) {
        // Example: stored 3 and value 2 gives 5; a negative value can lower the count and the
        // write itself is not clamped.
        events.edit().putInt(BUCKET_USES, Math.max(0, getRemainingBucketUses()) + value).apply();
    }

    public boolean isFirstSession() {
        // True only when the counter is exactly 1, that is after the first incrementSession;
        // before any increment it is false.
        return events.getInt(USER_SESSION, 0) == 1;
    }

    public int getSession() {
        return events.getInt(USER_SESSION, 0);
    }

    public void incrementSession() {
        events.edit().putInt(USER_SESSION, getSession() + 1).apply();
    }

    public void updateLastLogin() {
        // The old last-session time must be copied into the second-last slot before it is
        // overwritten, or the previous visit is lost.
        events.edit().putLong(SECOND_LAST_SESSION, lastTimeEnteredInApp()).apply();
        events.edit().putLong(LAST_SESSION, NtpTime.nowWithLocalTime().getTime()).apply();

        // Achievements are told about the visit after both timestamps are saved.
        AchievementsManager.getInstance().didEnteredInApp();
    }

    public void updateLastRemoteConfigUpdate() {
        events.edit().putLong(LAST_REMOTE_CONFIG_UPDATE, NtpTime.nowWithLocalTime().getTime()).apply();
    }

    public long lastTimeEnteredInApp() {
        // 0 means no session has been recorded.
        return events.getLong(LAST_SESSION, 0L);
    }

    public long lastTimeRemoteConfigUpdated() {
        return events.getLong(LAST_REMOTE_CONFIG_UPDATE, 0L);
    }

    public long secondLastTimeEnteredInApp() {
        return events.getLong(SECOND_LAST_SESSION, 0L);
    }

    public void setSecondLastSession(Date newSession) {
        events.edit().putLong(SECOND_LAST_SESSION, newSession.getTime()).apply();
    }


    public int getRemaniningPixelFinders() {
        // Defaults to the remote config starting count until something is stored.
        return events.getInt(REMAINING_PIXELFINDER_COUNT, ColoringRemoteConfig.getInstance().getPixelFinderStartCount());
    }

    public void setRemainingPixelFinders(int newAmount) {
        events.edit().putInt(REMAINING_PIXELFINDER_COUNT, newAmount).apply();
    }

    public void incrementRemainingPixelFinders(int value) {
        events.edit().putInt(REMAINING_PIXELFINDER_COUNT, Math.max(0, getRemaniningPixelFinders()) + value).apply();
    }


    /**
     * Hard subscribers always pass; everyone else needs a count above 0.
     */
    public boolean shouldAllowPixelFinderUse() {
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            return true;
        }

        if (getRemaniningPixelFinders() <= 0) return false;

        return true;
    }

    /**
     * Same rule as the pixel finder: hard subscribers always, others while uses remain.
     */
    public boolean shouldAllowBucketUse() {
        return ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)
                || getRemainingBucketUses() > 0;
    }

    public int getTimesSeenAds() {
        return events.getInt(TIMES_SEEN_ADS, 0);
    }

    public void incrementTimesSeenAds(int value) {
        // Negative stored counts are treated as 0 before adding; the same pattern is used by the
        // other counters below.
        events.edit().putInt(TIMES_SEEN_ADS, Math.max(0, getTimesSeenAds()) + value).apply();
    }

    public int getTimesOpenedImages() {
        return events.getInt(TIMES_OPENED_IMAGES, 0);
    }

    public void incrementTimesOpenedImages(int value) {
        events.edit().putInt(TIMES_OPENED_IMAGES, Math.max(0, getTimesOpenedImages()) + value).apply();
    }


    public int getTimesOpenedFreeImages() {
        return events.getInt(TIMES_OPENED_FREE_IMAGES, 0);
    }

    public void incrementTimesOpenedFreeImages(int value) {
        events.edit().putInt(TIMES_OPENED_FREE_IMAGES, Math.max(0, getTimesOpenedFreeImages()) + value).apply();
    }

    public int getTimesShownSubscriptionPopupInFreeImages() {
        return events.getInt(TIMES_SHOWN_PS_IN_FREE_IMAGES, 0);
    }

    public void incrementTimesShownSubscriptionPopupInFreeImages(int value) {
        events.edit().putInt(TIMES_SHOWN_PS_IN_FREE_IMAGES, Math.max(0, getTimesShownSubscriptionPopupInFreeImages()) + value).apply();
    }

    /**
     * The +1 counts the opening in progress. Example: start 3 and 2 recorded openings gives 3 >=
     * 3, so the popup is eligible if it has been shown fewer times than the limit.
     */
    public boolean isElegibleToShowSubscriptionPopupInFreeImages() {
        if (  ColoringRemoteConfig.getInstance().isSubscriptionPopupEnabledInFreeImages()
                && getTimesOpenedFreeImages() + 1 >= ColoringRemoteConfig.getInstance().getFreeImageSubscriptionPopupStart()
                && getTimesShownSubscriptionPopupInFreeImages() < ColoringRemoteConfig.getInstance().getFreeImageSubscriptionPopupAppearsLimit()
        ) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAudioEnabledByUser() {
        // Audio counts as on until the user turns it off.
        return events.getBoolean(USER_ENABLED_AUDIO, true);
    }

    public void switchUserAudioOption(boolean value) {
        events.edit().putBoolean(USER_ENABLED_AUDIO, value).apply();
    }

    public boolean shownIntroductionImage() {
        return events.getBoolean(SHOWN_INTRODUCTION_IMAGE, false);
    }

    public void didShowIntroductionImage() {
        events.edit().putBoolean(SHOWN_INTRODUCTION_IMAGE, true).apply();
    }

    public void setMultiplyRewardsCooldown(int newGoal) {
        events.edit().putInt(MULTIPLY_REWARDS_COOLDOWN, newGoal).apply();
    }

    public int getCurrentMultiplyRewardsCooldown() {
        return events.getInt(MULTIPLY_REWARDS_COOLDOWN, 0);
    }

    public void decreaseMultiplyRewardsCooldown() {
        // Floors at 0, so repeated calls stop at 0.
        events.edit().putInt(MULTIPLY_REWARDS_COOLDOWN, Math.max(0, getCurrentMultiplyRewardsCooldown() - 1)).apply();
    }

    /**
     * Compares incoming progress with the last saved value for the image; null ids and negative
     * progress are ignored. Example: saved 0.8 and incoming 0.5 reports corruption and erases the
     * entry, so the next check compares against 0.
     */
    public void checkImageCorruption(String imageId, float progress) {
        if (imageId == null || progress < 0) {
            return;
        }

        String key = IMAGE_PROGRESS_PREFIX + imageId;
        float savedProgress = events.getFloat(key, 0);

        if (progress < savedProgress) {
            ColoringAnalytics.getInstance().imageProgressCorrupted(imageId);
            eraseImageProgression(imageId);
        }
    }



    /**
     * Overwrites without comparing, so checkImageCorruption must run before this update or it
     * would compare a value with itself.
     */
    public void updateImageProgress(String imageId, float progress) {
        if (imageId == null || progress < 0) {
            return;
        }

        String key = IMAGE_PROGRESS_PREFIX + imageId;
        events.edit().putFloat(key, progress).apply();
    }

    public void eraseImageProgression(String imageId) {
        if (imageId == null) return;
        String key = IMAGE_PROGRESS_PREFIX + imageId;
        events.edit().remove(key).apply();

    }


    public void increaseTimesCreatedCanvas() {
        int times = getTimesCreatedCanvas();
        times++;
        // Capped at 1,000,000,000 so the stored int cannot overflow.
        times = Math.min(times, 1000000000);

        events.edit().putInt(TIMES_CREATED_CANVAS, times).apply();
    }

    public int getTimesCreatedCanvas() {
        return events.getInt(TIMES_CREATED_CANVAS, 0);
    }

    public void resetDailyRanking(String day) {
        // One editor writes the day and the zeroed count together.
        SharedPreferences.Editor edit = events.edit();
        edit.putString(RANKING_ON_SHARE_DAY_RECORD, day);
        edit.putInt(RANKING_ON_SHARE_IMAGE_COUNT, 0);
        edit.apply();
    }

    public void incrementPaintedImagesInDay() {
        events.edit().putInt(RANKING_ON_SHARE_IMAGE_COUNT, getPaintedImagesInDay() + 1).apply();
    }

    public int getPaintedImagesInDay() {
        return events.getInt(RANKING_ON_SHARE_IMAGE_COUNT, 0);
    }

    public boolean hasChosenUniqueName() {
        return events.getBoolean(USER_HAS_CHOSEN_NAME, false);
    }

    public void setHasChosenName() {
        events.edit().putBoolean(USER_HAS_CHOSEN_NAME, true).apply();
    }

    /**
     * True when subscribed, when the remote limit is negative (no limit), when the limit is
     * positive and the last recorded use is outside the 24-hour window, or when fewer uses than
     * the limit are counted. Example: limit 3, 3 uses, last use 2 hours ago gives false for a
     * non-subscriber; a limit of 0 always gives false for them.
     */
    public boolean hasFreeImports() {
        int maxFreeImport = ColoringRemoteConfig.getInstance().maxFreeImport();
        long lastUseDate = events.getLong(FREE_IMPORT_LAST_USE_DATE, 0);

        boolean userIsSubscribed = ColoringBilling.getInstance().isUserSubscribed();
        boolean freeImportLimitNotSet = maxFreeImport < 0;
        boolean hasFreeImportsInNewDay = maxFreeImport > 0 && !isToday(lastUseDate);

        boolean hasStillUsesLeft = events.getInt(FREE_IMPORT_USED_TODAY, 0) < maxFreeImport;

        return userIsSubscribed || freeImportLimitNotSet || hasFreeImportsInNewDay || hasStillUsesLeft;
    }

    /**
     * The first use outside the 24-hour window resets the count to 1 and records the time; later
     * uses inside the window only increment, so the window is measured from that first use.
     */
    public void incrementImportsUsedCount() {

        Date today;
        if (ColoringRemoteConfig.getInstance().freeImportUseLocalTime()) {
            today = new Date();
        } else {
            today = NtpTime.nowWithLocalTime();
        }

        long lastUseDate = events.getLong(FREE_IMPORT_LAST_USE_DATE, 0);

        if (!isToday(lastUseDate)) {
            events.edit().putInt(FREE_IMPORT_USED_TODAY, 1).apply();
            events.edit().putLong(FREE_IMPORT_LAST_USE_DATE, today.getTime()).apply();
        } else {
            int uses = events.getInt(FREE_IMPORT_USED_TODAY, 0);
            events.edit().putInt(FREE_IMPORT_USED_TODAY, uses + 1).apply();
        }
    }

    /**
     * "Today" means within 24 hours of now in either direction, not the same calendar day.
     * Example: a use 23 hours ago counts, 25 hours ago does not, and a stored 0 never does. In NTP
     * mode with no NTP time it returns true, keeping the current window.
     */
    private boolean isToday(long receivedDate) {
        if (!ColoringRemoteConfig.getInstance().freeImportUseLocalTime() && null == NtpTime.now()) {
            return true;
        }
        Date today =  (ColoringRemoteConfig.getInstance().freeImportUseLocalTime() ? new Date() : NtpTime.now());
        long diff = Math.abs(receivedDate - today.getTime());
        // 86,400,000 milliseconds fits in an int.
        return diff <= (1000 * 60 * 60 * 24);
    }

    /**
     * Parsed into a raw ArrayList whose elements come from the stored JSON strings; the default
     * "[]" gives an empty list.
     */
    public ArrayList<String> getUserSearchHistory() {
        String serializedSearchHistory = events.getString(USER_SEARCH_HISTORY, "[]");
        Gson gson = new Gson();
        ArrayList userHistory = gson.fromJson(serializedSearchHistory, ArrayList.class);
        return userHistory;
    }

    /**
     * Moves the item to the front, first removing one existing equal entry so it is not listed
     * twice. Example: max 3 and [a,b,c] plus d becomes [d,a,b]; adding b to [a,b,c] gives [b,a,c].
     * A remote max of 0 means no trimming.
     */
    public ArrayList<String> addSearchHistoryItem(String historyItem) {
        Gson gson = new Gson();

        ArrayList userHistory = getUserSearchHistory();
        userHistory.remove(historyItem);
        userHistory.add(0, historyItem);

        if (userHistory.size() > ColoringRemoteConfig.getInstance().maxTagHistoryLength() && ColoringRemoteConfig.getInstance().maxTagHistoryLength() != 0) {

            // Copied into a new list so the saved and returned list is not a view of the longer
            // one.
            ArrayList<String> newUserHistory = new ArrayList<String>(userHistory.subList(0, ColoringRemoteConfig.getInstance().maxTagHistoryLength()));
            userHistory = newUserHistory;
        }

        String serializedSearchHistory = gson.toJson(userHistory);
        events.edit().putString(USER_SEARCH_HISTORY, serializedSearchHistory).apply();
        return userHistory;
    }


    public ArrayList<String> removeSearchHistoryItem(String historyItem) {
        Gson gson = new Gson();
        ArrayList userHistory = getUserSearchHistory();
        // Removes the first equal entry if present; an absent item leaves the list unchanged but
        // it is still saved.
        userHistory.remove(historyItem);
        String serializedSearchHistory = gson.toJson(userHistory);
        events.edit().putString(USER_SEARCH_HISTORY, serializedSearchHistory).apply();
        return userHistory;
    }


    public void setGlitterToggleEnabled(Boolean glitterToggle){
        events.edit().putBoolean(GLITTER_TOGGLE_ENABLED, glitterToggle).apply();
    }

    public Boolean getGlitterToggleEnabled(){
        return events.getBoolean(GLITTER_TOGGLE_ENABLED, false);
    }

    public Boolean glitterToggleEnabledExists(){
        // Lets callers tell a never-set toggle apart from one stored as false.
        return events.contains(GLITTER_TOGGLE_ENABLED);
    }

    public void setCrossPromoDisplayed(Boolean displayed){
        events.edit().putBoolean(CROSS_PROMO_DISPLAYED_IN_SESSION, displayed).apply();
    }

    public Boolean getCrossPromoDisplayed(){
        // Reads false until setCrossPromoDisplayed stores a value.
        return events.getBoolean(CROSS_PROMO_DISPLAYED_IN_SESSION, false);
    }
}
