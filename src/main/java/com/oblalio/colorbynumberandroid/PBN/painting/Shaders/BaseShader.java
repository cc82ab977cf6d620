package com.oblalio.colorbynumberandroid.PBN.painting.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the GL shader programs: the linked program, its two vertex attributes, and loading
 * shader code from the assets.
 */
public class BaseShader {
    protected int program;
    protected int attribPosition;
    protected int attribTexCoord;

    /**
     * Returns the whole asset as text, or null when it cannot be read.
     */
    public static String readShaderCode(String filename, Context context) {
        try (InputStream is = context.getAssets().open(filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("BaseShader", "readShaderCode " + filename, e);
            return null;
        }
    }

    /**
     * Compiles the asset's code as a shader of the given type; a failed compile is only logged.
     */
    protected int loadShader(int type, String filename, Context context) {
        return compileShader(type, readShaderCode(filename, context));
    }

    protected static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("BaseShader", "Failed to compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void use() {
        GLES20.glUseProgram(program);
    }
}
