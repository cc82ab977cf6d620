package com.oblalio.colorbynumberandroid.Painting.OpenGL;

/**
 * Mutable integer pixel coordinates; fields are package-visible and not final.
 */
class PixelPoint{
    int x;
    int y;

    PixelPoint(int x, int y){
        this.x = x;
        this.y = y;
    }
}
