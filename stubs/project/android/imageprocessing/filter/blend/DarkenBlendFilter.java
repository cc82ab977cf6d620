/*
 * Stand-in for the project.android.imageprocessing library (not served): the darker of the two inputs per channel.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class DarkenBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> Math.min(base, over));
    }
}
