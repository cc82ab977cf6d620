/*
 * Builds a GLES 2.0 program for the painting texture. The constructor compiles and links the
 * program and looks up its attribute and uniform locations. Setters then bind the program before
 * uploading the matrix or pointing the sampler at the texture. GridShader reuses the same
 * construction with its own shader code.
 */
package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.content.Context;
import android.util.Log;

import static android.opengl.GLES20.*;

/**
 * Draws the painting texture on the canvas quad. Attributes: position (x, y) and texture
 * coordinates; uniforms: the view-projection matrix and the texture. Must be made on the GL thread.
 */
public class Shader {
    private static final String VERTEX =
            "uniform mat4 u_mvp;\n" +
            "attribute vec2 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    v_texCoord = a_texCoord;\n" +
            "    gl_Position = u_mvp * vec4(a_position, 0.0, 1.0);\n" +
            "}\n";
    private static final String FRAGMENT =
            "precision mediump float;\n" +
            "uniform sampler2D u_texture;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
            "}\n";

    /**
     * The program is protected so that subclasses can bind their own program.
     */
    protected final int program;
    private final int vertexPosAttrib;
    private final int texCoordAttrib;
    private final int uniformMvp;
    private final int uniformTexture;

    public Shader(Context context) {
        this(VERTEX, FRAGMENT);
    }

    /**
     * This must run with a current GL context. A location the code does not use comes back as -1.
     */
    protected Shader(String vertexCode, String fragmentCode) {
        program = glCreateProgram();
        glAttachShader(program, compile(GL_VERTEX_SHADER, vertexCode));
        glAttachShader(program, compile(GL_FRAGMENT_SHADER, fragmentCode));
        glLinkProgram(program);
        vertexPosAttrib = glGetAttribLocation(program, "a_position");
        texCoordAttrib = glGetAttribLocation(program, "a_texCoord");
        uniformMvp = glGetUniformLocation(program, "u_mvp");
        uniformTexture = glGetUniformLocation(program, "u_texture");
    }

    private static int compile(int type, String code) {
        int shader = glCreateShader(type);
        glShaderSource(shader, code);
        glCompileShader(shader);
        int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        // A compile failure is only logged. The shader id is still returned and attached, and the
        // link status is not checked.
        if (status[0] == GL_FALSE) {
            Log.e("Shader", "Canvas shader failed to compile: " + glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void setUniformMvp(float[] mvp) {
        // Uniforms go to the program in use, so it is bound first.
        glUseProgram(program);
        glUniformMatrix4fv(uniformMvp, 1, false, mvp, 0);
    }

    public void setPaintingTexture(Texture texture) {
        glUseProgram(program);
        glActiveTexture(GL_TEXTURE0);
        // The texture is bound to unit 0, and the sampler is set to read from unit 0.
        glBindTexture(GL_TEXTURE_2D, texture.glId);
        glUniform1i(uniformTexture, 0);
    }

    public int getVertexPosAttrib() {
        return vertexPosAttrib;
    }

    public int getTexCoordAttrib() {
        return texCoordAttrib;
    }
}
