/*
 * Stand-in for the project.android.imageprocessing library (a GLES image-filter pipeline that no registry serves).
 * Here every stage works on Bitmaps on the CPU, on the main thread; only the members the app calls exist.
 */
package project.android.imageprocessing;

import android.graphics.Bitmap;

/** Base of every stage: an optional fixed output size (0 = the size of the input). */
public abstract class GLRenderer {
    protected int width;
    protected int height;

    public void forceRenderSize(int width, int height) {
        setRenderSize(width, height);
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void destroy() {
    }

    /** The frame at this stage's fixed size (nearest neighbour), or the frame itself. */
    protected Bitmap sized(Bitmap frame) {
        return width > 0 && height > 0 ? scale(frame, width, height) : frame;
    }

    public static Bitmap scale(Bitmap frame, int w, int h) {
        int fw = frame.getWidth(), fh = frame.getHeight();
        if (fw == w && fh == h) return frame;
        int[] src = new int[fw * fh];
        frame.getPixels(src, 0, fw, 0, 0, fw, fh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(fh - 1, y * fh / h);
            for (int x = 0; x < w; x++) out[y * w + x] = src[sy * fw + Math.min(fw - 1, x * fw / w)];
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
