package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Grey value noise (smoothly interpolated random lattice values) at the input's size; the scale is the number
 * of lattice cells across the picture, divided by 20.
 */
public class PerlinNoiseFilter extends BasicFilter
{
	private final float scale;

	public PerlinNoiseFilter(float scale)
	{
		this.scale = scale;
	}

	private static float lattice(int x, int y)
	{
		int n = x * 374761393 + y * 668265263;
		n = (n ^ (n >>> 13)) * 1274126177;
		return ((n ^ (n >>> 16)) & 0xffff) / 65535f;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		int w = in[0].getWidth(), h = in[0].getHeight();
		float cells = Math.max(1f, scale / 20f) / w;
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				float fx = x * cells, fy = y * cells;
				int ix = (int) fx, iy = (int) fy;
				float tx = smoothstep(0f, 1f, fx - ix), ty = smoothstep(0f, 1f, fy - iy);
				float v = mix(mix(lattice(ix, iy), lattice(ix + 1, iy), tx), mix(lattice(ix, iy + 1), lattice(ix + 1, iy + 1), tx), ty);
				px[y * w + x] = argb(1f, v, v, v);
			}
		}
		return bitmap(px, w, h);
	}
}
