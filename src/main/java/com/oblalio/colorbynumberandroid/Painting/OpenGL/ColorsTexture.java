/*
 * Builds a 128 by 128 palette texture in which texel i, in row-major order, holds the i-th color
 * of the given set. This matches the index range GroupTexture encodes. Texels after the last color
 * stay 0.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

import android.graphics.Bitmap;

import java.util.LinkedHashSet;

import static android.opengl.GLES20.*;
import static android.opengl.GLUtils.texImage2D;

public class ColorsTexture extends Texture {
    public ColorsTexture(int glId, int originalWidth, int originalHeight, int powTwoWidth, int powTwoHeight) {
        super(glId, originalWidth, originalHeight, powTwoWidth, powTwoHeight);
    }

    public static ColorsTexture loadColorsTexture(LinkedHashSet<Integer> linkedHashSet){
        int textureId[] = new int[1];
        glGenTextures(1, textureId, 0);
        if(textureId[0] != 0){
            glBindTexture(GL_TEXTURE_2D, textureId[0]);

            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);

            // 128 * 128 = 16384 slots; a set with more entries makes colors[i] throw
            // ArrayIndexOutOfBoundsException.
            int size = 128;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            int[] colors = new int[size * size];
            for(int i = 0; i < linkedHashSet.toArray().length; i++){
                colors[i] = (int) linkedHashSet.toArray()[i];
            }
            bitmap.setPixels(colors, 0, size, 0, 0, size, size);


            texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);


            // GL keeps its own copy of the uploaded pixels, so the bitmap can be recycled here.
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }

            return new ColorsTexture(textureId[0], size, size, size, size);
        }

        return null;
    }
}
