/*
 * Stand-in for the project.android.imageprocessing library (not served): the lighter of the two inputs per channel.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class LightenBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> Math.max(base, over));
    }
}
