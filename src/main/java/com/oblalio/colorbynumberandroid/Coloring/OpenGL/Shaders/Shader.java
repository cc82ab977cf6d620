/*
 * Builds one linked GL program per subclass from a single asset file. The source is read once,
 * compiled twice with a stage token swapped for VERT or FRAG, and linked using the subclass's
 * attribute bindings; then the subclass records its uniform locations. The whole sequence runs
 * inside the constructor, so a GL context must be current on the calling thread. Any read, compile
 * or link failure is sent to analytics, logged, and leaves program at 0.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL.Shaders;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Shader {
    /**
     * Placeholder in the shared source; every occurrence is replaced, so the two stages get the
     * same text except for this word.
     */
    private static final String STAGE_TOKEN = "__STAGE__";
    private static final String VERT = "VERT";
    private static final String FRAG = "FRAG";
    /**
     * Holds 0 when no usable program was built; otherwise it holds the linked program name, which
     * this class deletes only on a failed link.
     */
    public final int program;

    public Shader(final Context context) {
        // fileName() is a subclass override called before the subclass's own constructor body and
        // field initializers run, so it must return a constant and must not read subclass fields.
        final String code = Shader.readShaderCode(fileName(), context);
        if (code == null) {
            this.program = 0;
            return;
        }

        // Both stages are compiled even when the first fails, so both compile errors can be
        // logged.
        final int vert = compileStage(GLES20.GL_VERTEX_SHADER, code.replace(STAGE_TOKEN, VERT));
        final int frag = compileStage(GLES20.GL_FRAGMENT_SHADER, code.replace(STAGE_TOKEN, FRAG));

        if (vert == 0 || frag == 0) {
            // Deleting 0 is silently ignored, so only the stage that compiled is freed.
            GLES20.glDeleteShader(vert);
            GLES20.glDeleteShader(frag);
            this.program = 0;
            return;
        }

        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vert);
        GLES20.glAttachShader(program, frag);

        // Attribute bindings only affect the next link, which is why this call sits between attach
        // and glLinkProgram.
        bindAttributes(program);

        GLES20.glLinkProgram(program);

        // The linked program no longer needs the stage objects, so they are detached and deleted
        // here whether or not the link succeeded.
        GLES20.glDetachShader(program, vert);
        GLES20.glDetachShader(program, frag);
        GLES20.glDeleteShader(vert);
        GLES20.glDeleteShader(frag);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            final String error = String.format("Shader linking failed:\n%s", GLES20.glGetProgramInfoLog(program));
            ColoringAnalytics.getInstance().onGenericError(error);
            Log.e("Shader", error);
            GLES20.glDeleteProgram(program);
            this.program = 0;
            return;
        }

        // Uniform locations exist only after a successful link. Every failure path returns before
        // this point, so subclass uniform fields stay 0.
        setupUniforms(program);
        this.program = program;
    }

    protected abstract void setupUniforms(final int program);

    /**
     * Returns a shader object name, or deletes the object and returns 0 when the compile status is
     * GL_FALSE; the caller treats 0 as failure.
     */
    private int compileStage(final int type, final String code) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);

        if (status[0] == GLES20.GL_FALSE) {
            final String error = String.format("Shader '%s' failed to compile:\n%s", fileName(), GLES20.glGetShaderInfoLog(shader));
            ColoringAnalytics.getInstance().onGenericError(error);
            Log.e("Shader", error);
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    private static String readShaderCode(final String filename, final Context context) {
        try (final InputStream inputStream = context.getAssets().open(filename);
             final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            final StringBuilder builder = new StringBuilder();

            // readLine strips line terminators, so each line gets a '\n' appended: CRLF files come
            // out with plain LF, and non-empty text always ends in a newline.
            while (true) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                builder.append('\n');
            }

            return builder.toString();
        } catch (IOException e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
            return null;
        }
    }

    protected abstract void bindAttributes(int program);

    protected abstract String fileName();
}
