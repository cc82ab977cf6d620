/*
 * Stand-in for the project.android.imageprocessing library (not served): scales each colour channel away from mid grey.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class ContrastFilter extends BasicFilter {
    private final float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), (r(c) - 0.5f) * contrast + 0.5f, (g(c) - 0.5f) * contrast + 0.5f, (b(c) - 0.5f) * contrast + 0.5f));
    }
}
