package com.oblalio.colorbynumberandroid.Import;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Makes white pixels fully transparent and keeps every other pixel, so a black-on-white threshold or
 * sketch image becomes dark marks over nothing.
 */
public class WhiteToTransparencyFilter extends BasicFilter {
    private static final float WHITE = 0.9f;

    @Override
    protected Bitmap apply(Bitmap[] inputs) {
        return map(inputs[0], c -> r(c) >= WHITE && g(c) >= WHITE && b(c) >= WHITE ? 0 : c);
    }
}
