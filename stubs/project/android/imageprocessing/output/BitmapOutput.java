/*
 * Stand-in for the project.android.imageprocessing library (not served): hands each frame it receives to a callback.
 */
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class BitmapOutput extends GLRenderer implements GLTextureInputRenderer {
    public interface BitmapOutputCallback {
        void bitmapCreated(Bitmap bitmap);
    }

    private final BitmapOutputCallback callback;

    public BitmapOutput(BitmapOutputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void newTextureReady(Bitmap frame, GLTextureOutputRenderer source, boolean newData) {
        callback.bitmapCreated(sized(frame).copy(Bitmap.Config.ARGB_8888, true));
    }
}
