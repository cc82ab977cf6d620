/*
 * Links the timelapse program, which samples paint, blueprint and colours textures on units 0, 1
 * and 2 but has no group or flag uniform, unlike the painting shader. Both setters make the
 * program current before writing, so they still reach this program when another one is bound.
 * setPaintingMode binds all three textures in one call. Link errors are logged under a fixed
 * Shader tag rather than the class name.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.Texture;

public class TimelapseShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_timelapse_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_timelapse_frag.glsl";

    public TimelapseShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Fixed attribute slots are bound before linking so they take effect when the program is
        // linked.
        attribPosition = 0;
        attribTexCoord = 1;
        GLES20.glBindAttribLocation(program, attribPosition, "a_vertexPos");
        GLES20.glBindAttribLocation(program, attribTexCoord, "a_texCoord");
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if(status[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(program);
            Log.e("Shader", "Failed to link program: " + error);
        }
        // The linked program no longer needs its shader objects, so they are detached and deleted
        // here.
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        //Uniforms
        uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        uniformTextureBlueprint = GLES20.glGetUniformLocation(program, "u_textureBlueprint");
        uniformTexturePaint = GLES20.glGetUniformLocation(program, "u_texturePaint");
        uniformTextureColors = GLES20.glGetUniformLocation(program, "u_textureColors");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        // Binding the program here makes sure the matrix write reaches it even if another program
        // was current.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    public void setPaintingMode(Texture paintTexture, Texture blueprintTexture, Texture colorsTexture) {
        GLES20.glUseProgram(0);
        GLES20.glUseProgram(program);

        // For each texture the unit and sampler value must agree: paint on 0, blueprint on 1,
        // colours on 2. A null texture binds 0. Unit 2 is left active afterwards, so a later bind
        // that does not select a unit first lands on unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (paintTexture == null) ? 0 : paintTexture.glId);
        GLES20.glUniform1i(uniformTexturePaint, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (blueprintTexture == null) ? 0 : blueprintTexture.glId);
        GLES20.glUniform1i(uniformTextureBlueprint, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (colorsTexture == null) ? 0 : colorsTexture.glId);
        GLES20.glUniform1i(uniformTextureColors, 2);
    }

    //Uniforms
    private int uniformMvpMatrix;
    private int uniformTextureBlueprint;
    private int uniformTexturePaint;
    private int uniformTextureColors;
}
