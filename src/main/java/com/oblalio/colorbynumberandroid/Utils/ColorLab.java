/*
 * Converts an XYZ colour from ColorXYZ into CIE L*a*b*: each axis is divided by a fixed reference
 * value, then put through a cube root above 0.008856 or a linear segment below it.
 */
package com.oblalio.colorbynumberandroid.Utils;

public class ColorLab {
    public double A;
    public double B;
    public double L;

    ColorLab() {
    }

    public void labFromXYZ(ColorXYZ xyz) {
        double x = xyz.X;
        double y = xyz.Y;
        double z = xyz.Z;
        double xx = x / 95.047d;
        xx = xx > 0.008856d ? Math.pow(xx, 0.3333333333333333d) : (7.787d * xx) + 0.13793103448275862d;
        double yy = y / 100.0d;
        yy = yy > 0.008856d ? Math.pow(yy, 0.3333333333333333d) : (7.787d * yy) + 0.13793103448275862d;
        double zz = z / 108.883d;
        zz = zz > 0.008856d ? Math.pow(zz, 0.3333333333333333d) : (7.787d * zz) + 0.13793103448275862d;
        // Example: Y = 100 gives yy = 1, so L = 100; X and Z equal to their divisors give xx = zz
        // = 1, so A = B = 0.
        this.L = (116.0d * yy) - 16.0d;
        this.A = (xx - yy) * 500.0d;
        this.B = (yy - zz) * 200.0d;
    }
}
