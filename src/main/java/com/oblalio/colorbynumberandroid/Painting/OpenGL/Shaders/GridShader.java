/*
 * Builds a GL program from the grid vertex and fragment shader assets and exposes setters for its
 * matrix and its single RGBA colour uniform. Every step is a GLES20 call, so the constructor and
 * setters must run on a thread with a current GL context. setGrid and setOutline make the program
 * current and then write a fixed light grey or black with the given alpha. setColor writes any
 * colour to whichever program is current, so one of the other setters, or glUseProgram, must come
 * first.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;

public class GridShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_grid_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_grid_frag.glsl";

    private int program;


    public GridShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Attribute slots are fixed before linking because glBindAttribLocation only takes effect
        // at link time; vertex setup must use these same indices, 0 and 1.
        attribPosition = 0;
        attribTexCoord = 1;
        GLES20.glBindAttribLocation(program, attribPosition, "a_vertexPos");
        GLES20.glBindAttribLocation(program, attribTexCoord, "a_texCoord");
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A link failure is only logged, so construction still finishes and later uniform lookups
        // run against the unlinked program.
        if(status[0] != GLES20.GL_TRUE) {
            String error = GLES20.glGetProgramInfoLog(program);
            Log.e(getClass().getCanonicalName(), "Failed to link program: " + error);
        }
        // Once the program is linked the shader objects are no longer needed, and detaching them
        // before deleting lets GL free them now.
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        //Uniforms
        uniformMvpMatrix = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        uniformColor = GLES20.glGetUniformLocation(program,     "u_color");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUseProgram(0);
        // Uniform writes go to the current program, so this program is made current before the
        // matrix is sent.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    public void setGrid(float alpha){
        GLES20.glUseProgram(0);
        GLES20.glUseProgram(program);
        GLES20.glUniform4f(uniformColor,0.85f,0.85f,0.85f,alpha);
    }

    public void setOutline(float alpha){
        GLES20.glUseProgram(0);
        GLES20.glUseProgram(program);
        GLES20.glUniform4f(uniformColor,0f,0f,0f,alpha);
    }

    public void setColor(float r,float g,float b,float alpha){
        GLES20.glUniform4f(uniformColor,r,g,b,alpha);
    }

    //Uniforms
    private int uniformMvpMatrix;

    private int uniformColor;
}
