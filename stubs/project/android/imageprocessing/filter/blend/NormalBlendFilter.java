/*
 * Stand-in for the project.android.imageprocessing library (not served): the second input over the first (source-over).
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class NormalBlendFilter extends BasicFilter {
    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map2(in, (base, over) -> {
            float t = a(over), outA = t + a(base) * (1f - t);
            if (outA <= 0f) return 0;
            float k = a(base) * (1f - t);
            return argb(outA, (r(over) * t + r(base) * k) / outA, (g(over) * t + g(base) * k) / outA, (b(over) * t + b(base) * k) / outA);
        });
    }
}
