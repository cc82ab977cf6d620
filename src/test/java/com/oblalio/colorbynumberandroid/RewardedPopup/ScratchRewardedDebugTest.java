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
 * ad stand-in's video adds the generated finders to the counter and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchRewardedDebugTest {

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

        System.out.println("DBG after lose top=" + StackController.getInstance().top() + " added=" + popup.isAdded());
        popup = openPopupByChangingTab(R.id.galleryTabSelector);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG second winvis=" + popup.getView().getWindowVisibility() + " startvis=" + app.activity().getWindow().getDecorView().getWindowVisibility() + " " + popup + " added=" + popup.isAdded() + " listener=" + AdsManager.getInstance().adsListener.getRewardListener() + " ready=" + AdsManager.getInstance().isVideoReadyToShow());
        app.click(popup.requireView().findViewById(R.id.rewarded_popup_open_button_holder));
        System.out.println("DBG layoutVis=" + popup.getView().findViewById(R.id.rewarded_popup_layout).getVisibility() + " ready=" + AdsManager.getInstance().isVideoReadyToShow() + " openListener=" + popup.getView().findViewById(R.id.rewarded_popup_open_button_holder).hasOnClickListeners());
        for (int k = 0; k < 3; k++) { app.idle(200); com.airbnb.lottie.LottieAnimationView av = popup.getView() == null ? null : popup.getView().findViewById(R.id.rewarded_popup_rewardAnimation); System.out.println("DBG top=" + StackController.getInstance().top() + " finders=" + SimplePreferencesDataManager.getRegionFinders(activity) + " winvis=" + (av == null ? null : av.getWindowVisibility() + "/" + av.isAttachedToWindow()) + " shown=" + (av == null ? null : av.isShown() + "/" + av.getDrawable() + "/" + (av.getDrawable() == null ? null : av.getDrawable().isVisible()) + "/" + av.getWidth() + "/" + av.getDuration() + "/" + android.provider.Settings.Global.getFloat(av.getContext().getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, -1f)) + " anim=" + (av == null ? null : av.isAnimating() + "/" + av.getProgress() + "/" + av.getComposition())); }
        int reward = RewardedPopupManager.getFinderReward();
        assertTrue(reward >= 5);
        assertEquals(finders + reward, SimplePreferencesDataManager.getRegionFinders(activity));
    }

    private RewardedPopupFragment openPopupByChangingTab(int tabId) {
        View menu = app.currentFragment().requireView();
        app.click(menu.findViewById(tabId));
        app.runUntil(() -> StackController.getInstance().top() instanceof RewardedPopupFragment, 5000);
        app.idle(500);
        return (RewardedPopupFragment) StackController.getInstance().top();
    }
}
