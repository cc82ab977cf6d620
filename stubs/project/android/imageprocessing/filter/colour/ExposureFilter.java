/*
 * Stand-in for the project.android.imageprocessing library (not served): multiplies each colour channel by 2 to the power of the exposure.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class ExposureFilter extends BasicFilter {
    private final float exposure;

    public ExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), r(c) * (float) Math.pow(2, exposure), g(c) * (float) Math.pow(2, exposure), b(c) * (float) Math.pow(2, exposure)));
    }
}
