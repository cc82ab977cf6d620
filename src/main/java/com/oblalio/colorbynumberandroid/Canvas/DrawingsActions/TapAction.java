/*
 * Records a single pixel change as its position with the color before and after, and applies
 * either side through DrawActionRunner.performAction.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

public class TapAction implements Action {

    private PixelPosition pixelPosition;
    private PixelState previousState;
    private PixelState targetState;
    /**
     * Reported by getUsedColor and may differ from targetState; SwipeAction passes the swipe color
     * here.
     */
    private int usedColor;

    public TapAction(PixelPosition pixelPosition, PixelState prevState, PixelState targetState, int usedColor) {
        this.pixelPosition = pixelPosition;
        this.previousState = prevState;
        this.targetState = targetState;
        this.usedColor = usedColor;
    }

    public TapAction(int posX, int posY, int previousColor, int targetColor, int usedColor) {
        this.pixelPosition = new PixelPosition(posX, posY);
        this.previousState = new PixelState(previousColor);
        this.targetState = new PixelState(targetColor);
        this.usedColor = usedColor;
    }

    /**
     * Undo and redo differ only in which stored state is paired with the shared position.
     */
    private PixelAction undoAction() {
        return new PixelAction(pixelPosition, previousState);
    }

    /**
     * Public because swipe replay and the saved forward history reuse this position-and-target
     * pair.
     */
    public PixelAction redoAction() {
        return new PixelAction(pixelPosition, targetState);
    }

    @Override
    public void undo(DrawActionRunner runner) {
        runner.performAction(undoAction());
    }

    @Override
    public void redo(DrawActionRunner runner) {
        runner.performAction(redoAction());
    }

    @Override
    public int getUsedColor() {
        return usedColor;
    }

    public PixelPosition getPixelPosition() {
        return pixelPosition;
    }

    public PixelState getPreviousState() {
        return previousState;
    }

    @Override
    public int size() {
        // One tap always covers exactly one pixel.
        return 1;
    }
}
