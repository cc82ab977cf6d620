/*
 * Stand-in for the project.android.imageprocessing library (not served): maps each pixel's luminance from the first colour (dark) to the second (light).
 */
package project.android.imageprocessing.filter.colour;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class FalseColourFilter extends BasicFilter {
    private final float[] first;
    private final float[] second;

    public FalseColourFilter(float[] first, float[] second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> {
            float l = luminance(c);
            return argb(a(c), mix(first[0], second[0], l), mix(first[1], second[1], l), mix(first[2], second[2], l));
        });
    }
}
