/*
 * Wraps the pixel guide program: one index attribute at location 0, plus three uniforms (matrix,
 * u_timeColor and u_params) that are all resolved once while the base constructor runs.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class PixelGuideShader extends Shader {
    /**
     * Constant equal to the location bound in bindAttributes; keep the two equal.
     */
    public final int attributeIndex = 0;
    private int uniformMvpMatrix;
    private int uniformTimeColor;
    private int uniformParams;

    public PixelGuideShader(final Context context) {
        super(context);
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformTimeColor() {
        return this.uniformTimeColor;
    }

    public int uniformParams() {
        return this.uniformParams;
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/pixel_guide.glsl";
    }

    @Override
    protected void bindAttributes(final int program) {
        // The binding applies at the next link, which the base constructor performs right after
        // this call returns.
        GLES20.glBindAttribLocation(program, 0, "a_index");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformTimeColor = GLES20.glGetUniformLocation(program, "u_timeColor");
        this.uniformParams = GLES20.glGetUniformLocation(program, "u_params");
    }
}
