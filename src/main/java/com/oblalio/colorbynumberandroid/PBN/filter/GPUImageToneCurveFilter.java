package com.oblalio.colorbynumberandroid.PBN.filter;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Maps each channel through tone curves read from a Photoshop curve (.acv) stream: big-endian shorts giving
 * the version, the curve count, then per curve its point count and (output, input) pairs from 0 to 255. The first
 * curve applies to all channels, the next three to red, green and blue. Points are joined by straight lines.
 */
public class GPUImageToneCurveFilter extends BasicFilter
{
	private final int[][] curves = {identity(), identity(), identity(), identity()};

	public void setFromCurveFileInputStream(InputStream input)
	{
		try (DataInputStream in = new DataInputStream(input))
		{
			in.readShort();
			int count = in.readShort();
			for (int curve = 0; curve < count; curve++)
			{
				int points = in.readShort();
				int[] xs = new int[points], ys = new int[points];
				for (int p = 0; p < points; p++)
				{
					ys[p] = in.readShort();
					xs[p] = in.readShort();
				}
				if (curve < curves.length && points > 0) curves[curve] = table(xs, ys);
			}
		}
		catch (IOException e)
		{
			Log.e("ToneCurveFilter", "unreadable curve", e);
		}
	}

	private static int[] identity()
	{
		int[] t = new int[256];
		for (int i = 0; i < 256; i++) t[i] = i;
		return t;
	}

	private static int[] table(int[] xs, int[] ys)
	{
		int[] t = new int[256];
		for (int i = 0; i < 256; i++)
		{
			int p = 0;
			while (p < xs.length - 1 && xs[p + 1] < i) p++;
			if (i <= xs[0]) t[i] = ys[0];
			else if (p == xs.length - 1) t[i] = ys[p];
			else t[i] = ys[p] + (ys[p + 1] - ys[p]) * (i - xs[p]) / Math.max(1, xs[p + 1] - xs[p]);
			t[i] = Math.max(0, Math.min(255, t[i]));
		}
		return t;
	}

	@Override
	protected Bitmap apply(Bitmap[] in)
	{
		int[] all = curves[0];
		return map(in[0], c -> (c & 0xff000000) | (curves[1][all[(c >> 16) & 0xff]] << 16)
				| (curves[2][all[(c >> 8) & 0xff]] << 8) | curves[3][all[c & 0xff]]);
	}
}
