/*
 * Runs a seven-step daily reward streak. It keeps the index of the next reward and the time of the
 * last collection in SharedPreferences. init builds the reward list and then runs setup, which
 * restores that state, arms a one-shot timer for when the next reward is due, and listens for
 * "unlockMade" broadcasts. A reward can be collected only after 84,600,000 ms (23.5 hours) have
 * passed since the last collection or since the countdown started. Each collection persists the
 * new state and broadcasts "dailyRewardRefreshUI" so screens redraw.
 */
package com.oblalio.colorbynumberandroid.DailyReward.Manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DailyRewardManager {
    /**
     * Null until init runs; getInstance returns whatever init stored.
     */
    private static DailyRewardManager instance;
    private Activity activity;
    private SharedPreferences shaPref;
    private static final String CURRENT_REWARD_KEY = "currentRewardKey";
    private static final String LAST_TS_KEY = "lastTimestampKey";
    public ArrayList<View> collectViews;
    public ArrayList<RelativeLayout> cellViews;
    private ArrayList<DailyReward> rewards;
    /**
     * Next reward waiting to be collected; null when the stored index is past the end of the list.
     */
    private DailyReward currentReward;
    /**
     * Epoch millis of the last collection, or of the countdown start; 0 means the countdown has
     * not started.
     */
    private long lastCollectedTimestamp;

    public DailyRewardManager(Activity act){
        activity = act;
        // Preferences are opened only when an activity is given.
        if(activity != null) {
            shaPref = activity.getSharedPreferences( "DailyRewardManager", Context.MODE_PRIVATE);
        }
    }

    //singleton
    public static void init(Activity act){
        // The lock makes concurrent first calls build a single instance. buildRewards must run
        // before setup because setup reads rewards. Later calls with another activity are ignored.
        synchronized (DailyRewardManager.class) {
            if (instance == null) {
                instance = new DailyRewardManager(act);
                instance.buildRewards();
                instance.setup();
            }
        }
    }

    public static DailyRewardManager getInstance(){
        return instance;
    }

    //public methods
    public long timeTilNextReward(){
        // Example: last collected at 1,000,000 and now 50,000,000 gives 1,000,000 + 84,600,000 -
        // 50,000,000 = 35,600,000 ms left.
        if(canCollectPrize(currentReward)){
            return 0;
        } else {
            // No countdown yet, so there is nothing to wait for and 0 is returned, the same value
            // as "due now".
            if(lastCollectedTimestamp <= 0){
                return 0;
            }
            long currentTs = getCurrentDate().getTime();
            return lastCollectedTimestamp + 84600000L - currentTs;
        }
    }

    public void collectNextPrize(){
        if(canCollectNextPrize()) {
            // rewardID is used as a one-based position, so reward 3 is collected at list index 2.
            collectPrizeAt(currentReward.rewardID - 1);
        }
    }

    private void collectPrizeAt(int index) {
        // Only the upper bound is checked.
        if(index > rewards.size() - 1) return;

        DailyReward nextPrize = rewards.get(index);
        nextPrize.unlockReward();

        int newCurrentIndex = index + 1;

        // Moving past the last reward leaves currentReward null. The stored index then equals the
        // list size, which collectedAll reads as finished.
        if(withinBounds(newCurrentIndex)) {
            currentReward = rewards.get(newCurrentIndex);
        } else {
            currentReward = null;
        }
        // Resetting the timestamp here measures the next wait from this collection.
        lastCollectedTimestamp = getCurrentDate().getTime();

        SharedPreferences.Editor editor = shaPref.edit();
        editor.putInt(CURRENT_REWARD_KEY, newCurrentIndex);
        editor.putLong(LAST_TS_KEY, lastCollectedTimestamp);
        // commit writes synchronously, so the new index is stored before the refresh broadcast
        // goes out.
        editor.commit();

        ColoringAnalytics.getInstance().collectedPrizeFromReward(index);
        //Refreshing UI afterwards
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("dailyRewardRefreshUI"));
    }

    public boolean collectedAll() {
        // Reads the persisted index rather than currentReward. With 7 rewards, a stored 7 gives 7
        // > 6, which is true.
        int currentIndex = shaPref.getInt(CURRENT_REWARD_KEY, 0);

        return currentIndex > rewards.size() - 1;
    }

    public boolean canCollectNextPrize(){
        return canCollectPrize(currentReward);
    }

    public boolean canCollectPrize(DailyReward reward){
        // Also false once every reward is collected, because currentReward is then null.
        if(reward == null || currentReward == null) return false;
        if(lastCollectedTimestamp == 0) return false;
        // Only the current reward can be collected, so earlier and later gifts report false.
        if(reward.rewardID != currentReward.rewardID) return false;

        long currentTs = getCurrentDate().getTime();
        return currentTs >= lastCollectedTimestamp + 84600000L;
    }

    public void startCountIfNeeded() {
        if(!ColoringRemoteConfig.getInstance().getDailyRewardEnabled()){
            return;
        }

        // Only the first call records a start time; later calls keep the existing timestamp, so
        // the countdown is never restarted here.
        long lastTimestamp = shaPref.getLong(LAST_TS_KEY, 0);
        if(lastTimestamp == 0){
            long currentTimestamp = getCurrentDate().getTime();
            shaPref.edit().putLong(LAST_TS_KEY, currentTimestamp).commit();
            lastCollectedTimestamp = currentTimestamp;
        }
    }

    private void collectWithSubscription() {
        // Hard subscribers skip the waiting and receive every remaining reward at once.
        if(ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            if(currentReward == null) return;
            if(collectedAll()) return;
            // Each collectPrizeAt call advances currentReward, rewrites the timestamp, logs
            // analytics and sends its own refresh broadcast, once per remaining reward.
            int startingReward = currentReward.rewardID - 1;
            for(int i = startingReward; i < rewards.size(); i++) {
                collectPrizeAt(i);
            }
        }
    }

    //getter
    public DailyReward getCurrentReward(){
        return currentReward;
    }

    public ArrayList<DailyReward> getRewards(){
        return rewards;
    }

    public long getLastCollectedTimestamp() {
        return lastCollectedTimestamp;
    }

    //private methods
    private void setup(){
        // Same stored index that buildRewards handed to the factory, so the list and currentReward
        // agree.
        int currentIndex = shaPref.getInt(CURRENT_REWARD_KEY, 0);
        long lastTimestamp = shaPref.getLong(LAST_TS_KEY, 0);

        if(withinBounds(currentIndex)) {
            currentReward = rewards.get(currentIndex);
        }
        lastCollectedTimestamp = lastTimestamp;
        // With the feature off or the streak finished, no timer or receiver is created.
        if(collectedAll() || !ColoringRemoteConfig.getInstance().getDailyRewardEnabled()) {
            //no receiver needed when all rewards are collected or the feature is disabled
        } else { //normal functionality
            // One-shot timer; a 0 delay fires at once. The broadcast is sent from the timer's
            // background thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override public void run() {
                    // once the next reward is due, refreshing UI
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("dailyRewardRefreshUI"));
                }
            }, timeTilNextReward());

            //on Unlock receiver
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Runs on every "unlockMade" broadcast. It does nothing for users who are not
                    // hard subscribers.
                    collectWithSubscription();
                }
            }, new IntentFilter("unlockMade"));
        }
    }

    private void buildRewards(){
        int currentIndex = shaPref.getInt(CURRENT_REWARD_KEY, 0);
        // The factory receives the current progress index along with the activity.
        rewards = DailyRewardFactory.buildRewards(currentIndex, activity);
    }

    public void buildRewardsPrizeViews(ArrayList<View> collectableViews, ArrayList<View> cellViews) {
        // An exception from any view callable ends the loop. Views already added stay in the lists
        // and the error is reported to analytics.
        try {
            for (int index = 0; index < rewards.size(); index++) {
                DailyReward reward = rewards.get(index);
                if (reward.prizeCollectView != null) {
                    View collectView = reward.prizeCollectView.call();
                    collectableViews.add(collectView);
                }
                if(reward.prizeCellView != null) {
                    View cellView = reward.prizeCellView.call();
                    cellViews.add(cellView);
                }
            }
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
        }
    }

    //view getters
    public int imageForGift(DailyReward reward) {
        //return grey out image if we already have it or we cant collect it
        if(!canCollectPrize(reward)){
            return grayImageForGift(reward);
        }

        // Only rewardIDs 1 to 7 have images; the app variant chosen by AppInfo.isPBN picks the
        // artwork set.
        switch (reward.rewardID) {
            case 1:
                return (AppInfo.isPBN()) ? R.drawable.pbn_blue_gift : R.drawable.blue_gift;
            case 2:
                return (AppInfo.isPBN()) ? R.drawable.pbn_green_gift : R.drawable.green_gift;
            case 3:
                return (AppInfo.isPBN()) ? R.drawable.pbn_yellow_gift : R.drawable.yellow_gift;
            case 4:
                return (AppInfo.isPBN()) ? R.drawable.pbn_two_gifts : R.drawable.two_gifts;
            case 5:
                return (AppInfo.isPBN()) ? R.drawable.pbn_red_gift : R.drawable.red_gift;
            case 6:
                return (AppInfo.isPBN()) ? R.drawable.pbn_purple_gift : R.drawable.purple_gift;
            case 7:
                return (AppInfo.isPBN()) ? R.drawable.pbn_three_gifts : R.drawable.three_gifts;
        }

        // -1 is returned for any other rewardID instead of a resource id.
        return -1;
    }

    private int grayImageForGift(DailyReward reward) {
        switch (reward.rewardID) {
            case 1:
                return (AppInfo.isPBN()) ? R.drawable.pbn_blue_gift_gray : R.drawable.blue_gift_gray;
            case 2:
                return (AppInfo.isPBN()) ? R.drawable.pbn_green_gift_gray : R.drawable.green_gift_gray;
            case 3:
                return (AppInfo.isPBN()) ? R.drawable.pbn_yellow_gift_gray : R.drawable.yellow_gift_gray;
            case 4:
                return (AppInfo.isPBN()) ? R.drawable.pbn_two_gifts_gray : R.drawable.two_gifts_gray;
            case 5:
                return (AppInfo.isPBN()) ? R.drawable.pbn_red_gift_gray : R.drawable.red_gift_gray;
            case 6:
                return (AppInfo.isPBN()) ? R.drawable.pbn_purple_gift_gray : R.drawable.purple_gift_gray;
            case 7:
                return (AppInfo.isPBN()) ? R.drawable.pbn_three_gifts_gray : R.drawable.three_gifts_gray;
        }

        return -1;
    }

    private Date getCurrentDate() {
        // Remote config chooses between the device clock and NTP time. When NtpTime.now() returns
        // null, the device clock is used.
        boolean useLocalTime = ColoringRemoteConfig.getInstance().dailyRewardUseLocalTime();
        if(useLocalTime) {
            return new Date();
        } else {
            return (NtpTime.now() != null) ? NtpTime.now() : new Date();
        }
    }

    private boolean withinBounds(int index) {
        // Valid indices run from 0 to size - 1; an empty list has no index in bounds.
        return index >= 0 && index <= rewards.size() - 1;
    }
}
