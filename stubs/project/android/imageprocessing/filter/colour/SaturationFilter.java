/*
 * Stand-in for the project.android.imageprocessing library (not served): mixes each pixel between its grey (luminance) and its colour.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class SaturationFilter extends BasicFilter {
    private final float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), mix(luminance(c), r(c), saturation), mix(luminance(c), g(c), saturation), mix(luminance(c), b(c), saturation)));
    }
}
