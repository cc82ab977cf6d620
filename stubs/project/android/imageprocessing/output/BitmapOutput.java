/*
 * Stand-in for the project.android.imageprocessing library (not served): hands each frame it receives to a callback.
 * As in the library, where the callback runs on the GL render thread, it runs on a render thread of its own here
 * (callers do disk and database work in it); one thread for all outputs, so callbacks keep their order.
 */
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class BitmapOutput extends GLRenderer implements GLTextureInputRenderer {
    public interface BitmapOutputCallback {
        void bitmapCreated(Bitmap bitmap);
    }

    private static final ExecutorService RENDER_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "BitmapOutput render thread");
        thread.setDaemon(true);
        return thread;
    });
    private final BitmapOutputCallback callback;

    public BitmapOutput(BitmapOutputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void newTextureReady(Bitmap frame, GLTextureOutputRenderer source, boolean newData) {
        Bitmap bitmap = sized(frame).copy(Bitmap.Config.ARGB_8888, true);
        RENDER_THREAD.execute(() -> callback.bitmapCreated(bitmap));
    }
}
