/*
 * Checks the renderer's painting rules on the 4x3 PICTURE through a real ColoringView. setUp
 * builds an activity and the shared singletons, then creates the view with a Recorder listener.
 * The listener writes its callbacks as strings into events and saves, which the tests compare. tap
 * turns a picture cell into screen coordinates for onTap, and exportedProgress reads back the
 * progress bitmap that requestExport hands over.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.GDPR.GDPRManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The pixel renderer's rules: groups, right and wrong pixels, eraser, bucket, finder, completion
 * and the exported progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringRendererTest {

    /**
     * Transparent cells belong to no group; colorSet lists 0 first, so group numbers are its
     * indices (1 red, 2 blue).
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, NONE = Color.TRANSPARENT;
    // Red (group 1) in two areas that touch only at a corner, blue (group 2), transparent cells.
    private static final int[] PICTURE = {
            RED, RED, NONE, BLUE,
            RED, BLUE, BLUE, NONE,
            NONE, RED, RED, RED,
    };

    private AppCompatActivity activity;
    private final List<String> events = new ArrayList<>();
    private final List<String> saves = new ArrayList<>();
    private ColoringView view;
    private ColoringRenderer renderer;

    /**
     * The singletons are initialised before the ColoringView is built.
     */
    @Before
    public void setUp() {
        // The singletons the renderer reads, made as MainActivity.initializeSharedUtils makes them.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs the activity's creation, since AppCompatActivity
        // needs an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        AppInfo.init();
        EventManager.init(activity);
        GDPRManager.init(activity);
        ColoringAnalytics.init(activity);
        ColoringRemoteConfig.init(activity, ColoringAnalytics.getInstance().getAnalyticsManager());
        UserSettings.init(activity);
        view = new ColoringView(activity, Bitmap.createBitmap(PICTURE, 4, 3, Bitmap.Config.ARGB_8888), "rules", null, new Recorder());
        // The layout gives the view a size, and getPaintingRect, which tap uses, depends on it.
        view.layout(0, 0, 400, 300);
        renderer = view.renderer;
    }

    private void tap(int x, int y) {
        RectF rect = renderer.getPaintingRect();
        // Screen pixels per picture cell: the rect's width shared over the picture's columns,
        // times the zoom. For a 400-wide rect at scale 1 over 4 columns that is 100.
        float unit = rect.width() / renderer.width * renderer.getScreenScale();
        // getX and getY are the picture point at the rect's centre, and adding 0.5 aims at the
        // cell's centre. With the centre at (2, 1.5), cell (0,0) lands 1.5 units left and 1 unit
        // up.
        renderer.onTap((int) (rect.centerX() + (x + 0.5f - renderer.getX()) * unit), (int) (rect.centerY() + (y + 0.5f - renderer.getY()) * unit));
    }

    private int[] exportedProgress() {
        int[] pixels = new int[12];
        // A stride of 4 over a 4x3 area fills the array row by row, so cell (x, y) is at index
        // y*4+x.
        renderer.requestExport(false, true, false, (timelapse, progress, picture) -> progress.getPixels(pixels, 0, 4, 0, 0, 4, 3));
        return pixels;
    }

    @Test
    public void rightWrongAndErasedPixels() {
        assertArrayEquals(new Object[]{0, RED, BLUE}, renderer.colorSet().toArray());
        // Red counts 2 + 1 + 3 cells over the three rows; blue counts 3.
        assertEquals(6, renderer.countTotalPixelsForGroup(1));
        assertEquals(3, renderer.countTotalPixelsForGroup(2));

        view.setSelectedGroup(1);
        tap(0, 0);      // right
        // The event shows the selected group 1 against the cell's group 2, and the remaining
        // counts do not change.
        tap(1, 1);      // wrong: feedback only, as this flavour's wrong-region setting is off
        tap(2, 0);      // not paintable
        assertEquals(5, renderer.countPixelsNotColoredForGroup(1));
        assertEquals(3, renderer.countPixelsNotColoredForGroup(2));
        assertEquals("[painted 0,0 1/1, painted 1,1 1/2]", events.toString());
        // A right pixel is a timelapse step here (one step a pixel), a wrong one is not.
        assertEquals("[true false, false false]", saves.toString());
        // Only (0,0) shows in the exported progress; the wrong tap at (1,1) is not there.
        assertArrayEquals(new int[]{RED, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, exportedProgress());

        view.useEraser();
        // (0,0) holds the right colour, so it stays red.
        tap(0, 0);      // the eraser takes off wrong colours only
        assertArrayEquals(new int[]{RED, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, exportedProgress());

        view.setSelectedGroup(2);
        tap(3, 0);
        tap(1, 1);
        tap(2, 1);
        assertTrue(renderer.checkComplete(2));
        assertFalse(renderer.checkComplete(1));
        assertFalse(renderer.checkComplete(3));
        // 1 red and 3 blue cells of the 9 coloured ones gives 4/9.
        assertEquals(4 / 9f, renderer.checkCompletion(), 1e-6);
        assertFalse(renderer.checkCompleteAll());

        events.clear();
        // Group 2 is finished, so the red cell gets only the finished-colour event and no paint.
        tap(1, 0);      // a finished colour on a red cell paints nothing
        assertEquals("[finished colour 1,0]", events.toString());
    }

    @Test
    public void bucketFillsTheConnectedAreaOnly() {
        view.setSelectedGroup(2);
        // The bucket uses group 1, not the selected group 2.
        view.useBucket(1);
        // The fill spreads from (1,0) to cells that share a side, so the area is 3 cells, as the
        // "bucket done 1 3" event shows.
        tap(1, 0);
        // (0,0), (1,0), (0,1) are red and connected; (1,2), (2,2), (3,2) touch them only at a corner.
        assertEquals(3, renderer.countPixelsNotColoredForGroup(1));
        assertTrue(events.contains("bucket done 1 3"));
        // The bucket is spent and the colour that was picked comes back.
        events.clear();
        tap(2, 1);
        // The tap after the fill paints with group 2 again.
        assertEquals("painted 2,1 2/2", events.get(0));
    }

    @Test
    public void finderShowsTheNextPixelOfTheSelectedColour() {
        view.setSelectedGroup(1);
        tap(0, 0);
        assertEquals(1, view.showNextPixel());
        // The finder centres on cell (1,0), the next unpainted red one, so the centre is at its
        // middle, (1.5, 0.5).
        assertEquals(1.5f, renderer.getX(), 1e-6);
        assertEquals(0.5f, renderer.getY(), 1e-6);
        // tap reads the current centre and scale, so it still hits the right cell after the
        // finder's zoom.
        tap(1, 0);      // the finder's pixel, at the zoomed-in scale
        assertEquals(4, renderer.countPixelsNotColoredForGroup(1));

        renderer.paintWholePicture();
        assertTrue(renderer.checkCompleteAll());
        assertEquals(1, view.showNextPixel());
    }

    private class Recorder implements OnColoringEventListener {
        /**
         * The first number is the selected colour and the second is the cell's group, so "1/2"
         * marks a wrong colour.
         */
        public void onUserPaintedRegion(int x, int y, int color, int group, boolean isAutoFinish) { events.add("painted " + x + "," + y + " " + color + "/" + group); }
        public void onShouldExport(boolean t, boolean p, boolean f) { }
        public void onUserUsedBucket(int group, int x, int y) { events.add("bucket used " + group); }
        public void onBucketPaintedLayer(int color) { }
        public void onBucketPaintDone(int color, int x, int y, int total) { events.add("bucket done " + color + " " + total); }
        public void onBucketUseFailed() { events.add("bucket failed"); }
        /**
         * Records the two flags as "t f"; only the first tap in rightWrongAndErasedPixels sets the
         * first flag.
         */
        public void onPaintRequestTimeLapseSave(boolean t, boolean f) { saves.add(t + " " + f); }
        public void onReadyToPaint() { }
        public void onLongPressDisable() { }
        public void onLongPressEnable(RectF rect) { }
        public void goToShare() { }
        public void updateHelpPixelDirection(RectF bounds) { }
        public void onPixelGuideInitialized() { }
        public void onPixelGuideDismissed() { }
        public void onNeedsToUpdateColors() { }
        public void onPaintingWithFinishedColor(int x, int y) { events.add("finished colour " + x + "," + y); }
    }
}
