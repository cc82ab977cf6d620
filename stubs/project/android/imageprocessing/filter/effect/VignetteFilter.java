/*
 * Stand-in for the project.android.imageprocessing library (not served): mixes towards the vignette colour from the start to the end distance from the centre.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class VignetteFilter extends BasicFilter {
    private final android.graphics.PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    public VignetteFilter(android.graphics.PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        int[] px = pixels(in[0]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                float t = smoothstep(start, end, (float) Math.hypot((x + 0.5f) / w - center.x, (y + 0.5f) / h - center.y));
                px[y * w + x] = argb(a(c), mix(r(c), color[0], t), mix(g(c), color[1], t), mix(b(c), color[2], t));
            }
        }
        return bitmap(px, w, h);
    }
}
