package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * White balance by colour temperature: positive values warm the picture (more red, less blue), negative cool it.
 */
public class WhiteBalanceFilter extends BasicFilter
{
	private final float temperature;

	public WhiteBalanceFilter(float temperature)
	{
		this.temperature = temperature;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		return map(in[0], c -> argb(a(c), r(c) * (1f + 0.2f * temperature), g(c), b(c) * (1f - 0.2f * temperature)));
	}
}
