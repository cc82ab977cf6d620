/*
 * Draws the grid lines with a GL program that reuses the canvas matrix handling from Shader.
 * Colour comes from a per-vertex grey value in place of a texture.
 */
package com.oblalio.colorbynumberandroid.Canvas.OpenGL;

import android.content.Context;

import static android.opengl.GLES20.*;

/**
 * Draws the canvas grid lines. Each vertex is (x, y) plus a grey shade ("info").
 */
public class GridShader extends Shader {
    private static final String VERTEX =
            "uniform mat4 u_mvp;\n" +
            "attribute vec2 a_position;\n" +
            "attribute float a_info;\n" +
            "varying float v_shade;\n" +
            "void main() {\n" +
            "    v_shade = a_info;\n" +
            "    gl_Position = u_mvp * vec4(a_position, 0.0, 1.0);\n" +
            "}\n";
    /**
     * The vertex's grey shade is used for red, green and blue, at full opacity.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n" +
            "varying float v_shade;\n" +
            "void main() {\n" +
            "    gl_FragColor = vec4(v_shade, v_shade, v_shade, 1.0);\n" +
            "}\n";

    private final int infoPosAttrib;

    public GridShader(Context context) {
        super(VERTEX, FRAGMENT);
        // This program has no a_texCoord or u_texture, so the base class lookups for those return
        // -1 here.
        infoPosAttrib = glGetAttribLocation(program, "a_info");
    }

    /**
     * Only the program is bound. The caller sets the matrix and the vertex attributes.
     */
    public void setGrid() {
        glUseProgram(program);
    }

    public int getInfoPosAttrib() {
        return infoPosAttrib;
    }
}
