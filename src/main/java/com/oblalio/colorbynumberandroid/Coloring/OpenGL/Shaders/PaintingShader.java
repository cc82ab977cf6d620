/*
 * Wraps the painting program. It fixes position at attribute 0 and texture coordinates at 1. After
 * a successful link it looks up the matrix, three texture samplers and the
 * u_groupXgroupYwrongColorHintColor uniform. The getters return these locations once the base
 * constructor has finished; if the build failed, they return 0.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class PaintingShader extends Shader {
    public final int attribPosition = 0;
    public final int attribTexCoord = 1;
    /**
     * Like the other uniform fields, this has no initializer, so the value written during super()
     * survives the subclass's field initialization.
     */
    private int uniformTextureBlueprint;
    private int uniformTexturePaint;
    private int uniformTextureColors;
    /**
     * Location of the single uniform u_groupXgroupYwrongColorHintColor; the caller supplies its
     * whole value.
     */
    private int uniformGroupXgroupYwrongColorHintColor;
    private int uniformMvpMatrix;

    public PaintingShader(final Context context) {
        super(context);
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

    public int uniformGroupXgroupYwrongColorHintColor() {
        return this.uniformGroupXgroupYwrongColorHintColor;
    }

    @Override
    protected void bindAttributes(final int program) {
        GLES20.glBindAttribLocation(program, 0, "a_vertexPos");
        GLES20.glBindAttribLocation(program, 1, "a_texCoord");
    }

    @Override
    protected void setupUniforms(final int program) {
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        this.uniformTextureBlueprint = GLES20.glGetUniformLocation(program, "u_textureBlueprint");
        this.uniformTexturePaint = GLES20.glGetUniformLocation(program, "u_texturePaint");
        this.uniformTextureColors = GLES20.glGetUniformLocation(program, "u_textureColors");
        // The name must match the GLSL declaration character for character; a mismatch gives -1,
        // and uploads are then ignored without any error.
        this.uniformGroupXgroupYwrongColorHintColor = GLES20.glGetUniformLocation(program, "u_groupXgroupYwrongColorHintColor");
    }

    @Override
    protected String fileName() {
        return "cbn/shaders/painting.glsl";
    }
}
