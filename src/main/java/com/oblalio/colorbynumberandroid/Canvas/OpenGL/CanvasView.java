/*
 * Hosts the GL drawing surface and feeds it input. Touches on the UI thread turn into renderer
 * calls for taps, pans, pinches and swipe painting, and listener events go out for the aim point.
 * Saving and emptiness checks read the renderer's painting image, and exports run as queued GL
 * events so that earlier paints land first. The last exported image is kept so that recoverState
 * can have it repainted when onSurfaceCreated runs again after the surface was remade.
 * surfaceReady gates every read of the painting until the renderer has set it up.
 */
package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.CanvasHistoryController;
import com.oblalio.colorbynumberandroid.Canvas.UserTools;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The drawing canvas: a GL view around CanvasRenderer with the touch gestures (tap, pan, pinch,
 * long press to paint by swiping), the undo/redo history, saving and the timelapse. Without
 * paintingMode it only shows and replays a drawing.
 */
public class CanvasView extends GLSurfaceView {

    public interface ExportListener {
        void exportDone(Bitmap finalImage);

        void exportFailed(Exception error);
    }

    final CanvasRenderer renderer;
    private final CanvasEventListener listener;
    private final CanvasHistoryController historyController;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    /**
     * It is written on the GL thread and read on the UI thread, which is why it is volatile.
     */
    private volatile boolean surfaceReady = false;
    /**
     * It is set on the UI thread when a swipe starts, and cleared on the GL thread through
     * queueEvent.
     */
    private volatile boolean paintingInProgress = false;
    private boolean scrolling = false;
    // The painting as last saved, painted back when the GL surface is made again
    private Bitmap lastExportedImage;
    /**
     * It is armed by recoverState and consumed and cleared by the next onSurfaceCreated.
     */
    private Bitmap imageToRecover;

    public CanvasView(Context context, Bitmap image, int canvasSize, CanvasEventListener listener, boolean paintingMode) {
        super(context);
        this.listener = listener;
        setEGLContextClientVersion(2);
        // Keeping the context across pauses avoids reloading the texture. If the context is lost
        // anyway, onSurfaceCreated runs again and recovery repaints the saved image.
        setPreserveEGLContextOnPause(true);
        renderer = new CanvasRenderer(context, this, image, canvasSize, listener, paintingMode);
        historyController = new CanvasHistoryController(renderer);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
                surfaceReady = true;
                // This runs after surfaceReady is set, on the GL thread, so the repaint reaches
                // the freshly made texture.
                recoverImageUnsafe();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
            }
        });
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                renderer.onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                renderer.scrollBy(distanceX, distanceY);
                return true;
            }
        });
        // Swipe painting uses its own hold timer in onTouchEvent, so the detector's long press
        // would only get in the way.
        gestureDetector.setIsLongpressEnabled(false);
        // Taps are single taps only: a quick second tap nearby would otherwise be taken as a double tap and lost.
        gestureDetector.setOnDoubleTapListener(null);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                renderer.changeScaleFactor(detector.getScaleFactor(), (int) detector.getFocusX(), (int) detector.getFocusY());
                return true;
            }
        });
        // Quick scale is turned off so that a tap followed by a drag is not read as a zoom.
        scaleGestureDetector.setQuickScaleEnabled(false);
    }

    /**
     * A finger held still longer than the remote swipe delay paints while it moves; otherwise the
     * touch is a tap, a pan or a pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        RectF aim = new RectF(event.getX(), event.getY(), event.getX(), event.getY());
        // A swipe starts only on a one-finger move that comes after the hold delay, before any pan
        // or pinch. For example, with a 300 ms delay, a move 350 ms after the finger went down
        // tries initializeSwipeAt. If that returns false, the touch goes on as a normal gesture.
        if (!paintingInProgress && !scrolling && action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && event.getEventTime() - event.getDownTime() > ColoringRemoteConfig.getInstance().getSwipeDelay()) {
            if (renderer.initializeSwipeAt((int) event.getX(), (int) event.getY())) {
                paintingInProgress = true;
                listener.onSwipePaintingEnabled(aim);
            }
        }
        if (paintingInProgress) {
            if (action == MotionEvent.ACTION_MOVE) {
                renderer.onSwipe((int) event.getX(), (int) event.getY());
                listener.onSwipePainting(aim);
            }
        } else {
            // Two fingers mark the touch as scrolling, so no swipe can begin until every finger is
            // up.
            if (event.getPointerCount() >= 2) {
                scrolling = true;
                scaleGestureDetector.onTouchEvent(event);
            }
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (paintingInProgress) {
                renderer.endSwipe();
                listener.onSwipePaintingDisabled();
                // Cleared on the GL thread after the stroke was recorded
                queueEvent(() -> paintingInProgress = false);
            }
            // scrolling resets on every finger-up or cancel, so the next touch can become a swipe
            // again.
            scrolling = false;
        }
        return true;
    }

    public CanvasHistoryController getHistoryController() {
        return historyController;
    }

    public boolean isPaintingInProgress() {
        return paintingInProgress;
    }

    public void setCurrentColor(int color) {
        renderer.setCurrentColor(color);
    }

    public int getCurrentColor() {
        return renderer.getCurrentColor();
    }

    public void setCurrentTool(UserTools tool) {
        renderer.setCurrentTool(tool);
    }

    public UserTools getCurrentTool() {
        return renderer.getCurrentTool();
    }

    /**
     * True when no pixel is painted (or the painting does not exist yet).
     */
    public boolean checkImageEmpty() {
        if (!surfaceReady) {
            return true;
        }
        Bitmap image = renderer.getPaintingImage();
        // A pixel value of 0 means unpainted, so any nonzero pixel makes the image non-empty.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int pixel : pixels) {
            if (pixel != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exports the painting on the GL thread, after every queued paint. With save, the drawing's file
     * and database row are written first. The listener is called on a background thread.
     */
    public void requestSaveExport(boolean save, String drawId, ExportListener exportListener) {
        // Running as a queued GL event puts the export after every paint already queued.
        queueEvent(() -> {
            if (!surfaceReady) {
                exportListener.exportFailed(new IllegalStateException("Canvas surface not ready"));
                return;
            }
            Bitmap image = renderer.getPaintingImage();
            // The image is remembered for recovery even when nothing is saved.
            lastExportedImage = image;
            if (!save || drawId == null) {
                exportListener.exportDone(image);
                return;
            }
            Get.get(ContentManager.class).saveDraw(drawId, image, new ContentManager.SaveImageCallback() {
                @Override
                public void onSuccess() {
                    exportListener.exportDone(image);
                }

                @Override
                public void onFailure(Exception exception) {
                    exportListener.exportFailed(exception);
                }
            });
        });
    }

    /**
     * Back from the background: the painting saved on leaving is painted again if the GL surface
     * was made again meanwhile.
     */
    public void recoverState() {
        // This only arms recovery. If the surface is never remade, the image waits until a later
        // onSurfaceCreated.
        imageToRecover = lastExportedImage;
    }

    private void recoverImageUnsafe() {
        Bitmap image = imageToRecover;
        imageToRecover = null;
        if (image == null) {
            return;
        }
        // Pixels are written to memory without uploading, and one upload follows, instead of one
        // per pixel.
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                renderer.paintPixel(x, y, image.getPixel(x, y), false);
            }
        }
        renderer.updateTextureUnsafe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The renderer is switched on only after the GL thread resumes, and onPause switches it
        // off before that thread pauses.
        renderer.setActive(true);
    }

    @Override
    public void onPause() {
        renderer.setActive(false);
        super.onPause();
    }

    public void setupTimelapse(String drawId, CanvasRenderer.TimelapseListener timelapseListener) {
        renderer.setupTimelapse(drawId, timelapseListener);
    }

    public void replayTimelapse(String drawId, CanvasRenderer.TimelapseListener timelapseListener) {
        renderer.replayTimelapse(drawId, timelapseListener);
    }

    public void exportTimelapse(String drawId, CanvasRenderer.TimelapseExportListener exportListener) {
        renderer.generateTimelapseVideo(drawId, exportListener);
    }
}
