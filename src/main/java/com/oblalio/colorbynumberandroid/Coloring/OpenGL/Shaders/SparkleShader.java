/*
 * Wraps the sparkle program, binding position and texture coordinates to attributes 0 and 1. It
 * looks up seven uniforms: the matrix, a noise scale, a light value and four texture samplers. The
 * names mix two styles, uX and u_x, and each must match the GLSL file exactly. Callers read the
 * locations through the getters after construction; if the build failed, all of them are 0.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class SparkleShader extends Shader {
    /**
     * Indices for the vertex arrays; they equal the locations bound in bindAttributes and must
     * change together with them.
     */
    public final int attributeVertexPos = 0;
    public final int attributeTexPos = 1;
    /**
     * The uniform fields have no initializers because setupUniforms fills them during the base
     * constructor, and an initializer running afterwards would reset them.
     */
    private int uniformNoiseScale;
    private int uniformLight;
    private int uniformMvpMatrix;
    private int uniformTextureBlueprint;
    private int uniformTexturePaint;
    private int uniformTextureColors;
    private int uniformNoiseTexture;

    public SparkleShader(final Context context) {
        super(context);
    }

    public int uniformNoiseScale() {
        return this.uniformNoiseScale;
    }

    public int uniformLight() {
        return this.uniformLight;
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformTextureBlueprint() {
        return this.uniformTextureBlueprint;
    }

    public int uniformTexturePaint() {
        return this.uniformTexturePaint;
    }

    public int uniformTextureColors() {
        return this.uniformTextureColors;
    }

    public int uniformNoiseTexture() {
        return this.uniformNoiseTexture;
    }

    @Override
    protected void bindAttributes(final int program) {
        GLES20.glBindAttribLocation(program, 0, "aVertexPos");
        GLES20.glBindAttribLocation(program, 1, "aTexPos");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformNoiseScale = GLES20.glGetUniformLocation(program, "uNoiseScale");
        this.uniformLight = GLES20.glGetUniformLocation(program, "uLight");
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        // These three use the u_ prefix while this program's other uniforms use a bare u, so
        // renames must follow the shader source, not the pattern.
        this.uniformTextureBlueprint = GLES20.glGetUniformLocation(program, "u_textureBlueprint");
        this.uniformTexturePaint = GLES20.glGetUniformLocation(program, "u_texturePaint");
        this.uniformTextureColors = GLES20.glGetUniformLocation(program, "u_textureColors");
        this.uniformNoiseTexture = GLES20.glGetUniformLocation(program, "uNoiseTexture");
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/sparkle.glsl";
    }
}
