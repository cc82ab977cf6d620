/*
 * Wraps the highlight program. It binds its single index attribute to location 0 and reads three
 * uniform locations (matrix, params and color) for callers to set before drawing.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class HighlightShader extends Shader {
    /**
     * Same value as the location bound for a_index; the two must stay in sync.
     */
    public final int attributeIndex = 0;
    private int uniformParams;
    private int uniformMvpMatrix;
    private int uniformColor;

    public HighlightShader(final Context context) {
        super(context);
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformParams() {
        return this.uniformParams;
    }

    public int uniformColor() {
        return this.uniformColor;
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/highlight.glsl";
    }

    @Override
    protected void bindAttributes(final int program) {
        GLES20.glBindAttribLocation(program, 0, "a_index");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformParams = GLES20.glGetUniformLocation(program, "u_params");
        // This name does not use the u_ prefix the other uniforms use, so it has to match the GLSL
        // source exactly.
        this.uniformColor = GLES20.glGetUniformLocation(program, "ourColor");
    }
}
