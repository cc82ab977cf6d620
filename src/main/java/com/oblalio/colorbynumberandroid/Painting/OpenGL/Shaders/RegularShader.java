/*
 * Links a program that draws one texture scaled by an overall alpha. After construction the caller
 * makes the program current, then calls setUniformMvp and setRegularTextureMode before drawing.
 * Neither setter binds the program, and uniform writes go to whichever program is current.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.Texture;

public class RegularShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_regular_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_regular_frag.glsl";

    public RegularShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Fixed attribute slots are bound before linking, because glBindAttribLocation only
        // applies at link time.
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
        // After linking, the shader objects are detached and deleted so GL can free them at once.
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        //Uniforms
        uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        uniformAlpha = GLES20.glGetUniformLocation(program,     "u_alpha");
        uniformTextureBase=GLES20.glGetUniformLocation(program, "u_textureRegular");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    public void setRegularTextureMode(Texture paintTexture, float alpha) {
        // The texture is bound on unit 0 and the sampler is pointed at unit 0. A null texture
        // binds 0, which leaves no texture on that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (paintTexture == null) ? 0 : paintTexture.glId);
        GLES20.glUniform1i(uniformTextureBase, 0);

        // Alpha is passed straight through without clamping.
        GLES20.glUniform1f(uniformAlpha,alpha);
    }

    //Uniforms
    private int uniformMvpMatrix;
    private int uniformAlpha;
    private int uniformTextureBase;
}
