/*
 * Mutable float point whose fields GLLine and GLSquare reorder in place.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

class GLPoint {
    float x;
    float y;
    GLPoint(float x, float y){
        this.x = x;
        this.y = y;
    }
}
