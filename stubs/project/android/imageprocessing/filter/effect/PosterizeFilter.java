/*
 * Stand-in for the project.android.imageprocessing library (not served): reduces each colour channel to the given number of levels.
 */
package project.android.imageprocessing.filter.effect;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class PosterizeFilter extends BasicFilter {
    private final float colorLevels;

    public PosterizeFilter(float colorLevels) {
        this.colorLevels = colorLevels;
    }

    @Override
    protected Bitmap apply(Bitmap[] in) {
        return map(in[0], c -> argb(a(c), (float) Math.floor(r(c) * colorLevels + 0.5f) / colorLevels, (float) Math.floor(g(c) * colorLevels + 0.5f) / colorLevels, (float) Math.floor(b(c) * colorLevels + 0.5f) / colorLevels));
    }
}
