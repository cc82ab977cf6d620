/*
 * Builds OpenGL textures from bitmaps and keeps a mutable ARGB copy of each texture's pixels in
 * rawData, which must stay in step with the GPU copy. loadColorsFromImage replaces every pixel
 * with its color's position in an insertion-ordered set, storing that index in the red and green
 * channels. getGroup reads the index back from rawData, and paintPixel writes a new index to both
 * the GPU texture and rawData. The loadTexture overloads upload an ordinary image, optionally
 * padded to power-of-two sizes, with a null color set. setPixel, setTextureValue and sync are
 * other ways to keep the two copies alike.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.LinkedHashSet;

import static android.opengl.GLES20.*;
import static android.opengl.GLUtils.texImage2D;

public class GroupTexture extends Texture {

    /**
     * Position in iteration order is the group index written into the texture; index 0 is always
     * the color value 0. It is null for textures made by loadTexture.
     */
    public LinkedHashSet<Integer> colorSet;
    /**
     * getGroup reads this bitmap, not the GPU texture, so any GPU write that skips it leaves the
     * two out of step.
     */
    private Bitmap rawData;
    public GroupTexture(int glId, int originalWidth, int originalHeight, int powTwoWidth, int powTwoHeight, LinkedHashSet<Integer> colorSet, Bitmap rawData) {
        super(glId, originalWidth, originalHeight, powTwoWidth, powTwoHeight);
        this.colorSet = colorSet;
        // Copied as mutable ARGB_8888 so that setPixel calls on it work even when the given bitmap
        // is immutable.
        this.rawData = rawData.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static GroupTexture loadColorsFromImage(Bitmap bitmap) {
        int textureId[] = new int[1];
        glGenTextures(1, textureId, 0);
        if (textureId[0] != 0) {
            glBindTexture(GL_TEXTURE_2D, textureId[0]);

            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

            // arr and modBitmap use these padded sizes while pixels keeps the source size; texels
            // outside the source area stay 0.
            final int width = nextPowerOfTwo(bitmap.getWidth());
            final int height = nextPowerOfTwo(bitmap.getHeight());
            int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(),0, 0, bitmap.getWidth(), bitmap.getHeight());

            LinkedHashSet<Integer> lHS = new LinkedHashSet<>();
            // Reserves index 0 for color 0, so fully transparent source pixels and the padding
            // texels both decode to group 0.
            lHS.add(0);
            Bitmap modBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] arr = new int[width * height];
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int pixel = pixels[y * bitmap.getWidth() + x];
                    // Adding a color already in the set changes nothing, so each color keeps the
                    // index of its first appearance.
                    lHS.add(pixel);
                    // Walks the set in insertion order to find the pixel's own position i; colors
                    // are unique, so exactly one entry matches.
                    for (int i = 0; i < lHS.toArray().length; i++) {
                        if (((int) lHS.toArray()[i]) == pixel) {
                            // the color's index is stored in red (low part) and green (high part)
                            int red, blue, green;
                            // Both values are doubled so they fit a byte: i = 130 gives green = 1
                            // * 256 / 128 = 2 and red = 2 * 256 / 128 = 4. Indices up to 128 * 128
                            // - 1 fit.
                            green = i / 128 * 256 / 128;
                            red = i % 128 * 256 / 128;
                            blue = 0;
                            arr[y * width + x] = Color.argb(255, red, green, blue);
                        }
                    }
                }
            }
            // The stride is the padded width because arr is laid out at padded size.
            modBitmap.setPixels(arr, 0, width, 0,0, width, height);
            texImage2D(GL_TEXTURE_2D, 0, modBitmap, 0);

            return new GroupTexture(textureId[0], bitmap.getWidth(), bitmap.getHeight(), width, height, lHS, modBitmap);
        }
        return null;
    }

    public void setPixel(int x, int y, int color){
        // Bytes go in R, G, B, A order to match the GL_RGBA / GL_UNSIGNED_BYTE upload.
        byte[] colorByes = new byte[] {(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) Color.alpha(color)};
        rawData.setPixel(x, y, color);
        // glTexSubImage2D writes into whichever texture is bound, so this one is bound first.
        glBindTexture(GL_TEXTURE_2D, glId);
        glTexSubImage2D(GL_TEXTURE_2D, 0, x, y, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, ByteBuffer.wrap(colorByes));
    }

    public void setTextureValue(int color){
        // Uploads to the texture that is currently bound, so the caller must bind it first; the
        // whole this.width by this.height area of rawData is overwritten.
        for(int y = 0; y < this.height; y++){
            for(int x = 0; x < this.width; x++){
                rawData.setPixel(x, y, color);
            }
        }

        ByteBuffer buf = ByteBuffer.allocate(rawData.getByteCount());
        rawData.copyPixelsToBuffer(buf);
        // copyPixelsToBuffer leaves the position at the end; rewinding makes GL read from the
        // first byte.
        buf.rewind();
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, this.width, this.height, 0, GL_RGBA, GL_UNSIGNED_BYTE, buf);
    }

    /**
     * Re-uploads all of rawData, for use after it was changed on the CPU side only.
     */
    public void sync(){
        glBindTexture(GL_TEXTURE_2D, glId);
        texImage2D(GL_TEXTURE_2D, 0, rawData, 0);
    }

    private static byte[] intToBytes(int i) {
        byte[] result = new byte[4];

        // 0x70d29503 - > [0x70, 0xd2, 0x95, 0x03]
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);

        return result;
    }

    /**
     * Always pads to the sizes nextPowerOfTwo returns; the texture is bound while it is being set
     * up.
     */
    public static GroupTexture loadTexture(Bitmap bitmap, boolean useLinearFiltering, boolean repeatEdges) {
        int textureId[] = new int[1];
        glGenTextures(1, textureId, 0);
        if (textureId[0] != 0) {
            glBindTexture(GL_TEXTURE_2D, textureId[0]);

            if(useLinearFiltering){
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            } else {
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
            }

            if(repeatEdges){
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
            } else {
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            }

            final int width = nextPowerOfTwo(bitmap.getWidth());
            final int height = nextPowerOfTwo(bitmap.getHeight());

            final Bitmap potBitmap;

            // When padding is needed, the source is drawn at the top-left of a new bitmap; the
            // rest of that bitmap stays as createBitmap left it.
            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                // pad into a power-of-two bitmap
                potBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
                final Canvas canvas = new Canvas(potBitmap);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
            } else {
                potBitmap = bitmap;
            }

            texImage2D(GL_TEXTURE_2D, 0, potBitmap, 0);

            // No color set, so getGroup on this texture decodes whatever red and green the image
            // holds.
            return new GroupTexture(textureId[0], bitmap.getWidth(), bitmap.getHeight(), width, height, null, potBitmap);
        }

        return null;
    }

    /**
     * Same as the three-argument overload, except that with usePowerOfTwo false the sizes are kept
     * and the bitmap is uploaded unpadded.
     */
    public static GroupTexture loadTexture(Bitmap bitmap, boolean useLinearFiltering, boolean repeatEdges, boolean usePowerOfTwo) {
        int[] textureId = new int[1];
        glGenTextures(1, textureId, 0);

        if (textureId[0] != 0) {
            glBindTexture(GL_TEXTURE_2D, textureId[0]);

            if(useLinearFiltering){
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            } else {
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
            }

            if(repeatEdges){
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
            } else {
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            }

            int width = bitmap.getWidth();
            if(usePowerOfTwo){
                width = nextPowerOfTwo(width);
            }

            int height = bitmap.getHeight();
            if(usePowerOfTwo){
                height = nextPowerOfTwo(height);
            }

            final Bitmap potBitmap;

            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                // pad into a power-of-two bitmap
                potBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
                final Canvas canvas = new Canvas(potBitmap);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
            } else {
                potBitmap = bitmap;
            }

            texImage2D(GL_TEXTURE_2D, 0, potBitmap, 0);

            return new GroupTexture(textureId[0], bitmap.getWidth(), bitmap.getHeight(), width, height, null, potBitmap);
        }

        return null;
    }

    /**
     * Reverses the encoding used when the texture was made: red 4 and green 2 give (2 << 7) | 4 =
     * 260, and 260 * 128 / 256 = 130.
     */
    public int getGroup(int xCoord, int yCoord){
        int pixel = rawData.getPixel(xCoord, yCoord);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int index = ((green << 7) | red);
        return (index * 128 / 256);
    }

    public int paintPixel(int x, int y, int color){
        // Same index encoding as loadColorsFromImage, so getGroup returns color for this texel
        // afterwards.
        int green = color / 128 * 256 / 128;
        int red = color % 128 * 256 / 128;
        int blue = 0;
        int storedColor = Color.argb(255, red, green, blue);
        byte[] colorBytes = new byte[] {(byte)red,(byte)green,(byte)blue,(byte)255};
        glBindTexture(GL_TEXTURE_2D, glId);
        glTexSubImage2D(GL_TEXTURE_2D, 0, x, y, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, ByteBuffer.wrap(colorBytes));

        rawData.setPixel(x, y, storedColor);

        // When the remote flag is on, the texel is read back from the current read framebuffer and
        // its four RGBA bytes are returned packed into one int; otherwise the result is always 1.
        if(ColoringRemoteConfig.getInstance().getBucketUseHardChecker()){
            IntBuffer buffer = IntBuffer.allocate(1);
            glReadPixels(x, y, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, buffer);
            return buffer.array()[0];
        } else {
            return 1;
        }
    }

    public Bitmap getRawData() {
        return rawData;
    }
}
