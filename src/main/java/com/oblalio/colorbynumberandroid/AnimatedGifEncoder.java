/*
 * Writes an animated, endlessly looping GIF89a to a stream in three steps: start writes the
 * signature, each addFrame writes one frame, and finish writes the trailer and flushes. The first
 * addFrame also writes the screen size and the loop extension, so every frame is expected to share
 * that size. Each frame is mapped to a palette of its own and is written with a local colour
 * table. Its palette indexes are then LZW-compressed into 255-byte sub-blocks, using the bit
 * buffer and block fields shared by writeLzw, writeCode and writeByte.
 */
package com.oblalio.colorbynumberandroid;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Writes an animated GIF (GIF89a, looping) frame by frame: start(stream), addFrame(bitmap)..., finish().
 * Each frame gets its own colour table: its exact colours when it has at most 256 of them, else a
 * 3-3-2 bit RGB palette. Pixel data is LZW compressed with variable code sizes up to 12 bits.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private boolean started;
    private boolean firstFrame;
    /**
     * Each frame's graphic control extension carries this value; it stays 0 unless setFrameRate
     * gets a positive rate.
     */
    private int delay = 0; // in hundredths of a second

    public boolean start(OutputStream os) {
        if (os == null) return false;
        out = os;
        firstFrame = true;
        try {
            writeAscii("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Frames per second; the GIF delay is kept in hundredths of a second. */
    public void setFrameRate(float fps) {
        if (fps > 0f) {
            // For example, 12 fps gives round(8.33) = 8, so each frame shows for 80 ms. A rate of
            // zero or less leaves the delay unchanged.
            delay = Math.round(100f / fps);
        }
    }

    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) return false;
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        try {
            if (firstFrame) {
                // Logical screen descriptor without a global colour table, then the loop extension.
                writeShort(width);
                writeShort(height);
                out.write(0);
                out.write(0);
                out.write(0);
                out.write(new byte[]{0x21, (byte) 0xFF, 11});
                writeAscii("NETSCAPE2.0");
                out.write(new byte[]{3, 1, 0, 0, 0});
                firstFrame = false;
            }
            byte[] indexes = new byte[argb.length];
            int[] palette = buildPalette(argb, indexes);
            // This is the smallest power of two that holds the palette. For example, 5 colours
            // give tableBits 3, an 8-entry table.
            int tableBits = 1;
            while ((1 << tableBits) < palette.length) tableBits++;

            // Graphic control extension: no disposal, no transparency, the frame delay.
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            writeShort(delay);
            out.write(0);
            out.write(0);

            // Image descriptor with a local colour table.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0x80 | (tableBits - 1));
            // Table entries beyond the palette are filled with black, so the table is exactly
            // 2^tableBits entries long, as the size field declares.
            for (int i = 0; i < (1 << tableBits); i++) {
                int c = i < palette.length ? palette[i] : 0;
                out.write((c >> 16) & 0xFF);
                out.write((c >> 8) & 0xFF);
                out.write(c & 0xFF);
            }
            // The GIF format does not allow an LZW minimum code size below 2, even for a 2-colour
            // table.
            writeLzw(indexes, Math.max(2, tableBits));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) return false;
        started = false;
        try {
            // 0x3B is the GIF trailer. After it, started is false and further addFrame calls
            // return false.
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Fills indexes with each pixel's palette entry and returns the palette (RGB). */
    private static int[] buildPalette(int[] argb, byte[] indexes) {
        // Colours get indexes in the order they first appear, and alpha is dropped. When a 257th
        // distinct colour shows up, the whole frame is remapped to the fixed palette, overwriting
        // the indexes written so far.
        HashMap<Integer, Integer> colors = new HashMap<>();
        for (int i = 0; i < argb.length; i++) {
            int rgb = argb[i] & 0xFFFFFF;
            Integer index = colors.get(rgb);
            if (index == null) {
                if (colors.size() == 256) {
                    return buildUniformPalette(argb, indexes);
                }
                index = colors.size();
                colors.put(rgb, index);
            }
            indexes[i] = (byte) (int) index;
        }
        // There are at least 2 entries, so a one-colour frame still gets a 2-entry table.
        int[] palette = new int[Math.max(colors.size(), 2)];
        for (HashMap.Entry<Integer, Integer> entry : colors.entrySet()) {
            palette[entry.getValue()] = entry.getKey();
        }
        return palette;
    }

    private static int[] buildUniformPalette(int[] argb, byte[] indexes) {
        int[] palette = new int[256];
        for (int i = 0; i < 256; i++) {
            // An index holds 3 bits of red, 3 of green and 2 of blue, each scaled to 0..255. For
            // example, 255 gives white.
            int r = (i >> 5) * 255 / 7, g = ((i >> 2) & 7) * 255 / 7, b = (i & 3) * 255 / 3;
            palette[i] = (r << 16) | (g << 8) | b;
        }
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Each pixel keeps the top bits of each channel. For 0xFF8040: 7<<5 | 4<<2 | 1 = 241,
            // and palette[241] is (255, 145, 85).
            indexes[i] = (byte) ((((c >> 16) & 0xFF) >> 5 << 5) | (((c >> 8) & 0xFF) >> 5 << 2) | ((c & 0xFF) >> 6));
        }
        return palette;
    }

    // LZW state
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;

    private void writeLzw(byte[] indexes, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        // For a minimum code size of 2, the clear code is 4, the end code is 5, the first new code
        // is 6, and codes start 3 bits wide.
        int clearCode = 1 << minCodeSize;
        int endCode = clearCode + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = clearCode + 2;
        // Open addressing table: key (prefix code << 8 | pixel) -> code.
        int tableSize = 8191;
        int[] keys = new int[tableSize];
        int[] codes = new int[tableSize];
        Arrays.fill(keys, -1);
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;

        writeCode(clearCode, codeSize);
        // An empty frame leaves prefix at 0 and writes just that code and the end code.
        int prefix = indexes.length > 0 ? indexes[0] & 0xFF : 0;
        for (int i = 1; i < indexes.length; i++) {
            int pixel = indexes[i] & 0xFF;
            int key = (prefix << 8) | pixel;
            int slot = (key * 31 + pixel) % tableSize;
            if (slot < 0) slot += tableSize;
            while (keys[slot] != -1 && keys[slot] != key) {
                slot = (slot + 1) % tableSize;
            }
            // When the string plus this pixel is already in the table, the string is extended and
            // nothing is written yet.
            if (keys[slot] == key) {
                prefix = codes[slot];
                continue;
            }
            writeCode(prefix, codeSize);
            if (nextCode < 4096) {
                keys[slot] = key;
                codes[slot] = nextCode++;
                // Codes widen once nextCode passes the current maximum. For example, at 3 bits,
                // nextCode becoming 9 makes codes 4 bits wide, up to a 12-bit cap.
                if (nextCode > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // When all 4096 codes are used, a clear code is written and the table and code
                // size start over.
                writeCode(clearCode, codeSize);
                Arrays.fill(keys, -1);
                codeSize = minCodeSize + 1;
                nextCode = clearCode + 2;
            }
            prefix = pixel;
        }
        writeCode(prefix, codeSize);
        if (nextCode == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(endCode, codeSize);
        // Any leftover bits go out as a last byte, and then any partial sub-block. The zero byte
        // ends the image data.
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xFF);
        }
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
        }
        out.write(0);
    }

    /**
     * Codes are packed least significant bit first, as GIF requires, and whole bytes move to the
     * block as they fill.
     */
    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    /**
     * Image data goes out in sub-blocks, each a length byte followed by up to 255 bytes.
     */
    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            out.write(255);
            out.write(block, 0, 255);
            blockSize = 0;
        }
    }

    /**
     * GIF stores 16-bit values little-endian.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeAscii(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
