/*
 * Wraps the number-label program, which takes three per-vertex attributes pinned to locations 0, 1
 * and 2. It also looks up three uniforms: the matrix, a number texture sampler and
 * u_alphaPointGroup. The public constants let draw code enable and point vertex arrays without
 * querying the program.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class NumberShader extends Shader {
    /**
     * These three constants mirror the indices in bindAttributes; changing only one side would
     * send vertex data to the wrong shader input.
     */
    public final int attribPosition = 0;
    public final int attribInfo = 1;
    public final int attribScale = 2;
    private int uniformTextureNumber;
    private int uniformAlphaPointGroup;
    private int uniformMvpMatrix;

    public NumberShader(Context ctx) {
        super(ctx);
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformTextureNumber() {
        return this.uniformTextureNumber;
    }

    public int uniformAlphaPointGroup() {
        return this.uniformAlphaPointGroup;
    }

    @Override
    protected void bindAttributes(final int program) {
        // All three bindings must be made before the link that the base constructor runs right
        // after this method returns.
        GLES20.glBindAttribLocation(program, 0, "a_vertexPos");
        GLES20.glBindAttribLocation(program, 1, "a_vertexInfo");
        GLES20.glBindAttribLocation(program, 2, "a_vertexScale");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformTextureNumber = GLES20.glGetUniformLocation(program, "u_textureNumber");
        this.uniformAlphaPointGroup = GLES20.glGetUniformLocation(program, "u_alphaPointGroup");
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/numbers.glsl";
    }
}
