/*
 * Stand-in for the project.android.imageprocessing library (not served): black where edges pass the threshold, white elsewhere (a pencil sketch).
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class ThresholdSketchFilter extends BasicFilter {
    private final float threshold;

    public ThresholdSketchFilter(float threshold) {
        this.threshold = threshold;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        float[] edge = edges(in[0]);
        int[] px = new int[edge.length];
        for (int i = 0; i < px.length; i++) px[i] = edge[i] > threshold ? 0xff000000 : 0xffffffff;
        return bitmap(px, in[0].getWidth(), in[0].getHeight());
    }
}
