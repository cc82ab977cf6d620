/*
 * Stand-in for the project.android.imageprocessing library (not served): a root stage that gives a picture.
 */
package project.android.imageprocessing.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import project.android.imageprocessing.FastImageProcessingView;

public class ImageResourceInput extends GLTextureOutputRenderer {
    private final Bitmap bitmap;

    public ImageResourceInput(FastImageProcessingView view, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageResourceInput(FastImageProcessingView view, Context context, int resourceId) {
        this(view, BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public int getImageWidth() {
        return bitmap.getWidth();
    }

    public int getImageHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void drawFrame() {
        // Hands the bitmap itself on, where the library draws it from a GL texture.
        deliver(bitmap);
    }
}
