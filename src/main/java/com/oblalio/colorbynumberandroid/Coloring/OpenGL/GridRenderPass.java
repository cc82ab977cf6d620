/*
 * Draws pixel grid lines and per-pixel outlines over the picture as GL_LINES, fading in with zoom.
 * Which parts are drawn is fixed at construction from remote config. Outlines are drawn when
 * enabled, and the grid is drawn unless config removes it while outlines are on. init builds
 * static vertex buffers from the blueprint's size and groups, plus the shader, only for the
 * enabled parts. draw must come after init.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.opengl.GLES20;

import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.GridShader;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.nio.Buffer;
import java.nio.FloatBuffer;

class GridRenderPass implements RenderPass {

    private int gridVBO = -1;
    private int outlineVBO = -1;
    private int gridVertexCount = 0;
    private int outlineVertexCount = 0;
    private GridShader shader;
    private final boolean outlineEnabled;
    private final boolean gridEnabled;

    public GridRenderPass() {
        outlineEnabled = ColoringRemoteConfig.getInstance().isPixelOutlineEnabled();
        // False only when the config asks to remove the outer grid and outlines are enabled. In
        // every other case the grid is drawn.
        gridEnabled = !(ColoringRemoteConfig.getInstance().shouldRemoveOutgrid() && outlineEnabled);
    }

    @Override
    public void draw(RenderContext ctx) {
        // fade in as the user zooms in
        float alpha = (ctx.screenScale - 1) / 6;

        // The shader exists only when at least one part is enabled, so it is used only under the
        // same condition.
        if (gridEnabled || outlineEnabled) {
            GLES20.glUseProgram(shader.program);
            GLES20.glUniformMatrix4fv(shader.uniformMvpMatrix(), 1, false, ctx.matrix, 0);
            GLES20.glLineWidth(1.0f);
        }
        if (gridEnabled) {
            GLES20.glUniform4f(shader.uniformColor(), 0.85f, 0.85f, 0.85f, alpha);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, gridVBO);
            GLES20.glEnableVertexAttribArray(shader.attribPosition);
            GLES20.glVertexAttribPointer(shader.attribPosition, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, gridVertexCount);
        }
        if (outlineEnabled) {
            GLES20.glUniform4f(shader.uniformColor(), 0.0f, 0.0f, 0.0f, alpha);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, outlineVBO);
            GLES20.glEnableVertexAttribArray(shader.attribPosition);
            GLES20.glVertexAttribPointer(shader.attribPosition, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, outlineVertexCount);
        }
    }

    @Override
    public void init(RenderContext rctx, Context ctx) {
        GroupTexture blueprint = rctx.textureBlueprint;

        if (gridEnabled) {
            initGrid(blueprint.width, blueprint.height);
        }
        if (outlineEnabled) {
            initOutline(blueprint);
        }

        if (gridEnabled || outlineEnabled) {
            shader = new GridShader(ctx);
        }
    }

    private void initGrid(int width, int height) {
        // Builds only the interior lines, width-1 vertical and height-1 horizontal, two vertices
        // each. Example: width 4 puts vertical lines at x = 0.5, 0 and -0.5. vstep equals hstep,
        // so rows are spaced as if square. The 4*(width+height) capacity holds the 4w+4h-8 floats.
        FloatBuffer buffer = NativeBuffer.floatWithCount(4 * (width + height));
        final float hstep = 1.0f / width, vstep = hstep;
        for (int x = 1; x + 1 < width*2; x++) {
            buffer.put(1.0f - ((x + x % 2) * hstep));
            buffer.put(1.0f * (x & 1) - 1.0f * ((x ^ 1) & 1));
            ++gridVertexCount;
        }
        // Each pair y = 2k, 2k+1 is a horizontal line from x = -1 to 1 at height 1 - 2k*vstep.
        for (int y = 2; y < height*2; y++) {
            buffer.put((y & 1) == 0 ? -1.0f : 1.0f);
            buffer.put(1.0f - ((y - (y & 1)) * vstep));
            ++gridVertexCount;
        }
        buffer.position(0);
        gridVBO = createVBO(buffer, 2 * gridVertexCount);
    }

    private void initOutline(GroupTexture blueprint) {
        // 16 floats per pixel, which is 8 vertices of 2 floats each, enough for four edges on
        // every pixel.
        FloatBuffer buffer = NativeBuffer.floatWithCount(16 * blueprint.width * blueprint.height);
        outlineVertexCount = 0;
        final float hstep = 1.0f/blueprint.width, vstep = hstep;

        // Pixels whose group is 0 get no outline.
        for (int x = 0; x < blueprint.width; ++x) {
            for (int y = 0; y < blueprint.height; ++y) {
                if (blueprint.getGroup(x, y) != 0) {
                    // The eight vertices use offsets (0,0) (0,1) (0,1) (1,1) (1,1) (1,0) (1,0)
                    // (0,0). These give the left, lower, right and upper edges as four separate
                    // lines, with y increasing downward.
                    for (int i = 0; i < 8; ++i) {
                        buffer.put(hstep * 2 * (x + (((i + 1) % 8) > 3 ? 1 : 0)) - 1.0f);
                        buffer.put( 1.0f - (vstep * 2* (y + (((i + 7) % 8) < 4 ? 1 : 0))));
                        ++outlineVertexCount;
                    }
                }
            }
        }

        buffer.position(0);
        outlineVBO = createVBO(buffer, 2 * outlineVertexCount);
    }

    static private int createVBO(Buffer arrays, int floatsCount) {
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        // The size is in bytes, 4 per float. The new buffer is left bound on return.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * floatsCount, arrays, GLES20.GL_STATIC_DRAW);
        return buffers[0];
    }
}
