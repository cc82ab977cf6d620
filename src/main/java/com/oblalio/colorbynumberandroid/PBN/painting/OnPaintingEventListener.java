/*
 * Callbacks through which the painting code reports events to a single listener. These cover user
 * painting and colour completion, scrolling, zooming, scaling and long-press gestures, readiness
 * to paint, rendering errors, and timelapse playback and video export progress, results and
 * errors. Every method returns nothing, so the listener only receives the events.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import com.oblalio.colorbynumberandroid.Utils.Utils;

public interface OnPaintingEventListener {

    void onUserPaintedRegion(int pbnColor, int singleColor);

    void progressOnTimelapseExport(float progress);

    void onReadyToPaint();

    void onPaintingWithFinishedColor();

    void onColorCompleted(int compleatedColor);

    void onUserScrolled(Utils.Vector2D scrollDiff);

    void onUserScrolled(Utils.Vector2D scrollDiff, final Runnable animLoopAction);

    void onUserScrolledEnded();

    void onZoomChanged(float zoomDiff, Utils.Vector2D focusCenter);

    void onNeedsToUpdateColors();

    void onLongPressEnable(final RectF colorBounds);

    void onLongPressDisable();

    void onScaleBegin(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);

    void onRenderingError(Throwable throwable);

    void onTimelapseVideoExportEnded(String timelapseLink);

    void onTimelapseVideoExportError(Throwable e);

    void onTimelapseEnd();
}
