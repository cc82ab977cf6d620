package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action.PixelPosition;

/**
 * The painting as an OpenGL texture plus its pixels in memory. Pixels are ARGB colours, 0 is an
 * unpainted (transparent) pixel. Reads and writes go to the memory copy; updateTexture uploads it.
 */
public class Texture {

    // The texture ID (0 for a texture made without GL)
    public final int glId;

    // The size of the painting; the texture is not padded, the canvas sizes are used as they are
    public final int width, height;

    private final int[] pixels;

    public Texture(int glId, int width, int height) {
        this.glId = glId;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    private Texture(int glId, Bitmap bmp) {
        this(glId, bmp.getWidth(), bmp.getHeight());
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    // Load the texture; must run on the GL thread
    public static Texture loadTexture(Bitmap bmp, boolean filter, boolean repeat) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

        int filtering = filter ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filtering);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filtering);
        int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);

        Texture texture = new Texture(textureHandle[0], bmp);
        texture.updateTexture();
        return texture;
    }

    // Pixels only, for work off the GL thread (timelapse export)
    public static Texture createTextureWithoutGL(Bitmap bmp) {
        return new Texture(0, bmp);
    }

    public int getColor(int x, int y) {
        return pixels[y * width + x];
    }

    public int getColor(PixelPosition position) {
        return getColor(position.x, position.y);
    }

    public void paintPixel(int x, int y, int color) {
        paintPixel(x, y, color, true);
    }

    public void paintPixel(int x, int y, int color, boolean applyToTexture) {
        pixels[y * width + x] = color;
        if (applyToTexture) {
            updateTexture();
        }
    }

    // Uploads the pixels; must run on the GL thread
    public void updateTexture() {
        if (glId == 0) {
            return;
        }
        Bitmap bitmap = getBitmap();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    // A copy of the painting
    public Bitmap getBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
