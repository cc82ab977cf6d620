package com.oblalio.colorbynumberandroid.PBN.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The painting rules behind PaintingView on the sample picture (32x32, regions 1..4, one colour each:
 * region 1 at pixel (0,0), region 2 at (15,12), region 3 at (15,20), region 4 at (15,28)).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingRendererTest {
    private static final String ID = "lifestyle_vol01_02_prettyprincess";
    private final AppTestSupport app = new AppTestSupport();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void paintsOnlyTheSelectedColourUndoesSavesAndExports() {
        app.remoteConfig("introductionImageEnabled", false).startToMainMenu();
        app.downloadPainting(ID);

        PaintingView view = openView();
        int color0 = view.colorAreaArray().optJSONObject(0).optInt("colorint");
        view.setSelectedColor(color0, 0);

        // A region of another colour stays unpainted; the selected colour's region is painted.
        tap(view, 15, 12);
        assertEquals(0, view.colorNumberAreaCompleted(1));
        assertTrue(events.isEmpty());
        tap(view, 0, 0);
        assertEquals(1, view.colorNumberAreaCompleted(0));
        assertTrue(view.colorIsCompleted(0));
        assertEquals(Arrays.asList("painted 0", "completed 0"), events);
        assertEquals(0.25f, view.getPaintingProgress(), 0.001f);

        // A finished colour asks for another one.
        tap(view, 0, 0);
        assertEquals("finished colour", events.get(events.size() - 1));

        // Undo takes the paint back, and the history keeps no paint in effect.
        view.undo();
        assertEquals(0, view.colorNumberAreaCompleted(0));
        assertEquals(0, PaintingManager.getInstance().getHistory(ID).countMeaningfulActions());

        // Saved progress comes back in a new painting (fresh manager, history read from the file).
        tap(view, 0, 0);
        view.saveData();
        PaintingManager.init(app.activity());
        view = openView();
        assertEquals(1, view.colorNumberAreaCompleted(0));
        assertFalse(view.colorsAreCompleted());

        // The region finder goes to the next unpainted region of the selected colour.
        view.setSelectedColor(view.colorAreaArray().optJSONObject(1).optInt("colorint"), 1);
        RectF next = view.renderer.rectForNextGroupInSelectedArea();
        assertNotNull(next);
        assertTrue(view.pressedRegionFinder());
        assertEquals(2, view.renderer.regionFinderHighlightedNumber);
        // The finder centred the region in the view.
        view.renderer.onTap(view.getWidth() / 2, view.getHeight() / 2);
        assertEquals(1, view.colorNumberAreaCompleted(1));
        assertEquals(-1, view.renderer.regionFinderHighlightedNumber);
        assertNull(view.renderer.rectForNextGroupInSelectedArea());

        // Painting the rest completes the picture; the export writes the picture's version file.
        view.automaticPaint();
        assertTrue(view.colorsAreCompleted());
        boolean[] exported = {false};
        view.requestExport(new OnExportFinishedListener() {
            @Override
            public void onExportAlreadyRunning() {
            }

            @Override
            public void onExportFinished() {
                exported[0] = true;
            }

            @Override
            public void onExportFailed() {
            }
        });
        app.runUntil(() -> exported[0], 5000);
        File file = PaintingManager.getInstance().getFileReference(ID + "_0", false);
        assertEquals(32, BitmapFactory.decodeFile(file.getPath()).getWidth());
        assertEquals(color0 | 0xFF000000, BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));
    }

    @Test
    public void floodsAPictureTallerThanWideAndReadsItBack() {
        app.remoteConfig("introductionImageEnabled", false).startToMainMenu();
        // 2x4 imported outline: rows 0-1 one region, row 2 an opaque line, row 3 another region.
        Bitmap outline = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        outline.setPixel(0, 2, Color.BLACK);
        outline.setPixel(1, 2, Color.BLACK);
        Flooding.identifyFloodGroupsSync("import_tall", outline, app.activity());
        // The saved region map comes back as it was made.
        Bitmap groups = Flooding.retrieveResult("import_tall", app.activity()).groupsBitmap;
        assertEquals(Color.rgb(0, 0, 1), groups.getPixel(1, 1));
        assertEquals(Color.rgb(0, 0, 2), groups.getPixel(0, 3));
    }

    private PaintingView openView() {
        androidx.lifecycle.LiveData<ImageObject> live = Get.get(ContentManager.class).getImageObject(ID, true);
        app.runUntil(() -> live.getValue() != null, 10000);
        ImageObject image = live.getValue();
        boolean[] ready = {false};
        events.clear();
        PaintingView view = new PaintingView(app.activity(), image, new Listener() {
            @Override
            public void onReadyToPaint() {
                ready[0] = true;
            }
        });
        app.runUntil(() -> ready[0], 10000);
        view.layout(0, 0, 64, 96);
        return view;
    }

    /** Taps the view over a pixel of the 32x32 picture (no zoom or pan: the picture fills the view's shorter side). */
    private void tap(PaintingView view, int px, int py) {
        int w = view.getWidth(), h = view.getHeight();
        float fit = Math.min(w / 32f, h / 32f);
        view.renderer.onTap((int) (w / 2f + (px + 0.5f - 16) * fit), (int) (h / 2f + (py + 0.5f - 16) * fit));
    }

    private class Listener implements OnPaintingEventListener {
        @Override public void onUserPaintedRegion(int count, int colorNumber) { events.add("painted " + colorNumber); }
        @Override public void onPaintingWithFinishedColor() { events.add("finished colour"); }
        @Override public void onColorCompleted(int colorNumber) { events.add("completed " + colorNumber); }
        @Override public void progressOnTimelapseExport(float progress) { }
        @Override public void onReadyToPaint() { }
        @Override public void onUserScrolled(Utils.Vector2D scrollDiff) { }
        @Override public void onUserScrolled(Utils.Vector2D scrollDiff, Runnable animLoopAction) { }
        @Override public void onUserScrolledEnded() { }
        @Override public void onZoomChanged(float zoomDiff, Utils.Vector2D focusCenter) { }
        @Override public void onNeedsToUpdateColors() { }
        @Override public void onLongPressEnable(RectF colorBounds) { }
        @Override public void onLongPressDisable() { }
        @Override public void onScaleBegin(ScaleGestureDetector detector) { }
        @Override public void onScaleEnd(ScaleGestureDetector detector) { }
        @Override public void onRenderingError(Throwable throwable) { events.add("error " + throwable); }
        @Override public void onTimelapseVideoExportEnded(String timelapseLink) { }
        @Override public void onTimelapseVideoExportError(Throwable e) { }
        @Override public void onTimelapseEnd() { }
    }
}
