/*
 * Stand-in for the project.android.imageprocessing library (not served): adds the brightness to each colour channel.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class BrightnessFilter extends BasicFilter {
    private final float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), r(c) + brightness, g(c) + brightness, b(c) + brightness));
    }
}
