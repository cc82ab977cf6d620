/*
 * Links the pixel guide program and, on each update call, writes a vec4 holding a looping elapsed
 * time in seconds followed by a cycling colour. The start time is captured on the first update, so
 * the timer counts from then rather than from construction. update does not make the program
 * current, so the caller binds this program first.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;

import java.util.Calendar;

public class PixelGuideShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_pixel_guide_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_pixel_guide_frag.glsl";

    /**
     * -1 marks that update has not run yet; the first call replaces it with the current time.
     */
    private long lastMili = -1;

    public PixelGuideShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Attribute slots are bound before linking so they take effect when the program is linked.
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
        uniformTimeColor = GLES20.glGetUniformLocation(program,  "u_timeColor");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    public void update(){
        if(lastMili==-1){
            lastMili=System.currentTimeMillis();
        }
        // Each colour channel is a sine or cosine of time in seconds, divided by 4 and raised by
        // .75, so it stays between 0.5 and 1.0.
        long mili = Calendar.getInstance().getTimeInMillis()%314159265;
        double dt = mili/1000.0f;
        float r,g,b;
        r =(float) Math.cos(78539.81625+dt)/4f+.75f;
        g=(float) Math.sin(dt)/4f+.75f;
        b=(float) Math.sin((dt+104719.755))/4f+.75f;

        // The first component is the milliseconds since the first update, wrapped at 10000 and
        // scaled to seconds. It runs from 0 to just under 10 and then restarts; 12345 ms elapsed
        // gives 2.345. Red, green and blue fill the last three slots.
        GLES20.glUniform4f(uniformTimeColor,((System.currentTimeMillis()-lastMili)%10000)/1000f,r,g,b);
    }

    public void setPixelSize(float pixelSize) {

    }

    //Uniforms
    private int uniformMvpMatrix;
    private int uniformTimeColor;
}
