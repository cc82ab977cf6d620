package com.oblalio.colorbynumberandroid.Canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasRenderer;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasView;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.Image.ImageHolder;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * With the canvas served, the Create page opens a blank canvas; with no bucket left, the bucket's video gives one, also
 * after the enter rewarded popup was given up; brush, bucket and eraser paint,
 * undo and redo walk the history, and leaving saves the drawing, which the drawing collection lists
 * and reopens; a drawing started from the collection shows in it, with its picture, on return.
 * The host has no GL surface, so the test makes it the way GLSurfaceView would.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasFragmentTest {
    private static final int CENTER = 16, CORNER = 2;
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void drawUndoRedoSaveAndReopen() throws Exception {
        app.remoteConfig("canvasEnabled", true).remoteConfig("canvasSizeSelectorAfter", 3).remoteConfig("bucketInitialNumber", 0)
                .remoteConfig("minTimeInSecondsBetweenInterstitials", 3600).remoteConfig("rewardedPopupEnabled", true)
                .remoteConfig("rewardedOnEnterCanvas", true).remoteConfig("rewardedPopupInterval", 3600)
                .remoteConfig("ratingPopupMaxDisplayTimes", 0).startToMainMenu();
        int[] palette = ColoringRemoteConfig.getInstance().canvasPalette();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow() && AdsManager.getInstance().isInterstitialReadyToShow(), 10000);

        // Create tab, "Draw": a blank canvas shows the enter interstitial; the next, the interstitial held back, offers
        // the rewarded popup, given up; the bucket, none left, then plays its video: watched to the end, it gives one
        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.drawButton) != null, 10000);
        for (int entry = 0; entry < 2; entry++) {
            app.click(app.activity().findViewById(R.id.drawButton));
            app.runUntil(() -> app.destination() == R.id.canvasFragment, 5000);
            CanvasFragment blank = (CanvasFragment) app.currentFragment();
            app.idle(1500);
            if (entry == 1) {
                app.runUntil(() -> StackController.getInstance().top() instanceof RewardedPopupFragment, 5000);
                app.click(StackController.getInstance().top().requireView().findViewById(R.id.rewarded_popup_lose_button_holder));
                app.runUntil(() -> AdsManager.getInstance().isVideoReadyToShow(), 10000);
                app.click(blank.getView().findViewById(R.id.imageViewBucketRipple));
                app.idle(500);
                assertEquals(1, EventManager.getInstance().getRemainingBucketUses());
            }
            app.click(blank.getView().findViewById(R.id.backButton));
            app.runUntil(() -> app.destination() == R.id.mainMenuFragment && app.activity().findViewById(R.id.drawButton) != null, 10000);
        }

        // the first drawing opens a 32x32 canvas at once
        app.click(app.activity().findViewById(R.id.drawButton));
        app.runUntil(() -> app.destination() == R.id.canvasFragment, 5000);
        CanvasFragment canvas = (CanvasFragment) app.currentFragment();
        CanvasView view = canvas.canvasView;
        createSurface(view);

        // the first palette colour is selected, with the brush
        tap(view, CENTER);
        assertEquals(palette[0], pixel(view, CENTER));
        // a quick second tap on the next pixel paints it too
        tap(view, CENTER + 1);
        assertEquals(palette[0], pixel(view, CENTER + 1));

        // the bucket with the second colour fills the empty rest
        app.idle(100);
        RecyclerView colors = canvas.getView().findViewById(R.id.colorCollection);
        app.runUntil(() -> colors.findViewHolderForAdapterPosition(1) != null, 5000);
        app.click(colors.findViewHolderForAdapterPosition(1).itemView);
        app.click(canvas.getView().findViewById(R.id.imageViewBucketRipple));
        tap(view, CORNER);
        assertEquals(palette[1], pixel(view, CORNER));
        assertEquals(palette[0], pixel(view, CENTER));

        // the eraser clears the centre
        app.click(canvas.getView().findViewById(R.id.imageViewEraserRipple));
        tap(view, CENTER);
        assertEquals(0, pixel(view, CENTER));

        // undo the eraser and the fill, then redo the fill
        app.click(canvas.getView().findViewById(R.id.undoButton));
        assertEquals(palette[0], pixel(view, CENTER));
        app.click(canvas.getView().findViewById(R.id.undoButton));
        assertEquals(0, pixel(view, CORNER));
        app.click(canvas.getView().findViewById(R.id.redoButton));
        assertEquals(palette[1], pixel(view, CORNER));

        // leaving saves the drawing
        String drawId = canvas.drawId;
        app.click(canvas.getView().findViewById(R.id.backButton));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment && app.activity().findViewById(R.id.drawButton) != null, 10000);

        // "Draw" now lists it in the drawing collection, whose cell reopens it
        app.click(app.activity().findViewById(R.id.drawButton));
        app.runUntil(() -> app.destination() == R.id.drawCollectionFragment, 5000);
        RecyclerView drawings = app.currentFragment().getView().findViewById(R.id.drawingsCollection);
        app.runUntil(() -> drawings.getAdapter().getItemCount() == 2 && drawings.findViewHolderForAdapterPosition(1) != null, 5000);
        app.click(drawings.findViewHolderForAdapterPosition(1).itemView);
        app.runUntil(() -> app.destination() == R.id.canvasFragment, 5000);
        CanvasFragment reopened = (CanvasFragment) app.currentFragment();
        assertEquals(drawId, reopened.drawId);
        createSurface(reopened.canvasView);
        assertEquals(palette[0], pixel(reopened.canvasView, CENTER));
        assertEquals(palette[1], pixel(reopened.canvasView, CORNER));

        // back in the collection, its new-draw cell opens the size popup; the 64x64 drawing is listed on return
        app.click(reopened.getView().findViewById(R.id.backButton));
        app.runUntil(() -> app.destination() == R.id.drawCollectionFragment, 10000);
        app.runUntil(() -> ((RecyclerView) app.currentFragment().getView().findViewById(R.id.drawingsCollection)).findViewHolderForAdapterPosition(0) != null, 5000);
        app.click(((RecyclerView) app.currentFragment().getView().findViewById(R.id.drawingsCollection)).findViewHolderForAdapterPosition(0).itemView);
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.largeButton) != null, 5000);
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.largeButton));
        app.runUntil(() -> app.destination() == R.id.canvasFragment, 5000);
        CanvasFragment large = (CanvasFragment) app.currentFragment();
        createSurface(large.canvasView);
        tap(large.canvasView, CENTER);
        tap(large.canvasView, CORNER);
        CanvasRenderer largeRenderer = ReflectionHelpers.getField(large.canvasView, "renderer");
        Bitmap drawn = largeRenderer.getPaintingImage().copy(Bitmap.Config.ARGB_8888, false);
        // exporting its timelapse leaves the painting on screen as drawn while the frames are made
        app.runUntil(() -> new File(Get.get(ContentManager.class).getDrawHistoryPath(large.drawId)).length() > 0, 5000);
        List<Boolean> shownAsDrawn = new CopyOnWriteArrayList<>();
        CountDownLatch exported = new CountDownLatch(1);
        large.canvasView.exportTimelapse(large.drawId, new CanvasRenderer.TimelapseExportListener() {
            public void progressUpdate(float progress) { shownAsDrawn.add(largeRenderer.getPaintingImage().sameAs(drawn)); }
            public void exportFinished(String fileName) { exported.countDown(); }
            public void exportFailed(Exception e) { }
        });
        assertTrue(exported.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(true, true, true), shownAsDrawn);
        app.click(large.getView().findViewById(R.id.backButton));
        app.runUntil(() -> app.destination() == R.id.drawCollectionFragment, 10000);
        RecyclerView list = app.currentFragment().getView().findViewById(R.id.drawingsCollection);
        app.runUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        // its cell, the first after the new-draw cell, shows the drawing
        app.runUntil(() -> list.findViewHolderForAdapterPosition(1) instanceof ImageHolder
                && ((ImageHolder) list.findViewHolderForAdapterPosition(1)).getImageView().getDrawable() instanceof BitmapDrawable, 5000);
        Bitmap shown = ((BitmapDrawable) ((ImageHolder) list.findViewHolderForAdapterPosition(1)).getImageView().getDrawable()).getBitmap();
        assertTrue(drawn.sameAs(shown.copy(Bitmap.Config.ARGB_8888, false)));
    }

    /** Makes the GL surface (320x320) on the GL thread, as GLSurfaceView does on a device. */
    private void createSurface(CanvasView view) throws Exception {
        GLSurfaceView.Renderer surface = ReflectionHelpers.getField(view, "mRenderer");
        onGlThread(view, () -> {
            surface.onSurfaceCreated(null, null);
            surface.onSurfaceChanged(null, 320, 320);
        });
        onGlThread(view, () -> { });
        app.idle(100);
    }

    /** Taps painting pixel (p, p): at zoom 1 the 320x320 surface shows the 32 pixels 10 px each. */
    private void tap(CanvasView view, int p) throws Exception {
        float xy = 160 + (p + 0.5f - 16) * 10 * ColoringRemoteConfig.getInstance().initialZoom();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy, xy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xy, xy, 0));
        onGlThread(view, () -> { });
        app.idle(100);
    }

    private int pixel(CanvasView view, int p) throws Exception {
        onGlThread(view, () -> { });
        CanvasRenderer renderer = ReflectionHelpers.getField(view, "renderer");
        return renderer.getPaintingImage().getPixel(p, p);
    }

    private static void onGlThread(CanvasView view, Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(() -> {
            r.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
