package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Shifts each row sideways along a sine wave: the wave length in pixels, its phase in radians and its amplitude
 * in ten-thousandths of the width.
 */
public class RippleFilter extends BasicFilter
{
	private final float waveLength;
	private final float phase;
	private final float amplitude;

	public RippleFilter(float waveLength, float phase, float amplitude)
	{
		this.waveLength = waveLength;
		this.phase = phase;
		this.amplitude = amplitude;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		int w = in[0].getWidth(), h = in[0].getHeight();
		int[] src = pixels(in[0]), out = new int[src.length];
		for (int y = 0; y < h; y++)
		{
			int shift = Math.round(amplitude / 10000f * w * (float) Math.sin(2 * Math.PI * y / waveLength + phase));
			for (int x = 0; x < w; x++) out[y * w + x] = src[y * w + Math.max(0, Math.min(w - 1, x + shift))];
		}
		return bitmap(out, w, h);
	}
}
