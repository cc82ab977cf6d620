package com.oblalio.colorbynumberandroid.Coloring;

import static com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport.pickColour;
import static com.oblalio.colorbynumberandroid.Coloring.PixelPictureSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.ColoringRenderer;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Settings.SettingsFragment;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A pixel picture from the stand-in CDN is painted with a colour, the bucket and the pixel
 * finder; progress and a timelapse step are saved and come back; the last pixel completes it and
 * opens the share screen.
 * With the served wrong-region feature, a wrong colour is painted and kept until the
 * Settings toggle turns wrong-pixel painting off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringFragmentTest {

    @Test
    public void paintsAPixelPictureAndKeepsItsProgress() throws Exception {
        AppTestSupport app = new AppTestSupport().remoteConfig("timelapseEnabled", true).remoteConfig("shouldFeedbackWrongRegion", true);
        app.startToMainMenu();
        Bitmap heart = PixelPictureSupport.downloadHeart(app);
        ColoringFragment screen = PixelPictureSupport.open(app, heart);
        String imageId = screen.imageObjectLiveData.getValue().getImageID();
        ColoringRenderer renderer = screen.paintingView.renderer;
        // Red, white, dark red: numbered in the order the rows show them.
        assertEquals(4, renderer.colorSet().size());
        assertEquals(3, screen.rva.getItemCount());

        pickColour(app, screen, 2);
        tap(app, screen, 4, 3);                     // white
        assertEquals(3, renderer.countPixelsNotColoredForGroup(2));
        tap(app, screen, 13, 8);                    // white on a dark red cell: painted, as the setting is on
        assertEquals(Color.WHITE, shown(renderer, 13, 8));

        int buckets = EventManager.getInstance().getRemainingBucketUses();
        app.click(screen.rootView.findViewById(R.id.imageViewBucketRipple));
        tap(app, screen, 14, 6);                    // dark red: (14,6) and (14,7) touch, the next only at a corner
        assertEquals(6, renderer.countPixelsNotColoredForGroup(3));
        assertEquals(renderer.countTotalPixelsForGroup(1), renderer.countPixelsNotColoredForGroup(1));
        app.click(screen.rootView.findViewById(R.id.imageViewBucketRipple));
        tap(app, screen, 3, 3);                     // the red area around the white cells
        assertEquals(0, renderer.countPixelsNotColoredForGroup(1));
        assertEquals(buckets - 2, EventManager.getInstance().getRemainingBucketUses());
        assertEquals(String.valueOf(buckets - 2), ((TextView) screen.rootView.findViewById(R.id.bucketBadgeText)).getText().toString());

        // The bucket gave the white back; the finder shows its next cell, (3,4).
        app.click(screen.rootView.findViewById(R.id.imageViewPixelFinderRipple));
        assertEquals(3.5f, renderer.getX(), 0);
        assertEquals(4.5f, renderer.getY(), 0);
        tap(app, screen, 3, 4);
        assertEquals(2, renderer.countPixelsNotColoredForGroup(2));

        app.runUntil(() -> !screen.imageObjectLiveData.getValue().getTimelapseArray().isEmpty(), 20000);
        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 20000);
        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.runUntil(() -> app.currentFragment() instanceof SettingsFragment && app.currentFragment().getView() != null, 20000);
        View settings = app.currentFragment().requireView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.paintWrongNumbersHolder).getVisibility());
        app.click(settings.findViewById(R.id.paintWrongNumbersToggle));
        assertFalse(UserSettings.getInstance().shouldPaintWrongRegion());
        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 20000);
        ColoringFragment again = PixelPictureSupport.reopen(app, imageId);
        ColoringRenderer restored = again.paintingView.renderer;
        assertEquals(0, restored.countPixelsNotColoredForGroup(1));
        assertEquals(2, restored.countPixelsNotColoredForGroup(2));
        assertEquals(6, restored.countPixelsNotColoredForGroup(3));
        assertEquals(Color.WHITE, shown(restored, 13, 8));   // the wrong cell was saved
        pickColour(app, again, 2);
        tap(app, again, 12, 9);                     // white on dark red with the setting off: not painted
        assertEquals(0, shown(restored, 12, 9));

        PixelPictureSupport.paintTheRest(app, again, heart);
        assertTrue(restored.checkCompleteAll());
        app.runUntil(() -> PixelPictureSupport.completed(imageId), 20000);
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment, 20000);
    }

    /** The colour the renderer holds (and exports as progress) for a cell, 0 if unpainted. */
    private static int shown(ColoringRenderer renderer, int x, int y) {
        int[] colour = new int[1];
        renderer.requestExport(false, true, false, (timelapse, progress, picture) -> colour[0] = progress.getPixel(x, y));
        return colour[0];
    }
}
