/*
 * Wraps the grid program: it pins the vertex position attribute to location 0 before linking, then
 * looks up the matrix and color uniforms.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class GridShader extends Shader {
    /**
     * Equals the location passed to glBindAttribLocation below; change both together.
     */
    public final int attribPosition = 0;
    private int uniformColor;
    private int uniformMvpMatrix;

    public GridShader(Context context) {
        super(context);
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformColor() {
        return this.uniformColor;
    }

    @Override
    protected void bindAttributes(final int program) {
        // The binding only takes effect if it comes before glLinkProgram, and the base constructor
        // calls this method between attach and link.
        GLES20.glBindAttribLocation(program, 0, "a_vertexPos");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformColor = GLES20.glGetUniformLocation(program, "u_color");
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/grid.glsl";
    }
}
