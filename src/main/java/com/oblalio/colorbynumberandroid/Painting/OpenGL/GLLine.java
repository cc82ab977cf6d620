/*
 * Segment whose constructor swaps coordinates between the two given points so that fromPoint holds
 * the smaller x and the smaller y; it changes the caller's point objects instead of copying them.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

class GLLine {
    GLPoint fromPoint;
    GLPoint toPoint;
    GLLine(GLPoint fromPoint, GLPoint toPoint){
        if(fromPoint.x > toPoint.x){
            float tempX = fromPoint.x;
            fromPoint.x = toPoint.x;
            toPoint.x = tempX;
        }
        if(fromPoint.y > toPoint.y){
            float tempY= fromPoint.y;
            fromPoint.y = toPoint.y;
            toPoint.y = tempY;
        }
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
    }
}
