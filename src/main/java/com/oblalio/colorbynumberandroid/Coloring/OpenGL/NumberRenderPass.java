/*
 * Each frame rebuilds, from the blueprint group texture, a client-side array with one point per
 * paintable texel (position, group, size). It draws them as GL points through the frame matrix, so
 * they line up with the painting quad. addPixelBump queues a timestamped enlargement that draw
 * applies and expires after the configured duration, and the list is locked so that adding and
 * drawing can overlap. init must run after the render context holds the blueprint texture.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.opengl.GLES20;

import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.NumberShader;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws one point per paintable pixel carrying its group, for the number marks; pixels painted
 * wrong are bumped (drawn bigger for a moment).
 */
public class NumberRenderPass implements RenderPass {

    private final List<PixelBump> bumps = new ArrayList<>();
    private NumberShader shader;
    private GroupTexture blueprint;

    public void addPixelBump(int x, int y) {
        synchronized (bumps) {
            bumps.add(new PixelBump(x, y, System.nanoTime()));
        }
    }

    @Override
    public void init(RenderContext rctx, Context ctx) {
        shader = new NumberShader(ctx);
        blueprint = rctx.textureBlueprint;
    }

    @Override
    public void draw(RenderContext ctx) {
        int w = blueprint.width, h = blueprint.height;
        FloatBuffer buffer = NativeBuffer.floatWithCount(4 * w * h);
        float[] scales = new float[w * h];
        java.util.Arrays.fill(scales, 1);
        long now = System.nanoTime();
        float duration = ColoringRemoteConfig.getInstance().bumpWrongPixelDuration();
        float maxScale = ColoringRemoteConfig.getInstance().bumpWrongPixelMaxScale();
        synchronized (bumps) {
            for (Iterator<PixelBump> it = bumps.iterator(); it.hasNext(); ) {
                PixelBump bump = it.next();
                // t runs from 0 to 1 over the duration. sin(pi t) grows to maxScale at half time
                // and falls back: with a maximum of 2, t 0.25 gives about 1.71.
                float t = (now - bump.nanoTimeStamp) / 1e9f / duration;
                if (t >= 1) {
                    it.remove();
                } else if (bump.x < w && bump.y < h) {
                    scales[bump.y * w + bump.x] = 1 + (maxScale - 1) * (float) Math.sin(Math.PI * t);
                }
            }
        }
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int group = blueprint.getGroup(x, y);
                if (group == 0) continue;
                // Pixel centres in the quad's -1..1 space, with y flipped, so the frame matrix
                // places them: x 0 of 100 gives -0.99.
                buffer.put((x + 0.5f) * 2f / w - 1f).put(1f - (y + 0.5f) * 2f / h).put(group).put(scales[y * w + x]);
                count++;
            }
        }
        buffer.position(0);
        GLES20.glUseProgram(shader.program);
        GLES20.glUniformMatrix4fv(shader.uniformMvpMatrix(), 1, false, ctx.matrix, 0);
        // Marks fade in with zoom: alpha is 0 up to scale 2, 0.5 at 3 and 1 from 4.
        GLES20.glUniform1f(shader.uniformAlphaPointGroup(), Math.max(0, Math.min(1, (ctx.screenScale - 2) / 2)));
        // With no buffer bound, the pointers read the client buffer at float offsets 0, 2 and 3
        // with a 16-byte stride.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glEnableVertexAttribArray(shader.attribPosition);
        GLES20.glEnableVertexAttribArray(shader.attribInfo);
        GLES20.glEnableVertexAttribArray(shader.attribScale);
        buffer.position(0);
        GLES20.glVertexAttribPointer(shader.attribPosition, 2, GLES20.GL_FLOAT, false, 16, buffer);
        buffer.position(2);
        GLES20.glVertexAttribPointer(shader.attribInfo, 1, GLES20.GL_FLOAT, false, 16, buffer);
        buffer.position(3);
        GLES20.glVertexAttribPointer(shader.attribScale, 1, GLES20.GL_FLOAT, false, 16, buffer);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }
}
