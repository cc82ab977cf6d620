/*
 * Checks that the undo and redo history replays tap, swipe and bucket actions onto a three-cell
 * int array. It does this through a DrawActionRunner that writes colours straight into that array.
 * Each test paints the cells itself, then reports the action with didAction. It then checks the
 * array, canUndo and canRedo after undo and redo steps.
 */
package com.oblalio.colorbynumberandroid.Canvas.DrawingsActions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.Pixel;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CanvasHistoryControllerTest {
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** A 3x1 painting that the actions write into. */
    private final int[] pixels = new int[3];
    /**
     * The runner ignores y and the apply flag and writes only pixels[x]. updateTexture does
     * nothing, so the assertions see colour writes alone.
     */
    private final DrawActionRunner runner = new DrawActionRunner() {
        public void performAction(PixelAction action) { paintPixel(action.position.x, action.position.y, action.targetState.color); }
        public void performActions(Iterable<PixelAction> actions) { for (PixelAction a : actions) performAction(a); }
        public void paintPixel(int x, int y, int color) { pixels[x] = color; }
        public void paintPixel(int x, int y, int color, boolean apply) { pixels[x] = color; }
        public void updateTexture() { }
    };
    private final CanvasHistoryController history = new CanvasHistoryController(runner);

    private void tap(int x, int color) {
        // The cell's old colour must be read before the next line overwrites it, or the action
        // would record the new colour as the old one and undo would change nothing.
        TapAction tap = new TapAction(x, 0, pixels[x], color, color);
        pixels[x] = color;
        // The cell is already painted, so the history only records the action here.
        history.didAction(tap);
    }

    @Test
    public void undoAndRedoWalkTheActionsInOrder() {
        assertFalse(history.canUndo());
        tap(0, RED);
        // a stroke that passes pixel 1 twice: undo must give back its colour from before the stroke
        SwipeAction swipe = new SwipeAction(BLUE);
        swipe.addPixelAction(1, 0, 0, RED);
        swipe.addPixelAction(1, 0, RED, BLUE);
        swipe.addPixelAction(2, 0, 0, BLUE);
        pixels[1] = BLUE;
        pixels[2] = BLUE;
        history.didAction(swipe);

        history.undo();
        assertArrayEquals(new int[]{RED, 0, 0}, pixels);
        history.undo();
        assertArrayEquals(new int[]{0, 0, 0}, pixels);
        assertFalse(history.canUndo());
        // An undo with nothing left must leave the pixels as they are.
        history.undo();
        assertArrayEquals(new int[]{0, 0, 0}, pixels);

        history.redo();
        history.redo();
        assertArrayEquals(new int[]{RED, BLUE, BLUE}, pixels);
        assertFalse(history.canRedo());
    }

    @Test
    public void redoOfAStrokeRepaintsEachPixelsTargetColour() {
        SwipeAction swipe = new SwipeAction(BLUE);
        swipe.addPixelAction(0, 0, 0, RED);
        pixels[0] = RED;
        history.didAction(swipe);
        history.undo();
        history.redo();
        // Redo expects RED, each entry's own target colour, not the BLUE passed to the
        // SwipeAction.
        assertArrayEquals(new int[]{RED, 0, 0}, pixels);
    }

    @Test
    public void aNewActionDropsWhatWasUndone() {
        tap(0, RED);
        tap(1, RED);
        history.undo();
        assertTrue(history.canRedo());
        // A new action after an undo clears the redo side, so the redo below changes nothing. The
        // two undos then remove this tap and the one at cell 0.
        tap(2, BLUE);
        assertFalse(history.canRedo());
        history.redo();
        assertArrayEquals(new int[]{RED, 0, BLUE}, pixels);
        history.undo();
        history.undo();
        assertArrayEquals(new int[]{0, 0, 0}, pixels);
    }

    @Test
    public void bucketUndoRestoresEachPixelsColourBeforeTheFill() {
        pixels[1] = BLUE;
        // Each Pixel holds a cell's colour before the fill: cell 0 was 0 and cell 1 was BLUE. Cell
        // 2 is painted by the fill below but is not listed, so undo leaves it RED.
        Pixel[] filled = {new Pixel(0, 0, 0), new Pixel(1, 0, BLUE)};
        Arrays.fill(pixels, RED);
        history.didAction(new BucketAction(Arrays.asList(filled), new PixelPosition(0, 0), RED));
        history.undo();
        assertArrayEquals(new int[]{0, BLUE, RED}, pixels);
        history.redo();
        assertArrayEquals(new int[]{RED, RED, RED}, pixels);
    }
}
