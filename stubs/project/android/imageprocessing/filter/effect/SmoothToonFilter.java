/*
 * Stand-in for the project.android.imageprocessing library (not served): blurs, then draws black where edges pass the threshold and posterizes the rest.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class SmoothToonFilter extends BasicFilter {
    private final float blurSize;
    private final float threshold;
    private final float quantizationLevels;

    public SmoothToonFilter(float blurSize, float threshold, float quantizationLevels) {
        this.blurSize = blurSize;
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        Bitmap blurred = gaussian(in[0], blurSize);
        float[] edge = edges(blurred);
        int[] px = pixels(blurred);
        float q = quantizationLevels;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = edge[i] > threshold ? argb(a(c), 0f, 0f, 0f)
                    : argb(a(c), Math.round(r(c) * q) / q, Math.round(g(c) * q) / q, Math.round(b(c) * q) / q);
        }
        return bitmap(px, blurred.getWidth(), blurred.getHeight());
    }
}
