/*
 * Displays a painting on an OpenGL ES 2 surface and turns touch input into renderer calls. One
 * OnTouchListener handles every event: it passes multi-finger events to the pinch detector and all
 * events to the gesture detector. A finger held past the remote swipe delay without scrolling
 * switches to long-press painting. The inner listeners and FlingController share the
 * isCurrentlyScrolling and isCurrentlyLongPressing flags with that touch listener, so a long press
 * blocks panning, pinching and flinging. The zoom helpers switch to continuous rendering while a
 * worker thread or a ValueAnimator steps the renderer's scale and pan. Most other public methods
 * pass straight through to the renderer.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.util.LinkedHashSet;

public class PaintingView extends GLSurfaceView {

    private final GestureDetectorCompat gestureDetector;
    private final CustomGestureListener gestureListener;
    private final ScaleGestureDetector scaleGestureDetector;
    private final PaintingRenderer renderer;
    private final OnPaintingEventListener onPaintingEventListener;
    /**
     * When false, the touch listener consumes every event and does nothing; setTouchEnabled sends
     * a synthetic ACTION_UP before clearing it.
     */
    private boolean touchEnabled = true;
    private View.OnTouchListener touchListener;
    /**
     * Only left and top are meaningful here: they hold the last touch point, and right and bottom
     * are left at 0.
     */
    private RectF lastTouch;
    /**
     * Set to true in the constructor, so auto zoom stays off until invalidateAutoZoom clears it;
     * each zoom-in sets it again, so it fires once per arming.
     */
    private boolean triggeredAutoZoom;

    public PaintingView(Context context, Bitmap drawingLayer, String drawingID, final OnPaintingEventListener listener){
        super(context);
        setZOrderOnTop(false);
        setEGLContextClientVersion(2);
        // Eight bits for each of red, green, blue and alpha, with no depth or stencil buffer, to
        // match the RGBA_8888 surface format set next.
        setEGLConfigChooser(8,8,8,8,0,0);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        setPreserveEGLContextOnPause(true);

        onPaintingEventListener = listener;

        renderer = new PaintingRenderer(context, this, drawingLayer, drawingID, listener);
        // setRenderer starts the GL thread, and GLSurfaceView requires that before setRenderMode
        // can be called.
        setRenderer(renderer);

        //only return dirty update calls, so rendering happens when needed
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // Create our gesture detectors
        gestureListener = new CustomGestureListener();
        this.gestureDetector = new GestureDetectorCompat(context, gestureListener);
        // Turns off double-tap detection, so two quick taps are handled as two separate single
        // taps.
        gestureDetector.setOnDoubleTapListener(null);

        this.scaleGestureDetector = new ScaleGestureDetector(context, new CustomScaleGestureListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Quick scale (double-tap then drag to zoom) only exists from KitKat onward, so the
            // call is guarded by the API level.
            scaleGestureDetector.setQuickScaleEnabled(false);
        }

        triggeredAutoZoom = true;
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true still consumes the event, so nothing beneath the view receives
                // touches while input is disabled.
                if (!touchEnabled) return true;

                // This switches the surface to continuous rendering on every event, whether or not
                // a zoom actually starts.
                autoZoomIfNeeded();

                lastTouch = new RectF(event.getX(), event.getY(), 0, 0);

                if (event.getPointerCount() >= 2){
                    // The pinch detector only receives events with two or more pointers, and gets
                    // a copy of each.
                    scaleGestureDetector.onTouchEvent(MotionEvent.obtain(event));
                }
                gestureDetector.onTouchEvent(event);

                // A touch held longer than the remote swipe delay without scrolling becomes a long
                // press, and the flag stays set until onLongPress sees ACTION_UP or ACTION_CANCEL.
                if(!gestureListener.isCurrentlyScrolling && (event.getEventTime() - event.getDownTime() > ColoringRemoteConfig.getInstance().getSwipeDelay())){
                    gestureListener.isCurrentlyLongPressing = true;
                    onLongPress(event);
                }
                // While the long-press flag is set, every event paints at the pointer, including
                // the event that just set it, which therefore paints twice. Otherwise any swipe is
                // ended and the listener is told that long press is off.
                if(gestureListener.isCurrentlyLongPressing) {
                    onLongPress(event);
                    listener.onLongPressEnable(lastTouch);
                } else {
                    renderer.endSwipe();
                    listener.onLongPressDisable();
                }
                // A lift or cancel always ends the swipe, whatever the branch above did.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    renderer.endSwipe();
                    listener.onLongPressDisable();
                    if (gestureListener.isCurrentlyScrolling)
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                renderer.onScroll(0,0);
                                gestureListener.isCurrentlyScrolling = false;
                            }
                        }, 50);

                    // Fires on every lift or cancel, so the listener refreshes its colors after
                    // any tap, swipe or long press.
                    listener.onNeedsToUpdateColors();
                }
                return true;
            }
        };
        setOnTouchListener(touchListener);

    }

    public void invalidateAutoZoom(){
        // Arms auto zoom only when checkEmpty() returns false.
        if (!checkEmpty()){
            triggeredAutoZoom = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderer != null){
            renderer.setPaused(false);
        }
    }

    public void setTouchEnabled(boolean enabled){
        // This runs only on the change from enabled to disabled. The synthetic ACTION_UP at the
        // last point goes through the normal listener, so any swipe, long press or scroll is
        // closed first. Its down time equals its event time, so the swipe-delay check sees a zero
        // duration.
        if (touchEnabled && !enabled){
            if (touchListener != null && lastTouch != null){
                long time = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, lastTouch.left, lastTouch.top, 0);
                touchListener.onTouch(null, motionEvent);
            }
        }

        touchEnabled = enabled;
    }

    public void autoZoomIfNeeded(){
       setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
       // From a scale of 1, stepping by 0.1 every 10 ms reaches 3 in about twenty steps, roughly
       // 200 ms, if the renderer keeps the values it is given. The render mode is restored on the
       // worker thread once the loop ends.
       if (!triggeredAutoZoom && ColoringRemoteConfig.getInstance().isAutomaticZoomEnabled()) {
           triggeredAutoZoom = true;
           new Thread(new Runnable() {
               @Override
               public void run() {
                   while(renderer.getScreenScale() < 3){
                   renderer.changeScaleFactorWithoutRequestRender(renderer.getScreenScale() + 0.1f);
                       try {
                           Thread.sleep(10);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   }
                   setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
               }
           }).start();
       }
    }

    /**
     * Shrinks the scale by 0.2 every 10 ms until it is at or below initialZoom, then sets it to
     * exactly 1. For example, from 3 with initialZoom 1 that takes ten steps. goToShare is called
     * on the worker thread, not the UI thread.
     */
    public void autoZoomOut(){
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(renderer.getScreenScale() > ColoringRemoteConfig.getInstance().initialZoom()){
                renderer.changeScaleFactorWithoutRequestRender(renderer.getScreenScale() - 0.2f);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                renderer.changeScaleFactorWithoutRequestRender(1f);
                setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                onPaintingEventListener.goToShare();
            }
        }).start();

    }

    /**
     * The zoom animation now running; a new call cancels it so two animations never drive the
     * scale and pan at once.
     */
    Animator currentAnimator;
    public void zoomInUnpaintedRegion(){
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        if (currentAnimator != null)
            currentAnimator.cancel();

        // Setting the flag here keeps a later touch from also starting the automatic zoom-in.
        triggeredAutoZoom = true;
        PaintingRenderer.Rect2Worlds rect2WorldsCopy = renderer.getUnpaintedRect();
        RectF rectCopy = rect2WorldsCopy.rect;
        final float scale;
        RectF paintingRect = renderer.getPaintingRect();
        // The unpainted region is widened to the painting's aspect ratio along one axis, and the
        // scale comes from the other axis. Example: a 1000x500 painting and a 100x100 region give
        // scale 100/500 = 0.2 and extraWidth (200 - 100) / 2 = 50, so the region grows to 200x100.
        // The animation then targets 1 / 0.2 = 5.
        if (paintingRect.width() / paintingRect.height() > rectCopy.width() / rectCopy.height()){
            scale =  rectCopy.height() / paintingRect.height();
            float extraWidth = (paintingRect.width() * scale - rectCopy.width()) / 2f;
            rectCopy.left -= extraWidth;
            rectCopy.right += extraWidth;
        } else {
            scale =  rectCopy.width() / paintingRect.width();
            float extraHeight = (paintingRect.height() * scale - rectCopy.height()) / 2f;
            rectCopy.top -= extraHeight;
            rectCopy.bottom += extraHeight;
        }

        // The starting scale and pan are captured once, so every animation frame interpolates from
        // the same origin.
        float currentScale = renderer.getScreenScale();
        float currentX = renderer.getX();
        float currentY = renderer.getY();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        // maxX and maxY are treated as inclusive cell indices. For example, minX 10 and maxX 19
        // give 15, the middle of the span from 10 to 20. The vector returned is used as the target
        // pan.
        final Utils.Vector2D vector = renderer.panToPosition((rect2WorldsCopy.maxX + rect2WorldsCopy.minX + 1) / 2f, (rect2WorldsCopy.maxY + rect2WorldsCopy.minY + 1) / 2f);
        valueAnimator.addUpdateListener(animation -> {
            // Each frame moves scale and pan linearly toward their targets by the decelerated
            // fraction from 0 to 1. The render mode is left continuous when the animation ends.
            renderer.changeScalePan(currentScale + (1 / scale - currentScale) * (float) animation.getAnimatedValue(),
                    currentX + (vector.x - currentX) *  (float) animation.getAnimatedValue(),
                    currentY + (vector.y - currentY) * (float) animation.getAnimatedValue());
        });
        valueAnimator.start();
        currentAnimator = valueAnimator;
    }

    public PaintingRenderer getRenderer(){
        return renderer;
    }

    public int showNextPixel() {
        return renderer.showNextPixelToPaint();
    }

    public void showPixelTutorial() {
        renderer.showPixelTutorial();
    }

    public LinkedHashSet<Integer> colorSet(){
        return renderer.colorSet();
    }

    public void setSelectedGroup(int group){
        renderer.setSelectedGroup(group);
    }

    public PaintingStatus getPaintingStatus() {
        return renderer.getPaintingStatus();
    }

    public boolean checkCompleted(int group){
        return renderer.checkComplete(group);
    }

    public long colorPixelsCount(int group){
        return renderer.countTotalPixelsForGroup(group);
    }

    public long colorCountPixelsCompleted(int group){
        // Completed pixels are the group's total minus the pixels still uncolored; both counts
        // come from the renderer.
        return colorPixelsCount(group) - renderer.countPixelsNotColoredForGroup(group);
    }

    public boolean checkCompletedAll(){
        return renderer.checkCompleteAll();
    }

    public float checkCompletion() {
        return renderer.checkCompletion();
    }

    public boolean checkEmpty() {
        return renderer.checkEmpty();
    }


    public void requestExport(boolean addBackground, boolean addWatermark, boolean paintedOnly, OnExportFinishedListener listener) {
        renderer.requestExport(addBackground,addWatermark,paintedOnly, listener);
    }

    public void paintLastTouchPoint(){
        if (!(lastTouch == null)) {
            // Treats the last touch as a tap, with coordinates truncated to int; it does nothing
            // before the first touch.
            renderer.onTap((int)lastTouch.left, (int)lastTouch.top);
        }
    }

    /**
     * Coordinates are truncated to int. The long-press flag is cleared only here, on ACTION_UP or
     * ACTION_CANCEL.
     */
    private void onLongPress(MotionEvent event){
        renderer.onLongPress((int)event.getX(), (int)event.getY());

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            gestureListener.isCurrentlyLongPressing = false;
        }
    }

    public void paintWholePicture() {
        renderer.paintWholePicture();
    }

    public void addPixelBump(int renderX, int renderY){
        renderer.addPixelBump(renderX, renderY);
    }

    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        private FlingController flingController = new FlingController(getContext());
        public boolean isCurrentlyScrolling = false;
        public boolean isCurrentlyLongPressing;

        // Called when a user performs a scroll gesture
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false while long pressing leaves the view where it is, so the drag paints
            // through the touch listener instead of panning.
            if (isCurrentlyLongPressing) return false;
            // Move view by this amount
            renderer.onScroll(distanceX, distanceY);
            // But also stop all fling gestures
            flingController.stop();
            // The touch listener reads this to block a long press, and clears it 50 ms after the
            // finger lifts.
            isCurrentlyScrolling = true;
            return true;
        }

        // Called when a user performs a fling gesture
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any earlier fling is stopped first, so a new fling replaces it rather than adding to
            // it.
            flingController.stop();

            // Inertia only starts when remote config allows it and no long press is active.
            if (!isCurrentlyLongPressing && ColoringRemoteConfig.getInstance().isPaintingScrollInertiaEnabled()) {
                flingController.start((int) velocityX, (int) velocityY);
                return true;
            }else{
                return false;
            }
        }

        // Called when a user performs a tap gesture
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            flingController.stop();

            // Only single-pointer taps reach the renderer, so a tap during a multi-finger gesture
            // paints nothing.
            if (e.getPointerCount() == 1) {
                // Pass the tap to the view renderer
                renderer.onTap((int)e.getX(), (int)e.getY());

            }

            return true;
        }

        // Called when a user long-presses via a long hold gesture
        @Override
        public void onLongPress(MotionEvent e) {
            flingController.stop();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Handles pinch to zoom touch interactions
    private class CustomScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        // When the gesture starts
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        // When a touch event changes the gesture
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinching does nothing during a long press, so the scale stays fixed while painting.
            if (gestureListener.isCurrentlyLongPressing) return false;
            // getScaleFactor is the change since the previous scale event, not since the pinch
            // began; the focus point is truncated to int.
            renderer.changeScaleFactor(detector.getScaleFactor(), (int)detector.getFocusX(), (int)detector.getFocusY());
            return true;
        }

        // When the gestures end
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Handles fling animations and nothing more
    class FlingController implements Runnable {
        private Scroller scroller;
        private boolean firstTime = true;

        /**
         * The last scroller position already sent to the renderer; it is reset to 0 at each start
         * to match the fling origin.
         */
        int currX = 0, currY = 0;

        FlingController(Context context) {
            // Create a new scroller
            scroller = new Scroller(context);
            // Raise the friction so flings stop sooner
            scroller.setFriction(0.05f);
        }

        public void start(int velX, int velY) {
            currY = currX = 0;

            scroller = new Scroller(getContext());
            // The fling starts at 0,0 with no bounds, so only the change between frames matters
            // and the absolute position is never used.
            scroller.fling(currX, currY, velX, velY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

            // Queues run() on the UI thread; each run posts itself again until the scroller
            // finishes.
            getRootView().post(this);
        }

        @Override
        public void run() {
            // Advance the scroller; false once the fling has finished
            boolean stillRunning = scroller.computeScrollOffset();

            // Calculate the offset of the current fling frame
            int newX = scroller.getCurrX(), newY = scroller.getCurrY();
            // Old minus new gives the same sign as GestureDetector's distance. For example, a
            // rightward fling moving from 0 to 30 gives offX -30, just as a finger dragged right
            // does.
            int offX = currX - newX , offY = currY - newY;

            // Don't dispatch if object didn't move
            if (offX != 0 || offY != 0) {
                renderer.onScroll(offX, offY);
                currX = newX;
                currY = newY;
            }

            // Continue running until the scroller tells us to stop
            if (stillRunning) {
                getRootView().post(this);
            }
        }

        public void stop() {
            // Once the scroller is forced to finish, computeScrollOffset returns false on the next
            // run, so that run does not post itself again.
            scroller.forceFinished(true);
        }
    }
}
