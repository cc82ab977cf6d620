package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * A solid colour (red, green, blue, alpha from 0 to 1) at the size of its input.
 */
public class SolidColorGenerator extends BasicFilter
{
	private final int color;

	public SolidColorGenerator(float red, float green, float blue, float alpha)
	{
		this.color = argb(alpha, red, green, blue);
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		return map(in[0], c -> color);
	}
}
