/*
 * Links the painting program, which samples three textures on units 0 to 2. It also receives one
 * vec4 that packs the selected group's x and y with two on/off flags, one for mistaken colours and
 * one for hints. The four values are cached in fields because both setSelectedGroup and
 * setPaintingMode write the whole vec4, each keeping what the other last set. setSelectedGroup
 * makes the program current itself, while setUniformMvp and setPaintingMode write to whichever
 * program is current. Calling setSelectedGroup or glUseProgram first keeps those writes on this
 * program.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.Texture;

public class PaintingShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_painting_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_painting_frag.glsl";

    public PaintingShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Fixed attribute slots are bound before linking, since binding after the link has no
        // effect until the next link.
        attribPosition = 0;
        attribTexCoord = 1;
        GLES20.glBindAttribLocation(program, attribPosition, "a_vertexPos");
        GLES20.glBindAttribLocation(program, attribTexCoord, "a_texCoord");
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if(status[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(program);
            Log.e(getClass().getCanonicalName(), "Failed to link program: " + error);
        }
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
            GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        //Uniforms
        uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        uniformTextureBlueprint = GLES20.glGetUniformLocation(program, "u_textureBlueprint");
        uniformTexturePaint = GLES20.glGetUniformLocation(program, "u_texturePaint");
        uniformTextureColors = GLES20.glGetUniformLocation(program, "u_textureColors");
        // One uniform carries four values in the order group x, group y, mistake flag, hint flag,
        // and both setters send them in that order.
        uniformGroupXgroupYwrongColorHintColor = GLES20.glGetUniformLocation(program, "u_groupXgroupYwrongColorHintColor");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    /**
     * These start at 0, so a setPaintingMode call before any setSelectedGroup sends group (0, 0)
     * rather than the -1 marker.
     */
    private float groupX, groupY, showMistookColor, showHint;
    public void setSelectedGroup(int groupX, int groupY) {
        // A group at (0, 0) is sent as (-1, -1), while (3, 0) or (0, 5) pass unchanged. The fields
        // keep the mapped values, so later setPaintingMode calls also resend (-1, -1).
        if(groupX == 0 && groupY == 0){
            groupX = -1;
            groupY = -1;
        }

        GLES20.glUseProgram(0);
        GLES20.glUseProgram(program);

        this.groupX = groupX;
        this.groupY = groupY;
        GLES20.glUniform4f(uniformGroupXgroupYwrongColorHintColor, groupX, groupY, showMistookColor, showHint);
    }

    public void setPaintingMode(Texture paintTexture, Texture blueprintTexture, Texture colorsTexture, float alpha, boolean showMistookColor, boolean showHint) {
        // Each texture gets its own unit, and its sampler uniform is set to that unit number;
        // changing one without the other makes the shader read the wrong texture. A null texture
        // binds 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (paintTexture == null) ? 0 : paintTexture.glId);
        GLES20.glUniform1i(uniformTexturePaint, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (blueprintTexture == null) ? 0 : blueprintTexture.glId);
        GLES20.glUniform1i(uniformTextureBlueprint, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (colorsTexture == null) ? 0 : colorsTexture.glId);
        GLES20.glUniform1i(uniformTextureColors, 2);

        // The booleans become 1 or 0 because the vec4 uniform carries only floats.
        this.showHint = showHint ? 1f : 0f;
        this.showMistookColor = showMistookColor ? 1f : 0f;
        GLES20.glUniform4f(uniformGroupXgroupYwrongColorHintColor, groupX, groupY, this.showMistookColor, this.showHint);
    }

    //Uniforms
    private int uniformMvpMatrix;
    private int uniformGroupXgroupYwrongColorHintColor;
    private int uniformTextureBlueprint;
    private int uniformTexturePaint;
    private int uniformTextureColors;
}
