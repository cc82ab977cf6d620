/*
 * Stand-in for the project.android.imageprocessing library (not served): squares of the given fraction of the width (height by the aspect ratio) take the colour of their centre.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class PixellateFilter extends BasicFilter {
    private float fractionalWidth;
    private final float aspectRatio;

    public PixellateFilter(float fractionalWidth, float aspectRatio) {
        this.fractionalWidth = fractionalWidth;
        this.aspectRatio = aspectRatio;
    }

    public void setFractionalWidth(float fractionalWidth) {
        this.fractionalWidth = fractionalWidth;
    }

    public float getFractionalWidth() {
        return fractionalWidth;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        int cellW = Math.max(1, Math.round(fractionalWidth * w));
        int cellH = Math.max(1, Math.round(fractionalWidth / aspectRatio * h));
        int[] src = pixels(in[0]), out = new int[src.length];
        for (int y = 0; y < h; y++) {
            int cy = Math.min(h - 1, (y / cellH) * cellH + cellH / 2);
            for (int x = 0; x < w; x++) out[y * w + x] = src[cy * w + Math.min(w - 1, (x / cellW) * cellW + cellW / 2)];
        }
        return bitmap(out, w, h);
    }
}
