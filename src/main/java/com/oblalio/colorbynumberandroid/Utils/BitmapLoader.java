/*
 * Turns photo files into sized bitmaps and reduces their colours. decodeSampledBitmapFromFile
 * reads a file at a power-of-two reduction, scaleCenterCrop and resizeAndCropCenter fill an exact
 * size, and the simplify methods round each channel to a few levels.
 */
package com.oblalio.colorbynumberandroid.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap decoding, cropping and colour reduction for imported photos.
 */
public class BitmapLoader {

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at least the
        // requested size. For 4000x3000 and 1000x1000, 2 passes (2000x1500) but 4 fails (750
        // high), so the file decodes at 2000x1500.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Rotates the source by the given degrees, then scales it to cover width x height and crops
     * the centre.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height, int rotationDegrees) {
        if (rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        // Takes the larger ratio so the scaled image covers the target, and the overflow is
        // clipped. For 400x200 into 100x100, scale 0.5 gives 200x100 with left -50 and top 0, so
        // the middle 100x100 is kept.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap resizeAndCropCenter(Bitmap source, int size) {
        return scaleCenterCrop(source, size, size, 0);
    }

    /** Each channel rounded to 8 levels. */
    public static Bitmap simplifyColors(Bitmap source) {
        return quantize(source, 8);
    }

    /** Each channel rounded to 6 levels: fewer, cleaner colours. */
    public static Bitmap simplifyColorsRefined(Bitmap source) {
        return quantize(source, 6);
    }

    private static Bitmap quantize(Bitmap source, int levels) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The levels are evenly spaced from 0 to 255. For 8 levels the step is about 36.43, so 100
        // becomes round(2.745) = 3 steps, which gives 109.
        float step = 255f / (levels - 1);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha becomes fully transparent below 128 and fully opaque otherwise.
            int a = (p >>> 24) < 128 ? 0 : 255;
            int r = Math.round(Math.round(((p >> 16) & 0xff) / step) * step);
            int g = Math.round(Math.round(((p >> 8) & 0xff) / step) * step);
            int b = Math.round(Math.round((p & 0xff) / step) * step);
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
