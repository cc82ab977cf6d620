/*
 * Sets up a GLES 2 surface with an RGBA8888 config and a renderer, and attaches a touch listener.
 * Most painting queries and commands are forwarded to that renderer. Automatic zoom runs through a
 * runnable that reposts itself every 10 ms while the view renders continuously, and it switches
 * back to on-demand rendering when it finishes. Zooming to the unpainted region instead uses a
 * one-second ValueAnimator that interpolates scale and pan. The triggeredAutoZoom flag allows one
 * automatic zoom-in per call to invalidateAutoZoom.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.util.LinkedHashSet;

public class ColoringView extends ColoringSurfaceView {

    public final ColoringRenderer renderer;

    /**
     * Starts true, so no automatic zoom-in happens until invalidateAutoZoom clears the flag, and
     * it only clears it for a non-empty picture.
     */
    private boolean triggeredAutoZoom;
    private final ColoringViewTouchListener touchListener;
    private final OnColoringEventListener onPaintingEventListener;
    /**
     * Holds the most recently started region animation, so the next one can cancel it first.
     */
    Animator currentAnimator;
    private final ZoomRunnable zoomRunnable = new ZoomRunnable();
    private PerformanceOverlay overlay;

    public ColoringView(Context context, Bitmap coloringBitmap, String filepath, ImageObject imageObject, final OnColoringEventListener onPaintingEventListener) {
        super(context);
        setZOrderOnTop(false);
        // GLSurfaceView only accepts the client-version and config-chooser calls before
        // setRenderer, which is why they come first.
        setEGLContextClientVersion(2);
        // Requests 8 bits each for red, green, blue and alpha, with no depth or stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setPreserveEGLContextOnPause(true);
        this.onPaintingEventListener = onPaintingEventListener;
        renderer = new ColoringRenderer(context, this, coloringBitmap, filepath, imageObject, onPaintingEventListener);

        setRenderer(renderer);
        // setRenderMode must follow setRenderer, because the render thread only exists after that
        // call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        triggeredAutoZoom = true;

        touchListener = new ColoringViewTouchListener(context, this, onPaintingEventListener);
        this.setOnTouchListener(touchListener);
    }

    public void invalidateAutoZoom() {
        if (!checkEmpty()) {
            triggeredAutoZoom = false;
        }
    }

    /**
     * Pauses the renderer and detaches touch handling, so no painting input arrives while the
     * fragment is paused; onResume restores both.
     */
    public void onFragmentPause() {
        renderer.setPaused(true);
        setOnTouchListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(renderer != null) {
            renderer.setPaused(false);
        }
        setOnTouchListener(touchListener);
    }

    public void autoZoomIfNeeded() {
        // The flag is set before the zoom starts, so repeated calls during the zoom do not start a
        // second runnable.
        if (!triggeredAutoZoom && ColoringRemoteConfig.getInstance().isAutomaticZoomEnabled()) {
            triggeredAutoZoom = true;
            // Continuous mode is needed because the zoom steps change the scale without requesting
            // a render; ZoomRunnable switches back to WHEN_DIRTY when it stops.
            setRenderMode(RENDERMODE_CONTINUOUSLY);
            zoomRunnable.direction = 1;
            zoomRunnable.run();
        }
    }

    /**
     * Ignores the flag and always zooms out. Once the scale drops below the configured initial
     * zoom, it snaps to 1 and calls goToShare.
     */
    public void autoZoomOut() {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        zoomRunnable.direction = -1;
        zoomRunnable.run();
    }

    public void zoomInUnpaintedRegion() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        triggeredAutoZoom = true;
        ColoringRenderer.Rect2Worlds unpaintedRegion = renderer.getUnpaintedRect();
        RectF unpainted = unpaintedRegion.rect;
        RectF uiRect = renderer.getPaintingRect();
        float targetScale;
        // Matches the painting area's aspect ratio. For a 1000x2000 area and a 100x100 region, 0.5
        // > 1 is false, so targetScale = 100/1000 = 0.1, the offset is (2000 * 0.1 - 100) / 2 =
        // 50, and the region grows to 100x200 with a final scale of 10.
        if (uiRect.width() / uiRect.height() > unpainted.width() / unpainted.height()) {
            targetScale = unpainted.height() / uiRect.height();
            float offset = (uiRect.width() * targetScale - unpainted.width()) / 2;
            unpainted.left -= offset;
            unpainted.right += offset;
        } else {
            targetScale = unpainted.width() / uiRect.width();
            float offset = (uiRect.height() * targetScale - unpainted.height()) / 2;
            unpainted.top -= offset;
            unpainted.bottom += offset;
        }

        float startScale = renderer.getScreenScale();
        float startX = renderer.getX();
        float startY = renderer.getY();
        final ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        // Aims at the center of the region's index span. With minX 10 and maxX 19, (19 + 10 + 1) /
        // 2 = 15.
        Utils.Vector2D target = renderer.panToPosition((unpaintedRegion.maxX + unpaintedRegion.minX + 1) / 2f, (unpaintedRegion.maxY + unpaintedRegion.minY + 1) / 2f);
        final float scaleTarget = 1f / targetScale;

        // Scale and pan move linearly from their start values to the targets, by the decelerated
        // fraction that runs from 0 to 1.
        anim.addUpdateListener(valueAnimator -> {
            renderer.changeScalePan(startScale + (scaleTarget - startScale) * (float) valueAnimator.getAnimatedValue(), startX + (target.x - startX) * (float) valueAnimator.getAnimatedValue(), startY + (target.y - startY) * (float) valueAnimator.getAnimatedValue());
        });
        anim.start();
        currentAnimator = anim;
    }

    public int showNextPixel() {
        return renderer.showNextPixelToPaint();
    }

    public void showPixelTutorial() {
        renderer.showPixelTutorial();
    }

    public LinkedHashSet<Integer> colorSet() {
        return renderer.colorSet();
    }

    public void setSelectedGroup(int i) {
        renderer.setSelectedGroup(i);
    }

    public void useEraser() {
        // Selecting group 0 puts the renderer in eraser mode.
        renderer.setSelectedGroup(0);
    }

    public void useBucket(int colorIndex) {
        renderer.useBucket(colorIndex);
    }

    public ColoringRenderer getRenderer() {
        return renderer;
    }

    public boolean checkCompleted(int i) { return renderer.checkComplete(i); }

    public long colorPixelsCount(int i) { return renderer.countTotalPixelsForGroup(i); }

    public long colorCountPixelsCompleted(int i) {
        // The completed count is the group's total pixels minus its pixels not yet colored.
        return colorPixelsCount(i) - renderer.countPixelsNotColoredForGroup(i);
    }

    public boolean checkCompletedAll() { return renderer.checkCompleteAll(); }

    public float checkCompletion() { return renderer.checkCompletion(); }

    public boolean checkEmpty() { return renderer.checkEmpty(); }

    public void requestExport(boolean includeTimelapse, boolean includeProgress, boolean includeFinished, OnExportFinishedListener onExportFinishedListener) {
        renderer.requestExport(includeTimelapse, includeProgress, includeFinished, onExportFinishedListener);
    }

    public void paintLastTouchPoint() {
        touchListener.paintLastTouchPoint();
    }

    public void togglePerformanceOverlay() {
    }

    private class ZoomRunnable implements Runnable {
        /**
         * A positive value zooms in; zero or a negative value zooms out.
         */
        int direction = 0;

        @Override
        public void run() {
            boolean shouldContinue;
            if (direction > 0) {
                shouldContinue = zoomIn();
            } else {
                shouldContinue = zoomOut();
            }

            if (shouldContinue) {
                // Reposts itself on the view's handler every 10 ms until the step reports that it
                // is done.
                postDelayed(this, 10);
            } else {
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }
        }

        private boolean zoomIn() {
            // Stops once the scale passes 3. At 0.1 per step, starting from a scale of 1 takes
            // about 21 steps.
            if (renderer.getScreenScale() > 3) {
                return false;
            }
            renderer.changeScaleFactorWithoutRequestRender(renderer.getScreenScale() + .1f);
            return true;
        }

        private boolean zoomOut() {
            if (renderer.getScreenScale() < ColoringRemoteConfig.getInstance().initialZoom()) {
                renderer.changeScaleFactorWithoutRequestRender(1);
                onPaintingEventListener.goToShare();
                return false;
            }

            renderer.changeScaleFactorWithoutRequestRender(renderer.getScreenScale() - .2f);
            return true;
        }

    }


    public void paintWholePicture() {
        renderer.paintWholePicture();
    }
}
