/*
 * Callback that receives the three bitmaps an export produces.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.graphics.Bitmap;

public interface OnExportFinishedListener {
    void onExportFinished(Bitmap timelapseBitmap, Bitmap progressBitmap, Bitmap exportedImageBitmap);
}
