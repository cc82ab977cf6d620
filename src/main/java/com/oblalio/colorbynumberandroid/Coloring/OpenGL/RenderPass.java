package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;

/**
 * One drawing step of the coloring renderer. init runs on the GL thread once the surface exists,
 * draw once per frame with the frame's shared state.
 */
interface RenderPass {
    void init(RenderContext rctx, Context ctx);

    void draw(RenderContext ctx);
}
