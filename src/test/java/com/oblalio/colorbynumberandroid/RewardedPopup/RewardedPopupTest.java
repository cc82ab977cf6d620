package com.oblalio.colorbynumberandroid.RewardedPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Changing the menu tab offers the rewarded popup, its reward animation showing nothing
 * before the video; giving it up, or closing the ad stand-in's
 * video before its end, grants nothing; watching the video adds the generated finders to the
 * counter and the popup closes when its reward animation ends.
 * (Robolectric marks its windows visible only with native graphics; in a window that is not
 * visible Lottie holds the reward animation back, and the popup would never close.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardedPopupTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        MaxRewardedAd.watchedToEnd = true;
        app.stop();
    }

    @Test
    public void watchingTheRewardedVideoAddsFindersAndGivingUpOrClosingItEarlyAddsNothing() {
        MainActivity activity = app.remoteConfig("rewardedPopupEnabled", true).remoteConfig("rewardedOnChangeMenuTab", true)
                .remoteConfig("rewardedPopupInterval", 0).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);
        long finders = SimplePreferencesDataManager.getRegionFinders(activity);

        RewardedPopupFragment popup = openPopupByChangingTab(R.id.dailyTabSelector);
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_lose_button_holder));
        assertFalse(popup.isAdded());
        assertEquals(finders, SimplePreferencesDataManager.getRegionFinders(activity));

        // The user closes the video early: no reward; the hidden popup waits until back is pressed.
        MaxRewardedAd.watchedToEnd = false;
        popup = openPopupByChangingTab(R.id.galleryTabSelector);
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_open_button_holder));
        app.idle(2000);
        assertEquals(finders, SimplePreferencesDataManager.getRegionFinders(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(500);
        assertFalse(popup.isAdded());
        assertEquals(finders, SimplePreferencesDataManager.getRegionFinders(activity));

        MaxRewardedAd.watchedToEnd = true;
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);
        popup = openPopupByChangingTab(R.id.dailyTabSelector);
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_open_button_holder));
        int reward = RewardedPopupManager.getFinderReward();
        assertTrue(reward >= 5);
        RewardedPopupFragment watched = popup;
        app.runUntil(() -> SimplePreferencesDataManager.getRegionFinders(activity) == finders + reward && !watched.isAdded(), 10000);
    }

    private RewardedPopupFragment openPopupByChangingTab(int tabId) {
        View menu = app.currentFragment().requireView();
        app.click(menu.findViewById(tabId));
        app.runUntil(() -> StackController.getInstance().top() instanceof RewardedPopupFragment, 5000);
        app.idle(500);
        RewardedPopupFragment popup = (RewardedPopupFragment) StackController.getInstance().top();
        // Until the reward, the reward animation shows nothing over the card.
        LottieAnimationView reward = popup.requireView().findViewById(R.id.rewarded_popup_rewardAnimation);
        app.runUntil(() -> reward.getComposition() != null, 5000);
        Bitmap shown = Bitmap.createBitmap(reward.getWidth(), reward.getHeight(), Bitmap.Config.ARGB_8888);
        reward.draw(new Canvas(shown));
        assertTrue(shown.sameAs(Bitmap.createBitmap(reward.getWidth(), reward.getHeight(), Bitmap.Config.ARGB_8888)));
        return popup;
    }
}
