package com.oblalio.colorbynumberandroid.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThresholdFloodTest {

    /**
     * A 64x64 photo: dark left half, light right half, one stray dark pixel in the light half.
     * The threshold layer is opaque where the photo is dark.
     */
    @Test
    public void darkAndLightHalvesBecomeTwoAreasWithTheirMeanColours() {
        int size = 64;
        Bitmap original = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap layer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean dark = x < size / 2 || (x == 50 && y == 50);
                original.setPixel(x, y, dark ? Color.rgb(20, 40, 60) : Color.rgb(200, 220, 240));
                layer.setPixel(x, y, dark ? Color.BLACK : Color.TRANSPARENT);
            }
        }

        ThresholdFlood flood = new ThresholdFlood();
        Bitmap areas = flood.floodWithThresholdImageArray(Arrays.asList(layer, layer), original);

        int left = areas.getPixel(0, 0);
        int right = areas.getPixel(size - 1, size - 1);
        assertNotEquals(left, right);
        assertEquals(0xFF000001, left);
        assertEquals(0xFF000002, right);
        // the stray pixel is too small to be an area of its own: it joins the light half
        assertEquals(right, areas.getPixel(50, 50));
        assertEquals(2, flood.groupColorDict.size());
        assertEquals(Color.rgb(20, 40, 60), (int) flood.groupColorDict.get(1));
        // the stray dark pixel pulls the light half's mean down a little
        int light = flood.groupColorDict.get(2);
        assertEquals(199, Color.red(light));
    }
}
