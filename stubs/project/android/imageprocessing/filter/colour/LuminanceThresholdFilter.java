/*
 * Stand-in for the project.android.imageprocessing library (not served): white where the luminance reaches the threshold, else black.
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class LuminanceThresholdFilter extends BasicFilter {
    private final float threshold;

    public LuminanceThresholdFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> luminance(c) >= threshold ? argb(a(c), 1f, 1f, 1f) : argb(a(c), 0f, 0f, 0f));
    }
}
