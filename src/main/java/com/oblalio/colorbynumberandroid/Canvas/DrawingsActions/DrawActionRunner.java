package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelAction;

/**
 * What an action needs to be undone or redone: pixel writes on the painting and a texture upload.
 */
public interface DrawActionRunner {
    void performAction(PixelAction action);

    void performActions(Iterable<PixelAction> pixelActions);

    void paintPixel(int pX, int pY, int color);

    void paintPixel(int pX, int pY, int color, boolean applyToTexture);

    void updateTexture();
}
