/*
 * Decides whether a rewarded-video popup may appear at a named placement and, if it may, rolls a
 * finder or bucket reward for it. A singleton built by init() from an Activity combines
 * remote-config switches, a percentage chance, the ad cache state and a minimum gap since the last
 * shown popup. didShowReward() stores that last-shown time in a private SharedPreferences file.
 * generateReward() writes the rolled amounts into static fields, which the static getters expose
 * until resetReward() zeroes them. getInstance() throws unless init() has run.
 */
package com.oblalio.colorbynumberandroid.RewardedPopup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.Random;

public class RewardedPopupManager {
    private static final String TAG = "RewardedPopupManager";

    public static final String ENTER_PAINTING_TAG = "rewardedOnEnterPainting";
    public static final String EXIT_PAITING_TAG = "rewardedOnExitPainting";
    public static final String ENTER_CANVAS_TAG = "rewardedOnEnterCanvas";
    public static final String EXIT_CANVAS_TAG = "rewardedOnExitCanvas";
    public static final String EXIT_SHARE_TAG = "rewardedOnExitShare";
    public static final String CHANGE_TAB_TAG = "rewardedOnChangeMenuTab";
    public static final String FINISH_PAINTING_TAG = "rewardedOnFinishPainting";

    private static final String SHARED_PREFS_PATH = "rewardedPopup";
    private static final String SHARED_PREFS_TIMESTAMP_KEY = "lastRewardedPopupTimestamp";

    private static RewardedPopupManager instance;
    private SharedPreferences sharedPreferences;

    /**
     * Working copy only; the value stored in preferences is what counts, and it is reloaded on
     * every interval check.
     */
    private long lastRewadedTimestamp;

    /**
     * Static, so the last rolled reward outlives the instance and is read without getInstance().
     */
    private static int finderReward, bucketReward;

    private RewardedPopupManager(Activity activity){
        lastRewadedTimestamp = 0L;

        this.sharedPreferences = activity.getSharedPreferences(SHARED_PREFS_PATH, Context.MODE_PRIVATE);
    }

    public static void init(Activity activity) {
        if (instance == null){
            synchronized (RewardedPopupManager.class){
                if (instance == null){
                    instance = new RewardedPopupManager(activity);
                }
            }
        }
    }

    public static RewardedPopupManager getInstance(){
        synchronized (RewardedPopupManager.class) {
            if (instance == null){
                throw new IllegalStateException ("Call init() first!");
            }
            return instance;
        }
    }

    /**
     * All four checks run before they are combined, so the no-cache analytics event and the random
     * draw happen even for an invalid tag; the displayed event is logged only when every check
     * passes.
     */
    public boolean shouldShowRewardedOnPlacement(String tag) {
        if (!ColoringRemoteConfig.getInstance().rewardedPopupEnabled()) return false;
        boolean validTag  = isPlacementTagValid(tag);
        boolean enabledTag = validTag ? ColoringRemoteConfig.getInstance().isRewardedPopupEnabledOnTag(tag) : false;
        boolean thereIsCached = isVideoReady();
        boolean outsideProbability = shouldShowRewarded();
        boolean shouldShowRewarded =  (validTag) && (enabledTag) && (thereIsCached) && (outsideProbability);
        if(shouldShowRewarded) {
            ColoringAnalytics.getInstance().rewardedPopupDisplayed(tag);
        }
        return shouldShowRewarded;
    }

    public boolean shouldShowRewarded() {
        if (!ColoringRemoteConfig.getInstance().rewardedPopupEnabled()) return false;
        int percentage = ColoringRemoteConfig.getInstance().rewardedPopupPercentage();
        if (percentage <= 0) return false;
        Random random = new Random();
        //Generate a number between 0 and 100
        int number = random.nextInt(100 + 1);
        boolean outsideProbability = number <= percentage;
        boolean timeIntervalReady = isTimeIntervalReady();
        return (outsideProbability) && (timeIntervalReady);
    }

    private boolean isTimeIntervalReady(){
        // No stored timestamp means didShowReward() has never run, so there is no interval to wait
        // out.
        if (!sharedPreferences.contains(SHARED_PREFS_TIMESTAMP_KEY)) return true;
        long currentTimestamp = System.currentTimeMillis();
        long rewardedPopupInterval = ColoringRemoteConfig.getInstance().rewardedPopupInterval();
        lastRewadedTimestamp = getLongInfoForKey(SHARED_PREFS_TIMESTAMP_KEY, currentTimestamp);
        long timePassedSinceLastRewardedPopup = currentTimestamp - lastRewadedTimestamp;
        // The remote interval is in seconds. For example, an interval of 300 with a stored time of
        // 1,000,000 ms and now at 1,200,000 ms gives 200,000 < 300,000, so the result is false. A
        // stored time at or after now also counts as ready.
        return timePassedSinceLastRewardedPopup <= 0 || timePassedSinceLastRewardedPopup >= rewardedPopupInterval * 1000;
    }

    private boolean isVideoReady(){
        boolean thereIsCached = AdsManager.getInstance().isVideoReadyToShow();
        if(!thereIsCached) {
            ColoringAnalytics.getInstance().rewardedPopupFailedNoCache();
        }
        return thereIsCached;
    }

    /**
     * Null and empty are rejected first; only the seven placement constants above are accepted.
     */
    private boolean isPlacementTagValid(String placementTag){
        if (placementTag == null || placementTag.length() == 0) return false;
        return (placementTag.equals(ENTER_PAINTING_TAG)) ||
                (placementTag.equals(EXIT_PAITING_TAG)) ||
                (placementTag.equals(ENTER_CANVAS_TAG)) ||
                (placementTag.equals(EXIT_CANVAS_TAG)) ||
                (placementTag.equals(EXIT_SHARE_TAG))  ||
                (placementTag.equals(CHANGE_TAB_TAG))  ||
                (placementTag.equals(FINISH_PAINTING_TAG));
    }

    interface RewardGenerationCompletionHandler {
        void onComplete(int finderReward, int bucketReward);
    }

    /**
     * The handler is called synchronously with exactly one of the two amounts set. The quantity is
     * drawn uniformly from the remote-config array, which must be non-empty or nextInt(0) throws.
     */
    public void generateReward(RewardGenerationCompletionHandler handler) {
        Random random = new Random();
        finderReward = 0;
        bucketReward = 0;
        int[] array = ColoringRemoteConfig.getInstance().rewardedPopupRewardQuantity();
        int quantity = array[random.nextInt(array.length)];
        int rewardType;
        if (AppInfo.isPBN()) {
            rewardType = 0; // Only finders can be given in PBN
        } else {
            // This yields 1 or 2 with equal odds. An even value (2, or PBN's 0) gives finders, and
            // 1 gives buckets.
            rewardType = (random.nextInt(2) + 1);
        }
        if (rewardType%2 == 0) { finderReward = quantity; Log.d(TAG, "generateReward: " + quantity + " finders" ); }
        else {bucketReward = quantity; Log.d(TAG, "generateReward: " + quantity + " buckets" );}
        handler.onComplete(finderReward, bucketReward);
    }

    public static int getFinderReward() {
        return finderReward;
    }

    public static int getBucketReward() {
        return bucketReward;
    }

    public void resetReward() {
        bucketReward = 0;
        finderReward = 0;
    }

    /**
     * The stored time is what isTimeIntervalReady() measures the popup gap from.
     */
    public void didShowReward() {
        try {
            setLongInfoForKey(SHARED_PREFS_TIMESTAMP_KEY, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any read failure, such as the key holding a non-long value, falls back to the default.
     */
    private long getLongInfoForKey(String key, long defaultValue) {
        try {
            return sharedPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private void setLongInfoForKey(String key, long value) {
        try {
            // apply() commits in memory at once and writes to disk in the background.
            sharedPreferences.edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps interstitial names to rewarded placement tags. Unknown names come back unchanged and
     * pass isPlacementTagValid() only if they already are a rewarded tag. A null argument throws
     * NullPointerException from the string switch.
     */
    public String getCorrespondingPlacementTag(String interstitialTag){
        switch (interstitialTag){
            case "ExitCanvas":
                return EXIT_CANVAS_TAG;
            case "ExitPainting":
                return EXIT_PAITING_TAG;
            case "EnterCanvas":
                return ENTER_CANVAS_TAG;
            case "EnterPainting":
                return ENTER_PAINTING_TAG;
            case "ExitShare":
                return EXIT_SHARE_TAG;
            default:
                return interstitialTag;
        }
    }

}
