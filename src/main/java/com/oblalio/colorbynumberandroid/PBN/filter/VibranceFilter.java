package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Vibrance: pushes less saturated colours towards their strongest channel (positive values) or away from it.
 */
public class VibranceFilter extends BasicFilter
{
	private final float vibrance;

	public VibranceFilter(float vibrance)
	{
		this.vibrance = vibrance;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		return map(in[0], c ->
		{
			float average = (r(c) + g(c) + b(c)) / 3f, max = Math.max(r(c), Math.max(g(c), b(c)));
			float amount = (max - average) * (-vibrance * 3f);
			return argb(a(c), mix(r(c), max, amount), mix(g(c), max, amount), mix(b(c), max, amount));
		});
	}
}
