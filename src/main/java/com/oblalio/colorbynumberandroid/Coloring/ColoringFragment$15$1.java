/*
 * Runnable that clears the rva colour selection for the fragment's lastGroupSelectedBeforeBucket,
 * reading that field when it runs rather than when it is posted.
 */
package com.oblalio.colorbynumberandroid.Coloring;

class ColoringFragment$15$1 implements Runnable {

    final ColoringFragment$15 owner;

    ColoringFragment$15$1(final ColoringFragment$15 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.coloringFragment.rva.deselectColors(this.owner.coloringFragment.lastGroupSelectedBeforeBucket);
    }
}
