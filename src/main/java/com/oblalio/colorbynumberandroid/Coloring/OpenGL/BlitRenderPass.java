/*
 * Draws the base picture texture as one full-screen quad with a single alpha value. On screen,
 * that alpha fades as the zoom grows; for exports, the context's own alpha is used. init must run
 * once to build the shader before any draw call.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.opengl.GLES20;

import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.RegularShader;

class BlitRenderPass implements RenderPass {


    /**
     * Created in init, and draw dereferences it, so draw only works after init has run.
     */
    private RegularShader shader;

    @Override
    public void draw(RenderContext ctx) {
        float baseImageAlpha = ctx.baseImageAlpha;
        // Export draws keep ctx.baseImageAlpha. On screen it is recomputed from screenScale and
        // clamped to 0..1: a scale of 1 gives 1, a scale of 2 gives 1/6, and a scale of 2.2 or
        // more gives 0.
        if (!ctx.isExport) {
            // Fade the base image out as the user zooms in
            baseImageAlpha = Math.max( 0 ,Math.min(1, (6 - (ctx.screenScale -1) * 5) / 6));
            // With no group selected (-1), the alpha never falls below 0.3, so the picture stays
            // faintly visible even at high zoom.
            if(ctx.selectedGroup == -1) {
                baseImageAlpha = Math.max(baseImageAlpha, 0.3f);
            }
        }
        GLES20.glUseProgram(shader.program);
        GLES20.glUniformMatrix4fv(shader.uniformMvpMatrix(), 1, false, ctx.matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.textureBase.glId);
        GLES20.glUniform1i(shader.uniformTextureBase(), 0);
        GLES20.glUniform1f(shader.uniformAlpha(), baseImageAlpha);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, ctx.quadVbo);
        // Attribute 0: position (xy), attribute 1: texture coordinates (uv)
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        // Each vertex spans 16 bytes, which is four floats: position xy at byte offset 0 and
        // texture uv at byte offset 8.
        GLES20.glVertexAttribPointer(
                0,
                2,
                GLES20.GL_FLOAT,
                false,
                16,
                0);
        // The normalized flag has no effect on GL_FLOAT data, so the uv values are passed through
        // unchanged.
        GLES20.glVertexAttribPointer(
                1,
                2,
                GLES20.GL_FLOAT,
                true,
                16,
                8);
        // Four vertices drawn as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void init(RenderContext rctx, Context ctx) {
        shader = new RegularShader(ctx);
    }
}
