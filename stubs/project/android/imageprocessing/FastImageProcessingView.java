/*
 * Stand-in for the project.android.imageprocessing library (not served): instead of a GL surface, a plain view
 * that draws its pipeline on the main thread when asked or resized and shows the screen endpoint's frame.
 */
package project.android.imageprocessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import project.android.imageprocessing.output.ScreenEndpoint;

public class FastImageProcessingView extends View {
    private FastImageProcessingPipeline pipeline;
    private boolean renderPending;

    public FastImageProcessingView(Context context) {
        super(context);
    }

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPipeline(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
        pipeline.setView(this);
        pipeline.setSurfaceSize(getWidth(), getHeight());
    }

    /** Draws one frame soon, on the main thread; requests made before it runs share that frame. */
    public void requestRender() {
        if (renderPending || pipeline == null) return;
        renderPending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            renderPending = false;
            pipeline.drawFrame();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pipeline != null) pipeline.setSurfaceSize(w, h);
        requestRender();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ScreenEndpoint screen = pipeline == null ? null : pipeline.getScreen();
        Bitmap frame = screen == null ? null : screen.getFrame();
        if (frame != null) canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
