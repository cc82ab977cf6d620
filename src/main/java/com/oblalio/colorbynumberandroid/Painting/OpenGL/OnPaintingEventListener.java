package com.oblalio.colorbynumberandroid.Painting.OpenGL;

import android.graphics.RectF;

/**
 * Callbacks from the painting view to its host for region and bucket painting, long press, pixel
 * guide, time-lapse saving and sharing.
 */
public interface OnPaintingEventListener {
    void onBucketPaintedLayer(int layerId);
    void onLongPressDisable();
    void onLongPressEnable(RectF bounds);
    void onUserUsedBucket(int color, int fromId, int toId);
    void onUserPaintedRegion(int startColor, int colorId, int groupId, int layerId, boolean immediate, boolean blocked);
    void onPaintingWithFinishedColor(int colorId, int groupId);
    void onBucketUseFailed();
    void onBucketPaintDone(int startColor, int colorId, int groupId, int layerId);
    void onReadyToPaint();
    void onNeedsToUpdateColors();
    void onPaintRequestTimeLapseSave(boolean close, boolean needsSyncing);
    void updateHelpPixelDirection(RectF bounds);
    void goToShare();
    void onPixelGuideInitialized();
    void onPixelGuideDismissed();
}
