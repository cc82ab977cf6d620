package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.graphics.RectF;

import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;

/**
 * Events of the drawing canvas. The renderer calls most of them on the GL thread.
 */
public interface CanvasEventListener {
    void onTapWithNoneTool();

    void onUserPickedColor(int color);

    void onUserDidAction(Action action);

    void onUserPaintedPixel(int x, int y, Integer color);

    void onUserErasedPixel(int x, int y);

    void onSurfaceReady();

    boolean canConsume(UserTools tool);

    // The aim rectangle is in view coordinates; its left/top is the painted point.
    void onSwipePainting(RectF rectF);

    void onSwipePaintingEnabled(RectF rectF);

    void onSwipePaintingDisabled();
}
