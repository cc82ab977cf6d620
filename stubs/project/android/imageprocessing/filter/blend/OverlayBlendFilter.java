/*
 * Stand-in for the project.android.imageprocessing library (not served): overlay blend of the two inputs.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class OverlayBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> base < 0.5f ? 2f * base * over : 1f - 2f * (1f - base) * (1f - over));
    }
}
