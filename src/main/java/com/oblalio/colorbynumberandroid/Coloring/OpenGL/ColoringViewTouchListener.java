/*
 * Routes touches on the coloring view to panning, inertial flinging, pinch zoom, tap painting and
 * long-press painting on the renderer, and keeps the GL view rendering continuously only while
 * that is needed. Each event in onTouch goes to a scale detector when two or more pointers are
 * down and always to a gesture detector, whose listener pans and flings. onTouch then decides
 * long-press painting from the time since the down event. The isCurrentlyLongPressing and
 * isCurrentlyScrolling flags are shared between onTouch and the inner listeners, so that painting
 * blocks panning and zooming. lastTouch keeps the latest position for setTouchEnabled and
 * paintLastTouchPoint.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class ColoringViewTouchListener implements View.OnTouchListener {

    private final CustomGestureListener gestureListener;
    private final OnColoringEventListener paintingListener;
    private final GestureDetectorCompat gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final ColoringView view;
    private final Context context;

    public boolean touchEnabled = true;
    private RectF lastTouch = null;
    private int touchEventCount = 0;

    public ColoringViewTouchListener(Context context, ColoringView view, OnColoringEventListener listener) {
        this.context = context;

        gestureListener = new CustomGestureListener();
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        // Passing null turns off the double-tap detection that a SimpleOnGestureListener would
        // otherwise get, so a tap is reported only through onSingleTapUp.
        gestureDetector.setOnDoubleTapListener(null);

        scaleGestureDetector = new ScaleGestureDetector(context, new CustomScaleGestureListener());
        // Quick scale (double-tap then drag) is off, so only a real two-finger pinch zooms.
        scaleGestureDetector.setQuickScaleEnabled(false);

        this.view = view;
        this.paintingListener = listener;
    }

    /**
     * Forwards the position to the renderer on every call. The long-press flag is cleared only
     * when this sees ACTION_UP or ACTION_CANCEL, so painting lasts until the finger lifts.
     */
    public void onLongPress(MotionEvent event) {
        view.renderer.onLongPress((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            gestureListener.isCurrentlyLongPressing = false;
        }
    }

    public void setTouchEnabled(boolean enabled) {
        // When touch is switched off mid-gesture, a fake ACTION_UP at the last point runs
        // onTouch's lift handling first: it ends the swipe, disables the long press and schedules
        // the render-mode revert. This must happen before the flag flips, because onTouch returns
        // early once touchEnabled is false.
        if (touchEnabled && !enabled && lastTouch != null) {
            long now = SystemClock.uptimeMillis();
            onTouch(null, MotionEvent.obtain(
                    now, now, MotionEvent.ACTION_UP, lastTouch.left, lastTouch.top, 0));
        }
        touchEnabled = enabled;
    }

    /**
     * Repaints at the last recorded touch point as a tap would. It does nothing until a touch has
     * been seen.
     */
    public void paintLastTouchPoint() {
        if (lastTouch != null) {
            view.renderer.onTap((int) lastTouch.left, (int) lastTouch.top);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every event, even when touch is disabled.
        view.performClick();

        if (!touchEnabled) {
            return true;
        }

        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;

        // a third finger going down toggles the performance overlay
        if (pointerCount > 2 && actionCode == MotionEvent.ACTION_POINTER_DOWN) {
            view.togglePerformanceOverlay();
        }

        view.autoZoomIfNeeded();
        // Only left and top are used, holding x and y. Right and bottom stay zero.
        lastTouch = new RectF(event.getX(), event.getY(), 0, 0);

        if (event.getPointerCount() >= 2) {
            // The scale detector gets its own copy of the event and is fed only while two or more
            // pointers are down.
            scaleGestureDetector.onTouchEvent(MotionEvent.obtain(event));
        }
        gestureDetector.onTouchEvent(event);

        touchEventCount++;
        int swipeDelay = ColoringRemoteConfig.getInstance().getSwipeDelay();
        // A single-finger touch held longer than the remote swipe delay without panning becomes a
        // long press. For example, with a 300 ms delay, an event 350 ms after the down starts
        // painting. The flag is cleared only on ACTION_UP or ACTION_CANCEL inside onLongPress.
        if (pointerCount == 1 && !gestureListener.isCurrentlyScrolling && event.getEventTime() - event.getDownTime() > swipeDelay) {
            gestureListener.isCurrentlyLongPressing = true;
            onLongPress(event);
        }

        // Also true for any event that is not part of a long press, so the render-mode revert
        // below is scheduled after ordinary events too.
        boolean finger_lifted = false;
        if (gestureListener.isCurrentlyLongPressing) {
            onLongPress(event);
            paintingListener.onLongPressEnable(lastTouch);
            view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } else {
            view.renderer.endSwipe();
            paintingListener.onLongPressDisable();
            finger_lifted = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.renderer.endSwipe();
            paintingListener.onLongPressDisable();
            if (gestureListener.isCurrentlyScrolling) {
                // Once a pan ends, a zero scroll is sent 50 ms later and the scrolling flag is
                // cleared. Until then a long press cannot start.
                view.postDelayed(() -> {
                    view.renderer.onScroll(0, 0);
                    gestureListener.isCurrentlyScrolling = false;
                }, 50);
            }
            paintingListener.onNeedsToUpdateColors();
            finger_lifted = true;
        }

        if (view.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY && finger_lifted) {
            // A snapshot of the counter. The revert to WHEN_DIRTY happens only if no event arrived
            // within 400 ms. For example, if 10 is captured and another event raises the counter
            // to 11, this revert is skipped and the newer event's task decides.
            int count = touchEventCount;
            view.postDelayed(() -> {
                if (count == touchEventCount) {
                    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
            }, 400);
        }

        return true;
    }

    /**
     * Plays fling inertia by posting itself to the root view's queue until the Scroller stops.
     * Each run sends the movement since the previous run to the renderer as a scroll.
     */
    private class FlingController implements Runnable {
        private Scroller scroller;
        int currX = 0;
        int currY = 0;

        FlingController(Context context) {
            scroller = new Scroller(context);
            scroller.setFriction(0.05f);
        }

        public void start(int velocityX, int velocityY) {
            currX = currY = 0;
            // Each fling starts from a fresh Scroller at the origin with no bounds, because only
            // the change in position is used, never the absolute position.
            scroller = new Scroller(context);
            scroller.setFriction(0.05f);
            scroller.fling(currX, currY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            view.getRootView().post(this);
        }

        @Override
        public void run() {
            boolean flinging = scroller.computeScrollOffset();

            int x = scroller.getCurrX();
            // The delta is previous minus current, which matches the sign of the distances
            // GestureDetector passes to onScroll. For example, a move from 0 to 12 gives dx = -12.
            int dx = currX - x;
            currX = x;

            int y = scroller.getCurrY();
            int dy = currY - y;
            currY = y;

            if (dx != 0 || dy != 0) {
                view.renderer.onScroll(dx, dy);
            }

            // The loop ends when computeScrollOffset returns false. stop() forces this on the next
            // run.
            if (flinging) {
                view.getRootView().post(this);
            }
        }

        public void stop() {
            scroller.forceFinished(true);
        }
    }

    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean isCurrentlyLongPressing;
        public boolean isCurrentlyScrolling = false;
        private final FlingController flingController = new FlingController(context);

        CustomGestureListener() {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While painting, a drag paints instead of panning. Returning false leaves the scroll
            // unconsumed.
            if (isCurrentlyLongPressing) {
                return false;
            }
            view.renderer.onScroll(distanceX, distanceY);
            flingController.stop();
            isCurrentlyScrolling = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingController.stop();
            // Any running fling is cut first. A new one starts only when inertia is enabled in
            // remote config and no long press is active.
            if (!isCurrentlyLongPressing && ColoringRemoteConfig.getInstance().isPaintingScrollInertiaEnabled()) {
                flingController.start((int) velocityX, (int) velocityY);
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            flingController.stop();
            // Only a single-pointer tap paints a pixel.
            if (e.getPointerCount() == 1) {
                view.renderer.onTap((int) e.getX(), (int) e.getY());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            flingController.stop();
        }
    }

    private class CustomScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zooming is ignored while painting. Otherwise the frame's scale factor and focus
            // point go to the renderer.
            if (gestureListener.isCurrentlyLongPressing) {
                return false;
            }

            view.renderer.changeScaleFactor(detector.getScaleFactor(), (int) detector.getFocusX(), (int) detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true makes the detector go on delivering onScale calls for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

    }
}
