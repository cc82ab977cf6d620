/*
 * Stand-in for the project.android.imageprocessing library (not served): screen blend of the two inputs.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class ScreenBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> 1f - (1f - base) * (1f - over));
    }
}
