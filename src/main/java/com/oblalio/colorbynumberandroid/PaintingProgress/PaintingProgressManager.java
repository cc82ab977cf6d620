/*
 * Static helpers that read painting-progress settings from ColoringRemoteConfig and show the
 * reward ad. A process-wide counter of successfully shown ads drives getAdTag. Both showAd and
 * getRewardTextId call getAdTag, so reward text picked before showAd matches the tag the ad is
 * shown under.
 */
package com.oblalio.colorbynumberandroid.PaintingProgress;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class PaintingProgressManager {
    private static final String TAG = "PaintingProgressManager";

    /**
     * Counts only ads whose show call returned true. It is shared by all callers for the life of
     * the process.
     */
    private static int adsShown = 0;

    public static final String BucketAdTag = "paintingProgressBucketAd";
    public static final String FinderAdTag = "paintingProgressFinderAd";

    public static boolean isPaintingProgressEnabled() {
        return ColoringRemoteConfig.getInstance().isPaintingProgressEnabled();
    }

    public static Float[] getMilestones(int region) {
        Float[] ret = new Float[0];
        // Regions of zero or below get an empty array without consulting remote config.
        if (region > 0) {
            ret = ColoringRemoteConfig.getInstance().getPaintingProgressMilestones(region);
        }
        return ret;
    }

    public static Integer[] getTierRegions() {
        return ColoringRemoteConfig.getInstance().getPaintingProgressRegions();
    }

    public static int getRewardForAd() {
        return ColoringRemoteConfig.getInstance().getPaintingProgressReward();
    }

    public static int getPopupCloseButtonDelayMs() {
        return ColoringRemoteConfig.getInstance().getPaintingProgressPopupCloseButtonDelayMs();
    }

    public static boolean showAd() {
        boolean ret = false;
        String adTag = getAdTag();
        // Remote config picks an interstitial or a video ad. Either way, analytics receive the tag
        // and whether the ad showed.
        if (ColoringRemoteConfig.getInstance().useInterstitialInPaintingProgress()) {
            ret = AdsManager.getInstance().showInterstitial(adTag);
        } else {
            ret = AdsManager.getInstance().showVideoAd(adTag, false);
        }

        ColoringAnalytics.getInstance().onPaintingProgressAdDisplay(adTag, ret);

        if (ret) {
            adsShown++;
        }
        return ret;
    }

    private static String getAdTag() {
        String adTag = FinderAdTag;
        // Non-PBN builds alternate by successes: adsShown 0 gives finder, 1 gives bucket, 2 gives
        // finder again. PBN builds always use finder.
        if(!AppInfo.isPBN() && adsShown % 2 != 0) {
            adTag = BucketAdTag;
        }
        return adTag;
    }

    public static int getRewardTextId() {
        // Stays 0 only if the tag matches neither constant, which getAdTag never returns.
        int id = 0;
        String adTag = getAdTag();
        if(adTag.equals(FinderAdTag)) {
            id = AppInfo.findersText();
        } else if(adTag.equals(BucketAdTag)) {
            id = R.string.buckets_text;
        }
        return id;
    }
}
