package com.oblalio.colorbynumberandroid.Animation;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots, then settles at 1. amplitude sets how fast the bounce dies out,
 * frequency how many times it swings.
 */
public class BounceAnimationInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public BounceAnimationInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
