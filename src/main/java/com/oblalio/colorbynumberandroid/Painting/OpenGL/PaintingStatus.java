/*
 * Immutable pair of painted and total region counts with their ratio.
 */
package com.oblalio.colorbynumberandroid.Painting.OpenGL;

public class PaintingStatus {

    private int numTotalRegions;
    private int numPaintedRegions;

    public PaintingStatus(int totalRegions, int paintedRegions) {
        numTotalRegions = totalRegions;
        numPaintedRegions = paintedRegions;
    }

    public int getNumPaintedRegions() {
        return numPaintedRegions;
    }

    public int getNumTotalRegions() {
        return numTotalRegions;
    }

    public float completedRatio() {
        // With no regions, or with more painted than total, the result is 1; otherwise, for
        // example 3 painted of 4, it is 0.75.
        return (((numTotalRegions == 0) || (numPaintedRegions >numTotalRegions)) ? 1.0f : ((float) numPaintedRegions / (float) numTotalRegions));
    }
}
