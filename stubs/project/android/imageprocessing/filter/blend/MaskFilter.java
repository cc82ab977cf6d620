/*
 * Stand-in for the project.android.imageprocessing library (not served): the first input, its alpha scaled by the luminance of the second (the mask).
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class MaskFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map2(in, (base, mask) -> argb(a(base) * luminance(mask) * a(mask), r(base), g(base), b(base)));
    }
}
