package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct buffers in the platform's byte order, as GL reads vertex data from them.
 */
final class NativeBuffer {

    private NativeBuffer() {
    }

    static FloatBuffer floatWithCount(int count) {
        return ByteBuffer.allocateDirect(4 * count).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
