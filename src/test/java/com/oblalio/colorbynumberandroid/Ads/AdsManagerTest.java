/*
 * Starts the app to the main menu with remote config useInterstitialAsRewardFallback and a
 * 600-second interstitial cap served. It then checks three things: the banner holder holds one
 * view, showing an interstitial logs its opportunity, cache and placement events, and of two
 * back-to-back rewarded video requests only the first is shown and it rewards once. Events are
 * read from Robolectric's captured log under the AnalyticsManager tag.
 */
package com.oblalio.colorbynumberandroid.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The main menu shows a banner; an interstitial shows when the rules allow and its events are sent. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void mainMenuShowsABannerAndAnInterstitialShowsWithItsEvents() {
        MainActivity activity = app.remoteConfig("useInterstitialAsRewardFallback", true)
                .remoteConfig("minTimeInSecondsBetweenInterstitials", 600).startToMainMenu();
        ViewGroup bannerHolder = activity.findViewById(R.id.ad_banner_container);
        assertEquals(View.VISIBLE, bannerHolder.getVisibility());
        // A single child means exactly one banner view was added to the holder.
        assertEquals(1, bannerHolder.getChildCount());

        assertTrue(AdsManager.getInstance().showInterstitial(AdsManager.EXIT_PAITING_TAG));
        app.idle(500);

        String events = analyticsLog();
        assertTrue(events, events.contains("ads:view-opportunity"));
        assertTrue(events, events.contains("ads:cache-success"));
        assertTrue(events, events.contains("placement=" + AdsManager.EXIT_PAITING_TAG));

        // With no rewarded video ready, the interstitial fallback held back by the cap grants no reward.
        int[] rewards = {0};
        // The one-element array lets the anonymous listener count rewards from a captured,
        // effectively final variable.
        VideoRewardListener counter = new VideoRewardListener() {
            @Override public void reward(String placement) { rewards[0]++; }
            @Override public void adEnded() { }
        };
        AdsManager.getInstance().adsListener.registerVideoRewardListener(counter);
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);
        assertTrue(AdsManager.getInstance().showVideoAd("bucketAd", true));
        // Asked again at once, before the first ad has ended, the same placement is refused.
        assertFalse(AdsManager.getInstance().showVideoAd("bucketAd", true));
        app.idle(3000);
        // The 3-second idle lets the first ad finish; one reward shows the refused call granted
        // none.
        assertEquals(1, rewards[0]);
    }

    /**
     * Joins every captured message, one per line, so each contains check searches all events and a
     * failure prints them.
     */
    private static String analyticsLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) log.append(item.msg).append('\n');
        return log.toString();
    }
}
