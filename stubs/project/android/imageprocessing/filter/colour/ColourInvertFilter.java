/*
 * Stand-in for the project.android.imageprocessing library (not served): inverts each colour channel.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class ColourInvertFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), 1f - r(c), 1f - g(c), 1f - b(c)));
    }
}
