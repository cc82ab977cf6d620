/*
 * Wraps the plain textured program. Position sits at location 0 and texture coordinates at 1, and
 * uniforms are looked up for the matrix, an alpha value and the base texture sampler.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class RegularShader extends Shader {
    public final int attribPosition = 0;
    public final int attribTexCoord = 1;
    private int uniformMvpMatrix;
    /**
     * Filled from the uniform named u_textureRegular, not u_textureBase, so search the GLSL for
     * that name.
     */
    private int uniformTextureBase;
    private int uniformAlpha;

    public RegularShader(final Context context) {
        super(context);
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformAlpha() {
        return this.uniformAlpha;
    }

    public int uniformTextureBase() {
        return this.uniformTextureBase;
    }

    @Override
    protected void bindAttributes(final int program) {
        GLES20.glBindAttribLocation(program, 0, "a_vertexPos");
        GLES20.glBindAttribLocation(program, 1, "a_texCoord");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformAlpha = GLES20.glGetUniformLocation(program, "u_alpha");
        // If the sampler name is renamed in regular.glsl without changing it here, the lookup
        // yields -1 and texture unit uploads have no effect.
        this.uniformTextureBase = GLES20.glGetUniformLocation(program, "u_textureRegular");
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/regular.glsl";
    }
}
