package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Multiplies the first input by a pattern (the second input) tiled 1, 2 or 3 times across it (the variant); the
 * first input's alpha is kept, so the pattern shows only where it is opaque.
 */
public class PatternMultiplyFilter extends BasicFilter
{
	private final int variant;

	public PatternMultiplyFilter(int variant)
	{
		this.variant = variant;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		if (in.length < 2) return in[0];
		int w = in[0].getWidth(), h = in[0].getHeight(), tiles = variant + 1;
		int[] px = pixels(in[0]);
		int[] pattern = pixels(scale(in[1], Math.max(1, w / tiles), Math.max(1, h / tiles)));
		int pw = Math.max(1, w / tiles), ph = Math.max(1, h / tiles);
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				int c = px[y * w + x], p = pattern[(y % ph) * pw + (x % pw)];
				px[y * w + x] = argb(a(c), r(c) * r(p), g(c) * g(p), b(c) * b(p));
			}
		}
		return bitmap(px, w, h);
	}
}
