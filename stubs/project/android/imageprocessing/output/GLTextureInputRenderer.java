/*
 * Stand-in for the project.android.imageprocessing library (not served): a stage that receives frames.
 */
package project.android.imageprocessing.output;

import android.graphics.Bitmap;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public interface GLTextureInputRenderer {
    void newTextureReady(Bitmap frame, GLTextureOutputRenderer source, boolean newData);

    default void registerSource(GLTextureOutputRenderer source) {
    }

    default void unregisterSource(GLTextureOutputRenderer source) {
    }
}
