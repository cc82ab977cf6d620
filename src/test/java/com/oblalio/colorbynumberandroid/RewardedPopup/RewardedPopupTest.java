package com.oblalio.colorbynumberandroid.RewardedPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/**
 * J14: changing the menu tab offers the rewarded popup; giving it up grants nothing, watching the
 * ad stand-in's video adds the generated finders to the counter.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedPopupTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void watchingTheRewardedVideoAddsFindersAndGivingUpAddsNothing() {
        MainActivity activity = app.remoteConfig("rewardedPopupEnabled", true).remoteConfig("rewardedOnChangeMenuTab", true)
                .remoteConfig("rewardedPopupInterval", 0).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);
        long finders = SimplePreferencesDataManager.getRegionFinders(activity);

        RewardedPopupFragment popup = openPopupByChangingTab(R.id.dailyTabSelector);
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_lose_button_holder));
        assertEquals(finders, SimplePreferencesDataManager.getRegionFinders(activity));

        popup = openPopupByChangingTab(R.id.galleryTabSelector);
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_open_button_holder));
        int reward = RewardedPopupManager.getFinderReward();
        assertTrue(reward >= 5);
        // (The popup closes when its reward animation ends; Robolectric's windows are not visible,
        // so Lottie does not play it here.)
        app.runUntil(() -> SimplePreferencesDataManager.getRegionFinders(activity) == finders + reward, 10000);
    }

    private RewardedPopupFragment openPopupByChangingTab(int tabId) {
        View menu = app.currentFragment().requireView();
        app.click(menu.findViewById(tabId));
        app.runUntil(() -> StackController.getInstance().top() instanceof RewardedPopupFragment, 5000);
        app.idle(500);
        return (RewardedPopupFragment) StackController.getInstance().top();
    }
}
