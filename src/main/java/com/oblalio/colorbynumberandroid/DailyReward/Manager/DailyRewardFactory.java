/*
 * Picks the reward table for the running app: PBNRewards when AppInfo says Paint by Number,
 * CBNRewards otherwise, for the reward list and both kinds of image.
 */
package com.oblalio.colorbynumberandroid.DailyReward.Manager;

import android.app.Activity;
import android.content.Context;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;

import java.util.ArrayList;

/**
 * Picks the reward cycle of the running flavour: PBNRewards for Paint by Number, CBNRewards otherwise.
 */
public class DailyRewardFactory {

    public static ArrayList<DailyReward> buildRewards(int currentReward, Activity activity) {
        return AppInfo.isPBN() ? PBNRewards.buildRewards(currentReward, activity) : CBNRewards.buildRewards(currentReward, activity);
    }

    public static int getThumbImage(int rewardID) {
        return AppInfo.isPBN() ? PBNRewards.getThumbImage(rewardID) : CBNRewards.getThumbImage(rewardID);
    }

    public static int getPrizeImage(int rewardID) {
        return AppInfo.isPBN() ? PBNRewards.getPrizeImage(rewardID) : CBNRewards.getPrizeImage(rewardID);
    }

    /**
     * Rounds to the nearest pixel. Example: 16 dp at density 2.75 gives 44.0, so 44 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
