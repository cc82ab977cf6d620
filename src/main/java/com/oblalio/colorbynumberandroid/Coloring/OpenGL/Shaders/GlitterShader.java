/*
 * Wraps the glitter program that the base constructor builds from one asset file. After the
 * program links, it looks up six uniform locations once: time, scale, UV scale, matrix and two
 * texture samplers. It exposes these locations through getters. No attribute locations are bound,
 * so the linker picks them.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;

public class GlitterShader extends Shader {
    /**
     * setupUniforms fills these fields while the base constructor runs. They have no initializers
     * because an initializer would run after super() and overwrite the value that was looked up.
     */
    private int uniformTime;
    private int uniformScale;
    private int uniformUvScale;
    private int uniformMvpMatrix;
    private int uniformTexturePaint;
    private int uniformTextureBlueprint;

    public GlitterShader(Context context) {
        super(context);
    }

    public int uniformTime() {
        return this.uniformTime;
    }

    public int uniformScale() {
        return this.uniformScale;
    }

    public int uniformUvScale() {
        return this.uniformUvScale;
    }

    public int uniformMvpMatrix() {
        return this.uniformMvpMatrix;
    }

    public int uniformTexturePaint() {
        return this.uniformTexturePaint;
    }

    public int uniformTextureBlueprint() {
        return this.uniformTextureBlueprint;
    }

    @Override
    protected void setupUniforms(final int program) {
        // glGetUniformLocation returns -1 for a name the linked program lacks or drops as unused,
        // and GL silently ignores uploads to -1.
        this.uniformTime = GLES20.glGetUniformLocation(program, "uTime");
        this.uniformScale = GLES20.glGetUniformLocation(program, "uScale");
        this.uniformUvScale = GLES20.glGetUniformLocation(program, "uvScale");
        this.uniformMvpMatrix = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        this.uniformTexturePaint = GLES20.glGetUniformLocation(program, "uTexturePaint");
        this.uniformTextureBlueprint = GLES20.glGetUniformLocation(program, "uTextureBlueprint");
    }

    @Override
    protected void bindAttributes(final int program) {}

    @Override
    protected String fileName() {
        return "cbn/shaders/glitter.glsl";
    }
}
