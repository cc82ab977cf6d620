package com.oblalio.colorbynumberandroid.AdReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reward multiplier: out of region finders in a PBN picture, the finder button plays a
 * rewarded ad; with remote config showAdRewardPopup served, the reward popup offers to multiply it,
 * and a second ad adds twice the reward again: three times the reward in all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdRewardPopupTest {
    private static final String ID = "lifestyle_vol01_02_prettyprincess";
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theMultiplierTriplesTheFinderReward() {
        app.remoteConfig("introductionImageEnabled", false).remoteConfig("showAdRewardPopup", true).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        Context context = app.activity();
        SimplePreferencesDataManager.setRegionFinders(0, context);
        app.openPainting(ID);
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);

        app.click(app.currentFragment().requireView().findViewById(R.id.pixelFinderPlaceholder));
        app.runUntil(() -> StackController.getInstance().top() instanceof AdRewardPopup, 5000);
        int reward = PaintingProgressManager.getRewardForAd();
        assertEquals(reward, SimplePreferencesDataManager.getRegionFinders(context));
        View offer = StackController.getInstance().top().requireView();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tripleButtonLinearLayout).getVisibility());

        app.click(offer.findViewById(R.id.tripleButtonLinearLayout));
        app.runUntil(() -> StackController.getInstance().top() instanceof AdRewardPopup
                && StackController.getInstance().top().requireView() != offer, 5000);
        assertEquals(3 * reward, SimplePreferencesDataManager.getRegionFinders(context));
        Fragment second = StackController.getInstance().top();
        View total = second.requireView();
        // The chain's one multiply opportunity is used: the second popup only collects.
        assertEquals(View.GONE, total.findViewById(R.id.tripleButtonLinearLayout).getVisibility());
        app.click(total.findViewById(R.id.collectButton));
        assertFalse(second.isAdded());
    }
}
