/*
 * Builds a nearest-filtered GL texture that serves as a color palette. Each color, in the set's
 * insertion order, becomes one pixel of a TEXTURE_COLORS_SIZE square bitmap in row-major order,
 * and the remaining pixels stay 0. The method needs a current GL context and returns null when
 * glGenTextures yields no name.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.LinkedHashSet;

public class ColorsTexture extends Texture {
    public ColorsTexture(int glId, int width, int height, int paddedWidth, int paddedHeight) {
        super(glId, width, height, paddedWidth, paddedHeight);
    }
    public static ColorsTexture loadColorsTexture(LinkedHashSet<Integer> colors){
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

            // Nearest filtering makes each lookup return exactly one palette entry, without
            // blending neighbors.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

            Bitmap bitmap = Bitmap.createBitmap(TEXTURE_COLORS_SIZE, TEXTURE_COLORS_SIZE, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[TEXTURE_COLORS_SIZE*TEXTURE_COLORS_SIZE];
            // Color i lands at pixel column i % TEXTURE_COLORS_SIZE and row i /
            // TEXTURE_COLORS_SIZE. More colors than the square holds throws
            // ArrayIndexOutOfBoundsException.
            for(int i = 0; i < colors.toArray().length; i++) {
                pixels[i] = (Integer) colors.toArray()[i];
            }
            bitmap.setPixels(pixels, 0, TEXTURE_COLORS_SIZE, 0, 0, TEXTURE_COLORS_SIZE, TEXTURE_COLORS_SIZE);

            // Upload the bitmap into the bound texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            // Recycle the bitmap, since its data have been loaded into OpenGL.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // Width and padded size are equal, because the palette size is fixed.
            return new ColorsTexture(textureHandle[0], TEXTURE_COLORS_SIZE, TEXTURE_COLORS_SIZE,TEXTURE_COLORS_SIZE,TEXTURE_COLORS_SIZE);
        }

        return null;
    }
}
