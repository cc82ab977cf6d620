/*
 * Stand-in for the project.android.imageprocessing library (not served): the first input with the hue of the second.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class HueBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map2(in, (base, over) -> {
            float[] hsvBase = new float[3], hsvOver = new float[3];
            android.graphics.Color.colorToHSV(base, hsvBase);
            android.graphics.Color.colorToHSV(over, hsvOver);
            float t = a(over);
            hsvBase[0] = hsvOver[0];
            int hued = android.graphics.Color.HSVToColor(hsvBase);
            return argb(a(base), mix(r(base), r(hued), t), mix(g(base), g(hued), t), mix(b(base), b(hued), t));
        });
    }
}
