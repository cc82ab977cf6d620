/*
 * Frame layout that measures its height under the same constraint as its width.
 */
package com.oblalio.colorbynumberandroid.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that is as high as it is wide.
 */
public class DynamicSquareFrameLayout extends FrameLayout {

    public DynamicSquareFrameLayout(Context context) {
        super(context);
    }

    public DynamicSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec also stands in for height, so an exact 300 px width gives a 300 px height
        // and the parent's height limit is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
