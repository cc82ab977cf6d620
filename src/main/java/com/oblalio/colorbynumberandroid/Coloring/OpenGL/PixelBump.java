/*
 * Holds a PixelPoint coordinate together with a long time value that is set at construction.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

class PixelBump extends PixelPoint{
	long nanoTimeStamp;

	PixelBump(int x, int y, long time){
		super(x,y);
		nanoTimeStamp = time;
	}
}
