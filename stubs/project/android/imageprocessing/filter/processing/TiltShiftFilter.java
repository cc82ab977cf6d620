/*
 * Stand-in for the project.android.imageprocessing library (not served): keeps a horizontal band sharp and blurs above and below it.
 */
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class TiltShiftFilter extends BasicFilter {
    private final float blurSize;
    private final float topFocusLevel;
    private final float bottomFocusLevel;
    private final float focusFallOffRate;

    public TiltShiftFilter(float blurSize, float topFocusLevel, float bottomFocusLevel, float focusFallOffRate) {
        this.blurSize = blurSize;
        this.topFocusLevel = topFocusLevel;
        this.bottomFocusLevel = bottomFocusLevel;
        this.focusFallOffRate = focusFallOffRate;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        if (blurSize <= 0f) return in[0];
        int w = in[0].getWidth(), h = in[0].getHeight();
        int[] sharp = pixels(in[0]), blurred = pixels(gaussian(in[0], blurSize));
        for (int y = 0; y < h; y++) {
            float ty = (y + 0.5f) / h;
            float t = 1f - smoothstep(topFocusLevel - focusFallOffRate, topFocusLevel, ty)
                    + smoothstep(bottomFocusLevel, bottomFocusLevel + focusFallOffRate, ty);
            for (int x = 0; x < w; x++) {
                int s = sharp[y * w + x], bl = blurred[y * w + x];
                sharp[y * w + x] = argb(mix(a(s), a(bl), t), mix(r(s), r(bl), t), mix(g(s), g(bl), t), mix(b(s), b(bl), t));
            }
        }
        return bitmap(sharp, w, h);
    }
}
