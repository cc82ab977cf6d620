package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Keeps the first input where the second (the mask) is opaque: the first input's alpha times the mask's.
 */
public class MaskAlphaFilter extends BasicFilter
{
	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		return map2(in, (base, mask) -> argb(a(base) * a(mask), r(base), g(base), b(base)));
	}
}
