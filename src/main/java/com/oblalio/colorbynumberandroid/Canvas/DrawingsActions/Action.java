/*
 * Defines the undo/redo contract for canvas edits and the small value types those edits share: a
 * position, a color state, a position paired with a target state for replay, and a plain
 * position-plus-state pixel. Implementations apply themselves through a DrawActionRunner, and size
 * reports how many pixels an edit covers.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import java.io.Serializable;

public interface Action {
    void undo(DrawActionRunner runner);

    void redo(DrawActionRunner runner);

    int getUsedColor();

    int size();

    /**
     * Serializable because the saved forward history stores these pairs among its action points.
     */
    class PixelAction implements Serializable {
        public PixelPosition position;
        public PixelState targetState;

        public PixelAction(PixelPosition position, PixelState targetState) {
            this.position = position;
            this.targetState = targetState;
        }
    }

    /**
     * Unlike its sibling types, this pixel type is not Serializable.
     */
    class Pixel {
        public PixelPosition position;
        public PixelState state;

        public Pixel(PixelPosition position, PixelState state) {
            this.position = position;
            this.state = state;
        }

        public Pixel(int posX, int posY, int color) {
            this.position = new PixelPosition(posX, posY);
            this.state = new PixelState(color);
        }
    }

    class PixelState implements Serializable {
        public int color;

        public PixelState(int color) {
            this.color = color;
        }
    }

    class PixelPosition implements Serializable {
        public int x;
        public int y;

        public PixelPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Treats the canvas as square: with size 10, both x and y must lie in 0..9.
         */
        public boolean isValidToCanvasSize(int size){
            return (x >= 0 && x < size) && (y >= 0 && y < size);
        }
    }
}
