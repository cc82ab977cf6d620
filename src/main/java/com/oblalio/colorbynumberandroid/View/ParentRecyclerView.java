package com.oblalio.colorbynumberandroid.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical list that holds horizontal lists (the library's tag rows).
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Steepest swipe angle (radians from the horizontal) still left to the horizontal children. */
    private double interceptAngle = 0;
    private float downX, downY;

    public void setLayoutManager(LayoutManager layout, double interceptAngle) {
        setLayoutManager(layout);
        this.interceptAngle = interceptAngle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.atan2(Math.abs(e.getY() - downY), Math.abs(e.getX() - downX)) < interceptAngle) {
            // A mostly horizontal swipe belongs to the tag row under the finger.
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
