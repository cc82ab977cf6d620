/*
 * Stand-in for the project.android.imageprocessing library (not served): black dots on white, one per cell of the given fraction of the width, larger where the picture is darker.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class HalftoneFilter extends BasicFilter {
    private final float fractionalWidth;
    private final float aspectRatio;

    public HalftoneFilter(float fractionalWidth, float aspectRatio) {
        this.fractionalWidth = fractionalWidth;
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        int cellW = Math.max(1, Math.round(fractionalWidth * w));
        int cellH = Math.max(1, Math.round(cellW * aspectRatio));
        int[] src = pixels(in[0]), out = new int[src.length];
        for (int y = 0; y < h; y++) {
            int cy = Math.min(h - 1, (y / cellH) * cellH + cellH / 2);
            for (int x = 0; x < w; x++) {
                int cx = Math.min(w - 1, (x / cellW) * cellW + cellW / 2);
                float radius = (1f - luminance(src[cy * w + cx])) * 0.5f * Math.max(cellW, cellH);
                float d = (float) Math.hypot(x - cx, y - cy);
                out[y * w + x] = d <= radius ? argb(1f, 0f, 0f, 0f) : argb(1f, 1f, 1f, 1f);
            }
        }
        return bitmap(out, w, h);
    }
}
