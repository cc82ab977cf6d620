/*
 * Counts the distinct wrong pixels painted since the last correct one. When that count reaches a
 * remote-config threshold, it asks the listener once to show the wrong-pixel tutorial. Painting a
 * correct pixel or dismissing the tutorial clears the count and the latch. Eligibility is fixed at
 * construction from the remote config and the number of finished paintings.
 */
package com.oblalio.colorbynumberandroid.PaintingTutorial;

import android.graphics.Point;

import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.HashSet;
import java.util.Set;

public class WrongPixelTutorialManager {

    /**
     * A set of Points, so repeated taps on the same wrong pixel count only once.
     */
    private Set<Point> paintedPixels;
    private boolean wrongPixelOnboardIsShowing = false;
    private TutorialListener listener;
    private int wrongPixelsQuantityToShowOnboarding;
    private boolean shouldShowOnboardingWrongPixel;

    public WrongPixelTutorialManager(TutorialListener listener) {
        this.listener = listener;
        paintedPixels = new HashSet<>();
        shouldShowOnboardingWrongPixel = shouldShowOnboardingWrongPixel();
        wrongPixelsQuantityToShowOnboarding = ColoringRemoteConfig.getInstance().onboardingWrongPixelsQuantity();
    }

    public void wrongPixelPainted(int x, int y) {
        paintedPixels.add(new Point(x, y));
        // The latch is set even when onboarding is disabled, so no further checks fire until a
        // reset.
        if (paintedPixels.size() >= wrongPixelsQuantityToShowOnboarding && !wrongPixelOnboardIsShowing) {
            wrongPixelOnboardIsShowing = true;
            // The listener must be non-null whenever onboarding is enabled, since it is called
            // without a check.
            if (shouldShowOnboardingWrongPixel) {
                listener.onShowWrongPixelTutorial();
            }
        }
    }

    /**
     * Any correct pixel restarts the streak, so the tutorial needs the threshold number of
     * distinct wrong pixels with no correct pixel in between.
     */
    public void rightPixelPainted() {
        paintedPixels.clear();
        wrongPixelOnboardIsShowing = false;
    }

    public void wrongPixelTutorialDismissed() {
        wrongPixelOnboardIsShowing = false;
        paintedPixels.clear();
    }

    /**
     * With a minimum of 3 finished paintings, 2 completed gives true and 3 gives false; a negative
     * minimum keeps onboarding on regardless of the count.
     */
    private boolean shouldShowOnboardingWrongPixel() {
        ColoringRemoteConfig remoteConfig  = ColoringRemoteConfig.getInstance();
        return remoteConfig.onboardingWrongPixelsEnabled() && ( Get.get(ContentManager.class).getCompletedCount() < remoteConfig.minimumFinishedPaintingsForNoOnboarding() || remoteConfig.minimumFinishedPaintingsForNoOnboarding() < 0);
    }
}
