/*
 * Stand-in for the project.android.imageprocessing library (not served): the second input mixed over the first by the given amount times its alpha.
 */
package project.android.imageprocessing.filter.blend;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class AlphaBlendFilter extends BasicFilter {
    private final float mix;

    public AlphaBlendFilter(float mix) {
        this.mix = mix;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map2(in, (base, over) -> {
            float t = a(over) * mix;
            return argb(a(base), mix(r(base), r(over), t), mix(g(base), g(over), t), mix(b(base), b(over), t));
        });
    }
}
