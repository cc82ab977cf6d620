/*
 * Stand-in for the project.android.imageprocessing library (not served): the part of the picture between the given fractions (clamped to the picture), stretched to the output size.
 */
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class CropFilter extends BasicFilter {
    private final float minX;
    private final float minY;
    private final float maxX;
    private final float maxY;

    public CropFilter(float minX, float minY, float maxX, float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        int[] src = pixels(in[0]), out = new int[src.length];
        for (int y = 0; y < h; y++) {
            int sy = Math.max(0, Math.min(h - 1, (int) ((minY + (maxY - minY) * (y + 0.5f) / h) * h)));
            for (int x = 0; x < w; x++) {
                int sx = Math.max(0, Math.min(w - 1, (int) ((minX + (maxX - minX) * (x + 0.5f) / w) * w)));
                out[y * w + x] = src[sy * w + sx];
            }
        }
        return bitmap(out, w, h);
    }
}
