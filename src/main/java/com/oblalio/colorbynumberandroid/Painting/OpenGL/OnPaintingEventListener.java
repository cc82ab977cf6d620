/*
 * Callbacks the painting code raises to its host about bucket fills, painted regions, long-press
 * state, pixel-guide state, time-lapse saving, color updates and sharing.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

import android.graphics.RectF;

public interface OnPaintingEventListener {
    void onBucketPaintedLayer(int group);
    void onLongPressDisable();
    void onLongPressEnable(RectF bounds);
    void onUserUsedBucket(int color, int fromId, int toId);
    void onUserPaintedRegion(int x, int y, int nrPaint, int nrExpected, boolean partialExport, boolean updateColors);
    void onPaintingWithFinishedColor(int x, int y);
    void onBucketUseFailed();
    void onBucketPaintDone(int group, int x, int y, int coloredPixels);
    void onReadyToPaint();
    void onNeedsToUpdateColors();
    void onPaintRequestTimeLapseSave(boolean close, boolean needsSyncing);
    void updateHelpPixelDirection(RectF bounds);
    void goToShare();
    void onPixelGuideInitialized();
    void onPixelGuideDismissed();
}
