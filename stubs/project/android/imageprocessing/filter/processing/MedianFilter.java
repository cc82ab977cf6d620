/*
 * Stand-in for the project.android.imageprocessing library (not served): 3x3 median of each channel.
 */
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class MedianFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        int[] src = pixels(in[0]), out = new int[src.length];
        int[] v = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = 0;
                for (int shift = 0; shift <= 24; shift += 8) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dx = -1; dx <= 1; dx++)
                            v[n++] = (src[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))] >>> shift) & 0xff;
                    java.util.Arrays.sort(v);
                    c |= v[4] << shift;
                }
                out[y * w + x] = c;
            }
        }
        return bitmap(out, w, h);
    }
}
