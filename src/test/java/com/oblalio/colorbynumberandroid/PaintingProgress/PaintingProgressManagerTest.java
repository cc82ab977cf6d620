/*
 * Drives the painting-progress gift through AppTestSupport. Remote config switches the feature on,
 * the downloaded heart picture opens in the colouring screen and the bucket fills the red cells.
 * The test then accepts the gift popup and waits for the pixel-finder count to grow by exactly the
 * ad reward. The find helper searches every fragment and, recursively, each child fragment
 * manager, so the popup is found whichever manager holds it.
 */
package com.oblalio.colorbynumberandroid.PaintingProgress;

import static com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport.tap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Progress gifts: passing a milestone of the painting progress offers its gift, and the ad
 * behind it gives the pixel finders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingProgressManagerTest {

    @Test
    public void passingAMilestoneGivesItsGift() throws Exception {
        AppTestSupport app = new AppTestSupport().remoteConfig("paintingProgressEnabled", true);
        app.startToMainMenu();
        ColoringFragment screen = PixelPictureSupport.open(app, PixelPictureSupport.downloadHeart(app));
        // Read before painting, so the final wait compares against the count as it stood before
        // the gift. The condition is an exact equality, so any other change to the finders would
        // keep it from holding.
        int finders = EventManager.getInstance().getRemaniningPixelFinders();

        // 114 cells make tier 1, whose gift waits at 50%; the bucket paints the 102 red ones.
        app.click(screen.getView().findViewById(R.id.imageViewBucketRipple));
        // With 102 of 114 cells painted, progress is about 89%, well past the 50% milestone.
        tap(app, screen, 3, 3);
        app.runUntil(() -> find(app.activity().getSupportFragmentManager()) != null, 20000);
        app.click(find(app.activity().getSupportFragmentManager()).getView().findViewById(R.id.progress_popup_yes_button));

        app.runUntil(() -> EventManager.getInstance().getRemaniningPixelFinders()
                == finders + PaintingProgressManager.getRewardForAd(), 20000);
    }

    private static PaintingProgressRewardPopup find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Popups whose view is not yet created are skipped, so the caller can always call
            // findViewById on the result.
            if (fragment instanceof PaintingProgressRewardPopup && fragment.getView() != null) {
                return (PaintingProgressRewardPopup) fragment;
            }
            PaintingProgressRewardPopup inner = find(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
