/*
 * Links the grid vertex shader with a highlight fragment shader and writes a colour uniform that
 * cycles with wall-clock time. Neither setter makes the program current, so the caller must call
 * glUseProgram with this program before setUniformMvp or setPixelFinderOutline, or the values land
 * in another program. The colour only changes when setPixelFinderOutline is called again, so
 * animation needs a call on each frame.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;

import java.util.Calendar;

public class HighlightShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_grid_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_highlight_frag.glsl";


    public HighlightShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Fixed indices are bound before linking so this program reads position and texture
        // coordinate from the same slots as the grid shader.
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
        // The colour uniform has a different name here than in the grid shader, so this program
        // looks up its own location.
        uniformColor = GLES20.glGetUniformLocation(program,     "ourColor");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }


    public void setPixelFinderOutline(){
        // Wall-clock milliseconds are reduced modulo a constant and turned into seconds, which
        // then drive the phase of the waves below.
        long mili = Calendar.getInstance().getTimeInMillis()%314159265;
        double dt = mili/1000.0f;
        float r,g,b;
        // Each channel is a sine or cosine divided by 4 and raised by .75, so it stays between 0.5
        // and 1.0; when sin(dt) is 0, green is exactly 0.75. The added offsets shift red and blue
        // away from green's phase.
        r =(float) Math.cos(78539.81625+dt)/4f+.75f;
        g=(float) Math.sin(dt)/4f+.75f;
        b=(float) Math.sin((dt+104719.755))/4f+.75f;

        // Alpha is always written as 1 here.
        GLES20.glUniform4f(uniformColor,r,g,b,1f);
    }

    //Uniforms
    private int uniformMvpMatrix;

    private int uniformColor;
}
