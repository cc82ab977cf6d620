package com.oblalio.colorbynumberandroid.PaintingTutorial;

/**
 * Told by the tutorial managers when their onboarding is due.
 */
public interface TutorialListener {

    void onShowWrongPixelTutorial();

    void onShowNoColorTutorial();
}
