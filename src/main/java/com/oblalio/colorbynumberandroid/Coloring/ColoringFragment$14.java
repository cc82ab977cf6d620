/*
 * Click listener for the eraser tool in ColoringFragment. It logs analytics, switches the fragment
 * and its painting view to group 0 and marks the eraser icon as the selected tool. It then posts a
 * deselect of the previous group to the root view and asks the painting view to auto-zoom.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.view.View;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.R;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

class ColoringFragment$14 implements View.OnClickListener {

    static long $_classId = 2688546242L;

    final ColoringFragment coloringFragment;

    ColoringFragment$14(final ColoringFragment coloringFragment) {
        this.coloringFragment = coloringFragment;
    }

    public long $_getClassId() {
        return $_classId;
    }

    // Embrace click instrumentation runs only for this exact class
    @Override
    public void onClick(View v) {
        if ($_getClassId() != $_classId) {
            onClick$swazzle0(v);
            return;
        }
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        onClick$swazzle0(v);
    }


    /**
     * Does nothing while the painting view is null.
     */
    private void onClick$swazzle0(View view0) {
        if (this.coloringFragment.paintingView == null) return;

        ColoringAnalytics.getInstance().pressedEraser();

        // Captured before setSelectedGroup(0) runs, so the posted runnable still knows which group
        // to deselect.
        final int unselectGroup = this.coloringFragment.selectedGroup;

        this.coloringFragment.setSelectedGroup(0);
        // Passes the fragment's field back rather than 0, so the painting view gets whatever value
        // the setter stored.
        this.coloringFragment.paintingView.setSelectedGroup(this.coloringFragment.selectedGroup);

        this.coloringFragment.clearToolsSelection();
        this.coloringFragment.imageViewEraser.setBackgroundResource(R.drawable.ico_eraser_selected);

        // Posted rather than run now, so the deselect happens after this handler returns;
        // autoZoomIfNeeded below therefore runs first.
        this.coloringFragment.rootView.post(new ColoringFragment$14$1(this, unselectGroup));
        this.coloringFragment.paintingView.autoZoomIfNeeded();
    }
}
