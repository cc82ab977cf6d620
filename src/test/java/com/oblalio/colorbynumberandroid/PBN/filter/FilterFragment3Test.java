/*
 * Opens the sample picture through the app's test support, paints it automatically to reach the
 * share screen, and keeps the saved picture file as the reference image. It then opens the filter
 * screen, checks that the preview's corner pixel matches that file, picks the duotone preset by
 * scanning the fragment's preset list, and closes the screen. Finally it waits for the filtered
 * file and checks its width and that its corner pixel changed.
 */
package com.oblalio.colorbynumberandroid.PBN.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.PBN.PaintingManager;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * From the share screen of a finished picture, the filter screen opens showing the picture,
 * applies a preset and saves the filtered picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragment3Test {
    private static final String ID = "lifestyle_vol01_02_prettyprincess";
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void appliesAPresetAndSavesTheFilteredPicture() {
        app.remoteConfig("introductionImageEnabled", false).startToMainMenu();
        PaintingView painting = app.openPainting(ID);
        painting.automaticPaint();
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment, 10000);
        // Decoded before any filter runs, so it shows the unfiltered picture that both the preview
        // and the saved result are compared against.
        Bitmap finished = BitmapFactory.decodeFile(PaintingManager.getInstance().getFileReference(ID + "_0", false).getPath());

        app.runUntil(() -> {
            // The tap sits inside the polled condition, so it is sent again on each poll until the
            // filter screen becomes the destination.
            app.click(app.currentFragment().getView().findViewById(R.id.filter_option_holder));
            return app.destination() == R.id.filterFragment;
        }, 10000);
        app.runUntil(() -> {
            RecyclerView presets = app.currentFragment().getView().findViewById(R.id.rv);
            return presets != null && presets.getChildCount() > 1;
        }, 10000);
        // With "Original" selected, the preview shows the picture as soon as the screen opens.
        View preview = ((ViewGroup) app.currentFragment().getView().findViewById(R.id.filter_image_frame)).getChildAt(0);
        // The preview must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        app.runUntil(() -> {
            preview.draw(new Canvas(shown));
            return shown.getPixel(0, 0) == finished.getPixel(0, 0);
        }, 5000);
        FilterFragment3 filters = (FilterFragment3) app.currentFragment();
        int duotone = 0;
        while (filters.presetArray.get(duotone).presetType != FilterApplierInfo.FilterPresetType.kPresetDuotone) duotone++;
        RecyclerView presets = app.currentFragment().getView().findViewById(R.id.rv);
        // The holder lookup below returns null for rows that are off screen, so the row is
        // scrolled in first.
        presets.scrollToPosition(duotone);
        app.idle(500);
        app.click(presets.findViewHolderForAdapterPosition(duotone).itemView);
        app.idle(500);
        app.click(app.currentFragment().getView().findViewById(R.id.closeButton));

        File filtered = PaintingManager.getInstance().getFileReferenceWithFilter(ID + "_0");
        app.runUntil(filtered::exists, 20000);
        app.runUntil(() -> app.destination() != R.id.filterFragment, 10000);
        Bitmap saved = BitmapFactory.decodeFile(filtered.getPath());
        assertEquals(850, saved.getWidth());
        // Only pixel (0,0) is compared, so the preset must change that corner's colour.
        assertNotEquals(finished.getPixel(0, 0), saved.getPixel(0, 0));
    }
}
