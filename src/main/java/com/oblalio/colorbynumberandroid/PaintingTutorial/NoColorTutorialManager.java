/*
 * Counts the distinct pixels painted with no color selected. Once the count reaches a
 * remote-config threshold, it asks the listener a single time to show the no-color tutorial.
 * Eligibility is computed once, at construction. clearTutorial resets both the count and the latch
 * so the tutorial can trigger again.
 */
package com.oblalio.colorbynumberandroid.PaintingTutorial;

import android.graphics.Point;

import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.HashSet;
import java.util.Set;

public class NoColorTutorialManager {

    /**
     * Point compares by coordinates, so tapping the same pixel twice counts once.
     */
    private Set<Point> paintedPixels;
    private boolean tutorialIsShowing = false;
    private boolean shouldShowOnboarding;
    private TutorialListener listener;
    private int pixelsQuantityToShow;

    public NoColorTutorialManager(TutorialListener listener) {
        this.listener = listener;
        paintedPixels = new HashSet<>();
        shouldShowOnboarding = setupOnboarding();
        pixelsQuantityToShow = ColoringRemoteConfig.getInstance().onboardingNoPixelsQuantity();
    }

    public void pixelPaintedWithoutColor(int x, int y) {
        paintedPixels.add(new Point(x, y));
        // The latch is set even when onboarding is off or the listener is null, so nothing more
        // triggers until clearTutorial.
        if (paintedPixels.size() >= pixelsQuantityToShow && !tutorialIsShowing) {
            tutorialIsShowing = true;
            if (shouldShowOnboarding && listener != null) {
                listener.onShowNoColorTutorial();
            }
        }
    }

    public void clearTutorial() {
        paintedPixels.clear();
        tutorialIsShowing = false;
    }

    public boolean shouldShowOnboarding() {
        return shouldShowOnboarding;
    }

    /**
     * True when the remote flag is on and either the finished-painting count is below the minimum
     * or the minimum is negative (no limit); with a minimum of 3, 2 finished gives true and 3
     * gives false.
     */
    private boolean setupOnboarding() {
        return ColoringRemoteConfig.getInstance().onboardingWrongPixelsEnabled() && (Get.get(ContentManager.class).getCompletedCount() < ColoringRemoteConfig.getInstance().minimumFinishedPaintingsForNoOnboarding() || ColoringRemoteConfig.getInstance().minimumFinishedPaintingsForNoOnboarding() < 0);
    }
}
