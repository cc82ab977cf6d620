package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Grows light and opaque parts by one pixel: each channel is the maximum of its 3x3 neighbourhood.
 */
public class RGBDilationFilter extends BasicFilter
{
	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		int w = in[0].getWidth(), h = in[0].getHeight();
		int[] src = pixels(in[0]), out = new int[src.length];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				int c = 0;
				for (int shift = 0; shift <= 24; shift += 8)
				{
					int max = 0;
					for (int dy = -1; dy <= 1; dy++)
						for (int dx = -1; dx <= 1; dx++)
							max = Math.max(max, (src[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))] >>> shift) & 0xff);
					c |= max << shift;
				}
				out[y * w + x] = c;
			}
		}
		return bitmap(out, w, h);
	}
}
