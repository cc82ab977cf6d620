package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

// Represents an OpenGL texture
public class Texture {

    // The texture ID
    public final int glId;

    // The size of the texture, rounded up to powers of two
    public final int realWidth, realHeight;

    // The size of the source image; the texture itself may be
    // larger when the image had to be padded to powers of two
    public final int width, height;

    public static final int TEXTURE_COLORS_SIZE = 128;

    public static final int TEXTURE_COLORS_MAX_BYTE_VALUE = 256;

    public Texture(int glId, int width, int height, int realWidth, int realHeight) {
        this.width = width;
        this.height = height;
        this.glId = glId;

        this.realWidth = realWidth;
        this.realHeight = realHeight;
    }

    /**
     * Maps a group index to grid coordinates in steps of 2. With groupCount 10, group 23 gives U 6
     * and V 4. A groupCount of 0 throws ArithmeticException.
     */
    public static int UfromGroup(int group, int groupCount) {
        return group % groupCount * 2;
    }
    public static int VfromGroup(int group, int groupCount) {
        return group / groupCount * 2;
    }

    // Load the texture
    public static Texture loadTexture(Bitmap bmp, boolean filter, boolean repeat) {
        int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);

        // 0 is never a valid texture name, so it signals that generation failed and the caller
        // gets null.
        if (textureHandle[0] == 0) {
            return null;
        }

        // Bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

        // Set filtering: a default must be set, or the texture will be
        // black.
        int filtering = filter ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filtering);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filtering);

        // Set wrapping mode
        int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);

        // Load the bitmap into the bound texture.
        Bitmap image = bmp;
        boolean shouldReleaseImageAfterLoad = false;

        // Pads to power-of-two sizes with the source drawn at the top-left, so 300x200 becomes
        // 512x256. width/height keep the source size.
        int w = nextPowerOfTwo(bmp.getWidth());
        int h = nextPowerOfTwo(bmp.getHeight());

        if (w != bmp.getWidth() || h != bmp.getHeight()) {
            image = Bitmap.createBitmap(w, h, bmp.getConfig());
            new Canvas(image).drawBitmap(bmp, 0, 0, null);
            shouldReleaseImageAfterLoad = true;
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);

        // Only the padded copy is recycled; the caller's bitmap is left alone.
        if (shouldReleaseImageAfterLoad) {
            image.recycle();
        }

        return new Texture(textureHandle[0], bmp.getWidth(), bmp.getHeight(), w, h);
    }

    /**
     * Spreads the highest set bit of v-1 downward, then adds 1. 300 gives 512 and 256 stays 256. 0
     * gives 0, and inputs above 2^30 overflow to Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int v) {
        v--;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        v++;
        return v;
    }
}
