/*
 * Stand-in for the project.android.imageprocessing library (not served): applies the 2D part of a 4x4 column-major transform, in coordinates from -1 to 1 around the centre.
 */
package project.android.imageprocessing.filter.processing;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class TransformFilter extends BasicFilter {
    private final float[] matrix;
    private final boolean ignoreAspectRatio;
    private final boolean anchorTopLeft;

    public TransformFilter(float[] matrix, boolean ignoreAspectRatio, boolean anchorTopLeft) {
        this.matrix = matrix;
        // ignoreAspectRatio is never read in this stub, so no aspect correction is made; in the
        // library, false corrects the transform for the picture's aspect ratio.
        this.ignoreAspectRatio = ignoreAspectRatio;
        this.anchorTopLeft = anchorTopLeft;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        int w = in[0].getWidth(), h = in[0].getHeight();
        float[] inverse = new float[16];
        if (!android.opengl.Matrix.invertM(inverse, 0, matrix, 0)) return in[0];
        int[] src = pixels(in[0]), out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float px = anchorTopLeft ? (x + 0.5f) / w : (x + 0.5f) / w * 2f - 1f;
                float py = anchorTopLeft ? (y + 0.5f) / h : 1f - (y + 0.5f) / h * 2f;
                float sx = inverse[0] * px + inverse[4] * py + inverse[12];
                float sy = inverse[1] * px + inverse[5] * py + inverse[13];
                int ix = (int) Math.floor(anchorTopLeft ? sx * w : (sx + 1f) / 2f * w);
                int iy = (int) Math.floor(anchorTopLeft ? sy * h : (1f - sy) / 2f * h);
                out[y * w + x] = ix >= 0 && ix < w && iy >= 0 && iy < h ? src[iy * w + ix] : 0;
            }
        }
        return bitmap(out, w, h);
    }
}
