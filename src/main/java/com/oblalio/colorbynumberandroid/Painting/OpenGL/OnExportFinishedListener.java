package com.oblalio.colorbynumberandroid.Painting.OpenGL;

import android.graphics.Bitmap;

/**
 * Receives the bitmaps produced when an export finishes.
 */
public interface OnExportFinishedListener {
    void onExportFinished(Bitmap time, Bitmap timelapse, Bitmap awCanvas);
}
