/*
 * Records one flood fill as the list of pixels it changed, so the fill can be reversed and
 * replayed as a single step.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BucketAction implements Action {
    private int usedColor;

    private PixelPosition initialPoint;
    /**
     * Each entry keeps the color that undo paints back. The list is a copy, so later changes to
     * the caller's collection do not affect it.
     */
    private List<Pixel> pixelsPainted;


    public BucketAction(Collection<Pixel> pixels, PixelPosition initialPoint, int usedColor) {
        this.usedColor = usedColor;
        this.initialPoint = initialPoint;
        this.pixelsPainted = new ArrayList<>(pixels);
    }

    public void addPixel(Pixel pixel) {
        pixelsPainted.add(pixel);
    }

    public int size() {
        return pixelsPainted.size();
    }

    @Override
    public void undo(DrawActionRunner runner) {
        for (Pixel pixel : pixelsPainted) {
            runner.paintPixel(pixel.position.x, pixel.position.y, pixel.state.color, false);
        }
        // The texture is refreshed once, after the whole batch of pixels.
        runner.updateTexture();
    }

    @Override
    public void redo(DrawActionRunner runner) {
        for (Pixel pixel : pixelsPainted) {
            // Replay paints the fill color on every pixel and ignores the stored states.
            runner.paintPixel(pixel.position.x, pixel.position.y, usedColor, false);
        }
        runner.updateTexture();
    }

    @Override
    public int getUsedColor() {
        return usedColor;
    }

    public PixelPosition getInitialPoint() {
        return initialPoint;
    }
}
