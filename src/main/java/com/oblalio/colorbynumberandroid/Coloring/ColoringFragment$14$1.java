/*
 * Runnable that clears the colour selection in the fragment's rva for the group that was selected
 * before the eraser was picked.
 */
package com.oblalio.colorbynumberandroid.Coloring;

class ColoringFragment$14$1 implements Runnable {

    final ColoringFragment$14 owner;
    /**
     * Group number captured at click time, before the eraser changed the selection.
     */
    final int unselectGroup;

    ColoringFragment$14$1(final ColoringFragment$14 owner, final int unselectGroup) {
        this.owner = owner;
        this.unselectGroup = unselectGroup;
    }

    @Override
    public void run() {
        this.owner.coloringFragment.rva.deselectColors(this.unselectGroup);
    }
}
