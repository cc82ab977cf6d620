package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * GL surface of the pixel colouring screen; ColoringView sets it up and gives it the renderer.
 */
public class ColoringSurfaceView extends GLSurfaceView {

    public ColoringSurfaceView(Context context) {
        super(context);
    }
}
