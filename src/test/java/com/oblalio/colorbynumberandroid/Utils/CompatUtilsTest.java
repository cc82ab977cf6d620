package com.oblalio.colorbynumberandroid.Utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Proves the build and Robolectric: a class of the first commit run on the Android host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CompatUtilsTest {
    @Test
    public void elevationIsGivenInDensityPixels() {
        View view = new View(RuntimeEnvironment.getApplication());
        CompatUtils.setElevationCompat(view, 8);
        assertEquals(16f, view.getElevation(), 0f);
    }
}
