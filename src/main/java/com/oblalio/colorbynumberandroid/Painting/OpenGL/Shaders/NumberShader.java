/*
 * Links the numbers program, which takes a third per-vertex attribute besides position and texture
 * coordinate. It feeds that program one sampled texture and a vec3 that packs alpha, point scale
 * and selected group. The three values are cached in fields because the vec3 is always written
 * whole, so setNumbersTexture and setSelectedGroup each resend the other's last values. Until
 * setNumbersTexture runs, alpha and point scale are sent as 0. No setter makes the program
 * current, so the caller binds it first.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.PBN.painting.Shaders.BaseShader;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.GroupTexture;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.Texture;

public class NumberShader extends BaseShader {

    private static final String VERTEX_SHADER_FILENAME = "cbn_number_vert.glsl";
    private static final String FRAGMENT_SHADER_FILENAME = "cbn_number_frag.glsl";

    public NumberShader(Context context) {

        //Load our shaders
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_FILENAME, context);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_FILENAME, context);

        //Create a program and load the shaders in it
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        attribPosition = 0;
        attribTexCoord = 1;
        // The third slot must also be bound before linking; getInfoPosAttrib exposes it so vertex
        // setup uses the same index.
        attribInfo=2;
        GLES20.glBindAttribLocation(program, attribPosition, "a_vertexPos");
        GLES20.glBindAttribLocation(program, attribTexCoord, "a_texCoord");
        GLES20.glBindAttribLocation(program, attribInfo, "a_vertexInfo");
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
        uniformTextureNumber = GLES20.glGetUniformLocation(program,  "u_textureNumber");
        uniformAlphaPointGroup = GLES20.glGetUniformLocation(program,  "u_alphaPointGroup");
    }

    //Setter
    public void setUniformMvp(float[] mvpMatrix) {
        GLES20.glUniformMatrix4fv(uniformMvpMatrix, 1, false, mvpMatrix, 0);
    }

    /**
     * Cached parts of the vec3 uniform; all three start at 0.
     */
    private float pointScale;
    private float alpha;
    private float group;
    public void setNumbersTexture(Texture paintTexture, GroupTexture groupTexture, float pointScale,float alpha) {
        this.pointScale=pointScale;
        GLES20.glUniform3f(uniformAlphaPointGroup,this.alpha,pointScale,group);

        // The texture goes on unit 0 and the sampler uniform is set to 0 to match. A null texture
        // binds 0, the default texture object.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (paintTexture == null) ? 0 : paintTexture.glId);
        GLES20.glUniform1i(uniformTextureNumber, 0);

        this.alpha=alpha;
        // This write sends the new alpha and point scale with the cached group; alpha 0.5, scale 2
        // and group 3 give (0.5, 2, 3).
        GLES20.glUniform3f(uniformAlphaPointGroup,alpha,this.pointScale,group);
    }

    //Uniforms
    private int uniformMvpMatrix;
    private int uniformTextureNumber;
    private int uniformAlphaPointGroup;
    private int attribInfo;

    /**
     * Returns 2, the index bound to a_vertexInfo, for use when enabling and pointing that vertex
     * attribute.
     */
    public int getInfoPosAttrib(){
        return attribInfo;
    }


    public void setSelectedGroup(float group) {
        this.group=group;
        // Alpha and point scale come from the last setNumbersTexture call, so changing the group
        // keeps them.
        GLES20.glUniform3f(uniformAlphaPointGroup,alpha,pointScale,group);
    }
}
