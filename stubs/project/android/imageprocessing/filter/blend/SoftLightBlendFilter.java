/*
 * Stand-in for the project.android.imageprocessing library (not served): soft-light blend of the two inputs.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class SoftLightBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return blend(in, (base, over) -> (1f - 2f * over) * base * base + 2f * over * base);
    }
}
