/*
 * Draws glitter effects over the picture in two passes. First, a full-quad sparkle pass combines
 * the blueprint, paint, palette and noise textures under a light direction that turns over time.
 * Then, on GLES 3 or later only, a glitter pass draws STAR_COUNT points. init must run before
 * draw, since it sets the start time, builds the shaders and loads the noise texture. Animation
 * time comes from System.nanoTime since init, not from update's dt. Nothing is drawn until
 * setEnabled(true).
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.GlitterShader;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders.SparkleShader;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;

public class GlitterRenderPass implements RenderPass, Animation {

    /**
     * The number of point vertices drawn in the glitter pass.
     */
    private static final int STAR_COUNT = 400;

    private GlitterShader glitter;
    private SparkleShader sparkle;

    private Texture noiseTexture;
    private float noiseTiling = 1.0f;
    private long startTime;
    private boolean enabled = false;

    public boolean enabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    @Override
    public void update(long dt) {
        // time is calculated from system time so that animations stay in sync even when
        // "skipping frames"
    }

    @Override
    public int maxDeltaMillis() {
        return 33; // around 30 fps
    }

    @Override
    public void draw(RenderContext ctx) {
        if (!this.enabled) {
            return;
        }

        // Seconds since init. For example, 2.5e9 ns gives 2.5 s and a light angle of 1.25 rad.
        float time = (float)(System.nanoTime() - startTime) / 1000000000.0f;
        float sec = time * 0.5f;

        // sparkle pass
        GLES20.glUseProgram(sparkle.program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.textureBlueprint.glId);
        GLES20.glUniform1i(sparkle.uniformTextureBlueprint(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.texturePaint.glId);
        GLES20.glUniform1i(sparkle.uniformTexturePaint(), 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.textureColors.glId);
        GLES20.glUniform1i(sparkle.uniformTextureColors(), 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noiseTexture.glId);
        GLES20.glUniform1i(sparkle.uniformNoiseTexture(), 3);

        // scale the noise with screen density, to give an apparently consistent sparkle size
        // don't scale it down on low resolution devices
        int displayScale = Math.max(1, (int) (ctx.screenScale * 1.5f));
        // For example, screenScale 2 gives displayScale 3, and with tiling 4 the noise scale is
        // 12.
        GLES20.glUniform1f(sparkle.uniformNoiseScale(), displayScale * noiseTiling);
        // A unit light direction turning at half a radian per second, so a full turn takes about
        // 12.6 s.
        GLES20.glUniform2f(sparkle.uniformLight(), (float) Math.cos(sec), (float) Math.sin(sec));
        GLES20.glUniformMatrix4fv(sparkle.uniformMvpMatrix(), 1, false, ctx.matrix, 0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, ctx.quadVbo);
        GLES20.glEnableVertexAttribArray(sparkle.attributeVertexPos);
        GLES20.glEnableVertexAttribArray(sparkle.attributeTexPos);
        // The stride of 16 bytes holds two position floats, then two texture-coordinate floats at
        // offset 8.
        GLES20.glVertexAttribPointer(sparkle.attributeVertexPos, 2, GLES20.GL_FLOAT, false, 16, 0);
        GLES20.glVertexAttribPointer(sparkle.attributeTexPos, 2, GLES20.GL_FLOAT, true, 16, 8);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // glitter pass
        if (glitter == null) {
            return;
        }

        GLES20.glUseProgram(glitter.program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.texturePaint.glId);
        GLES20.glUniform1i(glitter.uniformTexturePaint(), 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ctx.textureBlueprint.glId);
        GLES20.glUniform1i(glitter.uniformTextureBlueprint(), 1);

        GLES20.glUniform1f(glitter.uniformTime(), time);
        GLES20.glUniform1f(glitter.uniformScale(), ctx.screenScale);
        GLES20.glUniform2f(glitter.uniformUvScale(), ctx.uvScale[0], ctx.uvScale[1]);
        GLES20.glUniformMatrix4fv(glitter.uniformMvpMatrix(), 1, false, ctx.matrix, 0);

        // The points are drawn with no array buffer bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, STAR_COUNT);
    }

    @Override
    public void init(RenderContext rctx, Context ctx) {
        startTime = System.nanoTime();
        sparkle = new SparkleShader(ctx);
        // glVersion[0] is the major GL version.
        if (rctx.glVersion[0] >= 3) {
            glitter = new GlitterShader(ctx);
        }

        // tiling controls the scale/frequency of the sparkles, relative to the image,
        // e.g. when tiling == 4 the noise repeats 4 times across the image width
        Bitmap bitmap = Utils.decodePixelBitmapFromResource(ctx, R.drawable.cbn_sparkle_noise);
        noiseTexture = Texture.loadTexture(bitmap, false, true);
        // For example, a 256-pixel-wide noise image gives a tiling of 4.
        noiseTiling = 1024.0f / noiseTexture.width;
    }

}
