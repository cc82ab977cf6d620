/*
 * Holds a mutable pair of integer x,y coordinates, set in the constructor.
 */
package com.oblalio.colorbynumberandroid.Coloring.OpenGL;

class PixelPoint{
    int x;
    int y;

    PixelPoint(int x, int y){
        this.x = x;
        this.y = y;
    }
}
