/*
 * Stand-in for the project.android.imageprocessing library (not served): gaussian blur with the given sigma in pixels.
 */
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class GaussianBlurFilter extends BasicFilter {
    private final float blurSize;

    public GaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return gaussian(in[0], blurSize);
    }
}
