/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final StandInAd ad;

    private MaxRewardedAd(String adUnitId) {
        ad = new StandInAd(MaxAdFormat.REWARDED, adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewarded = INSTANCES.get(adUnitId);
        if (rewarded == null) {
            rewarded = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, rewarded);
        }
        return rewarded;
    }

    public void setListener(MaxRewardedAdListener listener) { ad.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { ad.revenueListener = listener; }
    public void loadAd() { ad.load(); }
    public boolean isReady() { return ad.ready; }

    /** Whether the user watches the next videos to their end; one closed early is hidden without a reward. */
    public static boolean watchedToEnd = true;

    /** The video plays to its end and the user gets the reward (unless the user closes it early). */
    public void showAd(String placement) {
        ad.show(placement, () -> {
            MaxRewardedAdListener listener = (MaxRewardedAdListener) ad.listener;
            if (listener == null || !watchedToEnd) return;
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward() {
                @Override public String getLabel() { return ""; }
                @Override public int getAmount() { return 0; }
            });
        });
    }
}
