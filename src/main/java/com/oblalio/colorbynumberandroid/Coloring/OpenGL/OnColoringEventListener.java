package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.graphics.RectF;

/**
 * Callbacks from the coloring view and its renderer to the painting screen.
 */
public interface OnColoringEventListener {
    /**
     * color is the group the pixel was painted with (0 = erased), group the pixel's own group.
     */
    void onUserPaintedRegion(int x, int y, int color, int group, boolean isAutoFinish);

    void onShouldExport(boolean returnTimelapse, boolean returnProgress, boolean returnFinished);

    void onUserUsedBucket(int group, int x, int y);

    void onBucketPaintedLayer(int color);

    void onBucketPaintDone(int lastTouchedColor, int x, int y, int paintedTotal);

    void onBucketUseFailed();

    void onPaintRequestTimeLapseSave(boolean returnTimelapse, boolean returnFinished);

    void onReadyToPaint();

    void onLongPressDisable();

    void onLongPressEnable(RectF rect);

    void goToShare();

    void updateHelpPixelDirection(RectF pixelBounds);

    void onPixelGuideInitialized();

    void onPixelGuideDismissed();

    void onNeedsToUpdateColors();

    void onPaintingWithFinishedColor(int x, int y);
}
