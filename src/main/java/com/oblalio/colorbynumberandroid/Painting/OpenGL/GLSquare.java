/*
 * Axis-aligned rectangle in GL coordinates kept as four lines. After normalization, from() holds
 * the minimum x and y and to() holds the maximum, and isPointIn tests against those two corners.
 * The lines share point objects: top and left both start at fromPoint, and right and bottom both
 * end at toPoint.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

class GLSquare {
    GLLine topLine;
    GLLine rightLine;
    GLLine bottomLine;
    GLLine leftLine;

    private GLSquare(GLLine topLine, GLLine rightLine, GLLine bottomLine, GLLine leftLine){
        this.topLine = topLine;
        this.rightLine = rightLine;
        this.bottomLine = bottomLine;
        this.leftLine = leftLine;
    }

    // OpenGL (-1, 1) - from is top left, to is bottom right
    static GLSquare squareDefinedByPoints(GLPoint fromPoint, GLPoint toPoint){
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
        // Each GLLine constructor reorders coordinates again, but the points passed in are already
        // ordered, so nothing is swapped there.
        return new GLSquare(new GLLine(fromPoint, new GLPoint(toPoint.x, fromPoint.y)), new GLLine(new GLPoint(toPoint.x, fromPoint.y), toPoint), new GLLine(new GLPoint(fromPoint.x, toPoint.y), toPoint), new GLLine(fromPoint, new GLPoint(fromPoint.x, toPoint.y)));
    }

    // pixels - from is top left, to is bottom right
    static GLSquare squareDefinedByPixel(PixelPoint pixelPoint, float textureSize, float expand){
        // Pixel p maps to x = p * h - 1 and y = 1 - p * h, and textureSize widens the square by
        // that many pixels on each side. With p = (0, 0), textureSize 0 and expand 0.5 the corners
        // are (-1, 1) and (0, 0), which normalize to from (-1, 0) and to (0, 1).
        float h = expand * 2;
        GLPoint from = new GLPoint((pixelPoint.x - textureSize) * h - 1, 1 - (pixelPoint.y - textureSize) * h);
        GLPoint to = new GLPoint((pixelPoint.x + 1 + textureSize) * h - 1, 1 - h * (pixelPoint.y + 1 + textureSize));
        return squareDefinedByPoints(from, to);
    }

    GLPoint from(){
        return topLine.fromPoint;
    }

    GLPoint to(){
        return bottomLine.toPoint;
    }

    /**
     * The comparisons are strict, so points on the border count as outside.
     */
    public boolean isPointIn(GLPoint point){
        if(from().x < point.x && from().y < point.y){
            if(to().x > point.x && to().y > point.y){
                return true;
            }
        }
        return false;
    }
}
