/*
 * Hosts an OpenGL ES 2.0 painting surface whose PaintingRenderer draws the picture, and turns raw
 * touches into renderer calls and OnPaintingEventListener callbacks. Every touch goes through the
 * listener set up in the constructor. Two-finger events feed the scale detector, every event feeds
 * the gesture detector and a velocity tracker, and when the remote swipe delay enables swiping, a
 * held single finger switches into long-press mode. Scroll, fling and zoom coordinate through the
 * isScrolling, isCurrentlyScrolling, isCurrentlyLongPressing and renderer.zooming flags. The
 * remaining public methods forward color, brush, undo, export and progress requests to the
 * renderer.
 */
package com.oblalio.colorbynumberandroid.PBN.painting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import androidx.annotation.RequiresApi;
import androidx.core.view.GestureDetectorCompat;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintingView extends GLSurfaceView {
	public final PaintingRenderer renderer;

	private final
    CustomGestureListener gestureListener;
	private final GestureDetectorCompat gestureDetector;
	private final OnPaintingEventListener paintingListener;
	private final ScaleGestureDetector scaleGestureDetector;
	/**
	 * Set once in the constructor from the remote swipe delay; when false, long-press handling and
	 * its blocking of scroll and zoom are skipped.
	 */
	private boolean isSwipeAllowed = false;
	final VelocityTracker velocityTracker;
	public boolean isScrolling = false;
	public View.OnTouchListener touchListener;
	private boolean touchEnabled = true;
	/**
	 * Used only as a point: left and top hold the last touch x and y, while right and bottom stay
	 * 0.
	 */
	private RectF lastTouch;

	boolean interactiveView = true;

	public void setTouchEnabled(boolean status) {
		// Only a switch from enabled to disabled synthesizes an ACTION_UP at the last touch point
		// and runs it through touchListener, so an unfinished scroll or long press ends and its
		// end callbacks fire; the listener ignores its view argument, so null is passed.
		if(touchEnabled && !status && touchListener != null) {
			/* cancel current events */
			long downTime = SystemClock.uptimeMillis();
			if(lastTouch != null) {
				MotionEvent cancelEvt = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, lastTouch.left, lastTouch.top, 0);
				touchListener.onTouch(null, cancelEvt);
			}
		}
		touchEnabled = status;
	}

	public PaintingView(final Context context,
						ImageObject imageObject,
						final OnPaintingEventListener paintingListener) {
		this(context, imageObject, paintingListener,true);
	}

	@SuppressLint("ClickableViewAccessibility")
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public PaintingView(final Context context,
						ImageObject imageObject,
						final OnPaintingEventListener listener,
						boolean isInteractive) {
		super(context);

		interactiveView = isInteractive;

        paintingListener = listener;

		// A delay of 0 or less turns swiping off; the same value is later compared against the
		// hold time in milliseconds.
		isSwipeAllowed = ColoringRemoteConfig.getInstance().getSwipeDelay() > 0;

        setZOrderOnTop(false);
		setEGLContextClientVersion(2);
		// 8 bits per RGBA channel with no depth or stencil buffer, matching the RGBA_8888 surface
		// format set next.
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);

		getHolder().setFormat(PixelFormat.RGBA_8888);

        // save the context when the activity is paused and recreate it when the activity is
        // resumed.
		if((imageObject != null)&&(imageObject.getImageID() != null)) setPreserveEGLContextOnPause(true);
        renderer = new PaintingRenderer(context, this, imageObject, listener, interactiveView);
        setRenderer(renderer);
        // Continuous mode redraws every frame, so renderer state changed by the gesture handlers
        // shows up without explicit render requests.
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        gestureListener = new CustomGestureListener();
        gestureDetector = new GestureDetectorCompat(
                context,
				gestureListener
        );
		// The detector's own long press is enabled only when swiping is allowed; the long-press
		// mode that reaches the renderer is driven by the hold-time check in the touch listener.
		gestureDetector.setIsLongpressEnabled(isSwipeAllowed);

        scaleGestureDetector = new ScaleGestureDetector(context, new CustomScaleGestureListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleGestureDetector.setQuickScaleEnabled(false);
        }

		final ViewConfiguration vc = ViewConfiguration.get(context);
		final float minimumVelocity = vc.getScaledMinimumFlingVelocity();
		final float maximumVelocity = vc.getScaledMaximumFlingVelocity();
		velocityTracker = VelocityTracker.obtain();

        touchListener = (new OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {

				// The event is consumed while touch is disabled, so no gesture state changes.
				if(touchEnabled == false) return true;


				lastTouch = new RectF(event.getX(), event.getY(), 0, 0);

                // The scale detector sees only multi-finger events, so a single finger never
                // starts a zoom.
                if (event.getPointerCount() >= 2) {
					scaleGestureDetector.onTouchEvent(event);
				}

				boolean gestureHandled = gestureDetector.onTouchEvent(event);

				// A move that the detector consumed counts as a scroll; the flag lets the
				// ACTION_UP below tell whether a scroll just ended.
				if (gestureHandled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					isScrolling = true;
				}

				velocityTracker.addMovement(event);

				// getAction compares the raw action, so only the last finger lifting matches here,
				// not ACTION_POINTER_UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isScrolling) {
						isScrolling = false;
						final int pointerId = event.getPointerId(0);
						// Velocity is in pixels per second, capped at the system's maximum fling
						// speed.
						velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
						final float velocityY = velocityTracker.getYVelocity(pointerId);
						final float velocityX = velocityTracker.getXVelocity(pointerId);

						if (ColoringRemoteConfig.getInstance().isPaintingScrollInertiaEnabled()) {
							// When inertia is on and either axis is faster than the minimum fling
							// speed, nothing is sent here and FlingController.run reports
							// onUserScrolledEnded once its scroller stops; slower releases end the
							// scroll at once.
							if ((Math.abs(velocityY) > minimumVelocity)
									|| (Math.abs(velocityX) > minimumVelocity)) {

							} else {
								listener.onUserScrolledEnded();
							}
						} else {
							listener.onUserScrolledEnded();
						}
					}
					velocityTracker.clear();
				}

				// Without swiping, long-press tracking and the end-of-gesture callbacks below are
				// skipped.
				if (!isSwipeAllowed) {
					return true;
				}

				// A one-finger hold longer than the swipe delay in milliseconds becomes a long press
				// unless a scroll has started. For example, with a delay of 300, an event 350 ms
				// after down triggers it.
				if (event.getPointerCount() == 1 && !gestureListener.isCurrentlyScrolling
						&& (event.getEventTime() - event.getDownTime()) > ColoringRemoteConfig.getInstance().getSwipeDelay()) {
					gestureListener.isCurrentlyLongPressing = true;
					onLongPress(event);
				}

				// In long-press mode every event moves the renderer's long-press point and reports
				// the touch position; otherwise onLongPressDisable is sent on each event.
				if (gestureListener.isCurrentlyLongPressing) {
					onLongPress(event);
					listener.onLongPressEnable(lastTouch);
				} else {
					listener.onLongPressDisable();
				}

				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					listener.onLongPressDisable();
					// isCurrentlyScrolling stays true for about 50 ms after the finger lifts,
					// which keeps a quick new touch from becoming a long press; the renderer then
					// gets a zero-distance scroll and the flag is cleared on a later message.
					if(gestureListener.isCurrentlyScrolling) {
						PaintingView.this.postDelayed(new Runnable() {
							@Override
							public void run() {
								renderer.onScroll(0, 0);
								post(() -> gestureListener.isCurrentlyScrolling = false);
							}
						}, 50);
					}
					// Sent for every final ACTION_UP or ACTION_CANCEL, whether the gesture was a
					// tap, a scroll or a long press.
					listener.onNeedsToUpdateColors();
				}
				return true;
			}
		});

		PaintingView.this.setOnTouchListener(touchListener);

        // Each view starts with no gradient and the default brush.
        setSelectedGradient(UserAction.GradientType.NONE);
        setSelectedBrush(UserAction.BrushType.DEFAULT);
    }

    /**
     * Separate from CustomGestureListener.onLongPress. It sends the position to the renderer and
     * ends long-press mode on ACTION_UP or ACTION_CANCEL.
     */
    private void onLongPress(MotionEvent event) {
        renderer.onLongPress((int)event.getX(), (int)event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			gestureListener.isCurrentlyLongPressing = false;
        }
    }

    public void rotateContent(float degrees) {
        renderer.rotateContent(degrees);
    }

    public void setSelectedColor(int color, int number) {
        renderer.setSelectedColor(color);
        renderer.setSelectedColorNumber(number);
    }

    public void setSelectedGradient(final UserAction.GradientType gradientType) {
        renderer.setSelectedGradient(gradientType);
    }

    public void setSelectedBrush(final UserAction.BrushType brushType) {
        renderer.setSelectedBrush(brushType);
    }

    public void undo() {
        renderer.undo();
    }

    public void saveData() {
        renderer.saveData();
    }

    public void requestExport(final OnExportFinishedListener onExportFinishedListener) {
        // Saving first means the export reflects the latest painted state.
        renderer.saveData();
        renderer.requestExport(onExportFinishedListener);
    }

    public JSONArray colorAreaArray() { return renderer.colorAreaArray(); }
    public Set<Integer> getImportEmptyAreas() { return renderer.getEmptyAreas();}
    public int colorAreasCount(int colorIndex) {
        return renderer.colorCount(colorIndex);
    }
    public boolean colorIsCompleted(int i) { return renderer.colorIsCompleted(i); }
    public int colorNumberAreaCompleted(int i) { return renderer.countAreaColoredGroup(i); }
    public boolean colorsAreCompleted() { return renderer.colorsAreCompleted(); }
    public int totalAreasCount() {
        int total = 0;
        try {
            // Sums the length of each entry's "areas" array; for two entries with 3 and 5 areas
            // the total is 8. The renderer is asked for colorAreaArray again on every length check
            // and every pass.
            for (int i = 0; i < colorAreaArray().length(); i++) {
                total = total + ((JSONArray) ((JSONObject) colorAreaArray().get(i)).get("areas")).length();
            }
        } catch (JSONException e) {
            Log.d("[PaintingView]", "totalAreasCount: Error! Could not pase JSON.");
        }
        return total;
    }
    public void finishedPainting() { renderer.finishedPainting(); }

//PressedRegionFinder
    public boolean pressedRegionFinder() { return renderer.getRectForNextGroupInSelectedArea(); }
    public boolean hasRectForRegionFinder() { return renderer.rectForNextGroupInSelectedArea() != null;}
    /**
     * -1 is the renderer's value for no highlighted number.
     */
    public boolean isRegionFinderSelected() { return renderer.regionFinderHighlightedNumber != -1; }

//AutomaticPaint
	public void automaticPaint() {
		renderer.automaticPaint();
	}

	private class CustomScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // In long-press mode pinch input is ignored, so a zoom can't move the picture under
            // the long-press point.
            if (isSwipeAllowed && gestureListener.isCurrentlyLongPressing) {
                return false;
            }

            renderer.changeScaleFactor(
                    detector.getScaleFactor(),
                    (int)detector.getFocusX(),
                    (int)detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            // The renderer stays flagged for the whole pinch; the flag is cleared only after the
            // first view draw that follows onScaleEnd.
            renderer.zooming = true;
            paintingListener.onScaleBegin(detector);
            return true;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {
            paintingListener.onScaleEnd(detector);
			// One-shot draw listener: after the next view draw it requests a render, then clears
			// zooming and removes itself in a posted runnable, because draw listeners can't be
			// removed from inside onDraw.
			getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    requestRender();
                    post(() -> {
                        renderer.zooming = false;
                        getViewTreeObserver().removeOnDrawListener(this);
                    });
                }
            });
        }
    }


	/**
     * Gesture listener used to manipulate this view when the user
     * is performing gestures.
     */
    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Shared by onScroll, onFling, onSingleTapUp and onLongPress, each of which first stops
		 * any running fling.
		 */
		private FlingController flingController;

        CustomGestureListener() {
			flingController = new FlingController(getContext());
        }

        /**
         * Read by the touch listener to block a long press during a scroll and shortly after it.
         */
        public boolean isCurrentlyScrolling = false;
        public boolean isCurrentlyLongPressing;

        @Override
        public boolean onScroll(
                final MotionEvent e1,
                final MotionEvent e2,
                final float distanceX,
                final float distanceY) {
			// Returning false lets an active long press keep control instead of panning.
			if (isSwipeAllowed && (isCurrentlyLongPressing)) {
                return false;
            }

            renderer.onScroll(distanceX, distanceY);
			flingController.stop();

            isCurrentlyScrolling = true;
            return true;
        }

        @Override
        public boolean onFling(
                final MotionEvent e1,
                final MotionEvent e2,
                final float velocityX,
                final float velocityY) {
			flingController.stop();
			// With inertia off, a fling only stops the running fling, and the picture doesn't keep
			// moving.
			if (!ColoringRemoteConfig.getInstance().isPaintingScrollInertiaEnabled()) {
				return false;
			} else {
				flingController.start((int)velocityX, (int)velocityY);
				return true;
			}
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
			flingController.stop();

			renderer.onTap((int)e.getX(), (int)e.getY());
            return true;
        }

		@Override
        public void onLongPress(final MotionEvent event) {
			flingController.stop();

			super.onLongPress(event);
		}
    }

	/**
	 * Replays a fling as a series of small scrolls: the scroller animates from (0,0), and on each
	 * frame the change since the previous frame goes to renderer.onScroll, repeating through posts
	 * until the scroller finishes.
	 */
	private class FlingController implements Runnable {
		private boolean firstTime = true;
		int currX = 0;
		int currY = 0;
		private Scroller scroller;


		FlingController(Context context) {
			scroller = new Scroller(context);
			// A friction higher than the platform default makes flings stop sooner.
			scroller.setFriction(0.05f);
		}

		public void start(int velocityX, int velocityY) {
			currX = 0;
			currY = 0;
			// A fresh scroller starts at the origin for each fling, with unbounded limits, so only
			// relative movement matters.
			scroller = new Scroller(getContext());
			scroller.setFriction(0.05f);
			scroller.fling(currX, currY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
			getRootView().post(this);
		}

		@Override
		public void run() {

			boolean moving = scroller.computeScrollOffset();

			int x = scroller.getCurrX();
			// Previous minus current matches the sign of GestureDetector scroll distances: if x
			// moves from 0 to 30, diffX is -30, the same as a finger dragged 30 px to the right.
			int diffX = currX - x;
			int y = scroller.getCurrY();
			int diffY = currY - y;
			if (diffX != 0 || diffY != 0) {
				renderer.onScroll(diffX, diffY);
				currX = x;
				currY = y;
			}

			// After stop forces the scroller to finish, a run that is still posted sees moving as
			// false and still reports onUserScrolledEnded.
			if (moving) {
				getRootView().post(this);
			} else {
				paintingListener.onUserScrolledEnded();
			}
		}

		public void stop() {
			scroller.forceFinished(true);
		}
	}

	//% of completed paint
	public float getPaintingProgress() {

		long paintTotal = 0;
		long paintCompleted = 0;

		for (int n = 0; n < colorAreaArray().length(); n++) {
			paintCompleted += colorNumberAreaCompleted(n);
		}

		paintTotal = totalAreasCount();
		// The result is a fraction, not a percentage: 4 completed areas out of 8 gives 0.5.
		float progress = (float)paintCompleted / paintTotal;

		return progress;
	}

}
