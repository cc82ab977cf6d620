/*
 * Groups the per-pixel taps of one swipe so they undo and redo as a single step, with one texture
 * refresh in each direction.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class SwipeAction implements Action {

    private List<TapAction> pixelActions;
    private int color;

    public SwipeAction(Collection<TapAction> pixelActions, int color) {
        this.pixelActions = new ArrayList<>(pixelActions);
        this.color = color;
    }

    public SwipeAction(int color) {
        this.pixelActions = new ArrayList<>();
        this.color = color;
    }

    /**
     * Counts taps, not distinct pixels; a pixel crossed twice counts twice.
     */
    public int size() {
        return pixelActions.size();
    }

    @Override
    public void undo(DrawActionRunner runner) {
        // Walks backwards so that a pixel touched twice ends with its earliest previous color. For
        // example, A→B then B→C undoes to B and then to A.
        ListIterator<TapAction> iterator = pixelActions.listIterator(pixelActions.size());
        while (iterator.hasPrevious()) {
            TapAction ta = iterator.previous();
            runner.paintPixel(ta.getPixelPosition().x, ta.getPixelPosition().y, ta.getPreviousState().color, false);
        }
        runner.updateTexture();
    }

    @Override
    public void redo(DrawActionRunner runner) {
        for (TapAction ta : pixelActions) {
            // Forward order mirrors drawing, so a repeated pixel ends with its last target color.
            runner.paintPixel(ta.getPixelPosition().x, ta.getPixelPosition().y, ta.redoAction().targetState.color, false);
        }
        runner.updateTexture();
    }

    public boolean addPixelAction(TapAction pixelAction) {
        return this.pixelActions.add(pixelAction);
    }

    public boolean addPixelAction(int posX, int posY, int previousColor, int targetColor) {
        // Taps built here take the swipe's own color as their used color.
        return this.pixelActions.add(new TapAction(posX, posY, previousColor, targetColor, color));
    }

    @Override
    public int getUsedColor() {
        return color;
    }

    public List<TapAction> getPixelActions() {
        return pixelActions;
    }
}
