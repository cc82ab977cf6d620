/*
 * Stand-in for the project.android.imageprocessing library (not served): the two inputs multiplied.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class MultiplyBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> base * over);
    }
}
