/*
 * Converts a packed 0xRRGGBB int to XYZ: each 8-bit channel is scaled to 0..1, linearised with the
 * sRGB curve, multiplied by 100 and mixed by a fixed matrix.
 */
package com.oblalio.colorbynumberandroid.Utils;

public class ColorXYZ {
    public double X;
    public double Y;
    public double Z;

    ColorXYZ() {
    }

    public void xyzFromRGB(int color) {
        // Masking with 255 after the shift keeps only one channel byte, so any alpha byte in the
        // top bits is ignored.
        double r = ((double) ((color >> 16) & 255)) / 255.0d;
        double g = ((double) ((color >> 8) & 255)) / 255.0d;
        double b = ((double) (color & 255)) / 255.0d;
        r = r > 0.04045d ? Math.pow((r + 0.055d) / 1.055d, 2.4d) : r / 12.92d;
        g = g > 0.04045d ? Math.pow((g + 0.055d) / 1.055d, 2.4d) : g / 12.92d;
        b = b > 0.04045d ? Math.pow((b + 0.055d) / 1.055d, 2.4d) : b / 12.92d;
        r *= 100.0d;
        g *= 100.0d;
        b *= 100.0d;
        this.X = ((0.4124d * r) + (0.3576d * g)) + (0.1805d * b);
        // For white 0xFFFFFF every channel becomes 100, so Y = 100 × (0.2126 + 0.7152 + 0.0722) =
        // 100.
        this.Y = ((0.2126d * r) + (0.7152d * g)) + (0.0722d * b);
        this.Z = ((0.0193d * r) + (0.1192d * g)) + (0.9505d * b);
    }
}
