/*
 * Stand-in for the project.android.imageprocessing library (not served): the frame the view shows.
 */
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class ScreenEndpoint extends GLRenderer implements GLTextureInputRenderer {
    private final FastImageProcessingPipeline pipeline;
    private Bitmap frame;

    public ScreenEndpoint(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
        pipeline.setScreen(this);
    }

    @Override
    public int getWidth() {
        return width > 0 ? width : pipeline.getWidth();
    }

    @Override
    public int getHeight() {
        return height > 0 ? height : pipeline.getHeight();
    }

    @Override
    public void newTextureReady(Bitmap frame, GLTextureOutputRenderer source, boolean newData) {
        // Keeps the scaled frame as a bitmap for getFrame, where the library draws its texture to
        // the screen.
        this.frame = getWidth() > 0 && getHeight() > 0 ? scale(frame, getWidth(), getHeight()) : frame;
        pipeline.frameShown();
    }

    /** The last frame shown, or null. */
    public Bitmap getFrame() {
        return frame;
    }
}
