/*
 * Provides a LinearLayoutManager whose smooth scroll moves the target item to the centre of a
 * given width, at a speed taken from remote config. smoothScrollToPosition builds a
 * LinearSmoothScroller with overridden speed and offset calculations and starts it on the target
 * position.
 */
package com.oblalio.colorbynumberandroid.View;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class CarouselLinearLayoutManager extends LinearLayoutManager {

    /**
     * Width in pixels that the target is centred in; only the four-argument constructor sets it,
     * and the others leave it at 0.
     */
    final int totalWidth;

    public CarouselLinearLayoutManager(Context context){
        super(context);
        totalWidth = 0;
    }

    public CarouselLinearLayoutManager(Context context, int orientation, boolean reverseLayout, int totalWidth) {
        super(context, orientation, reverseLayout);
        this.totalWidth = totalWidth;
    }

    public CarouselLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        totalWidth = 0;
    }



    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                recyclerView.getContext().getResources().getDimension(R.dimen.dp290);
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel as the configured value divided by the screen's
                // densityDpi, so a larger configured value gives a slower scroll.
                return ColoringRemoteConfig.getInstance().getLibraryBannerAutoScrollSpeed()/displayMetrics.densityDpi;
            }

            @Override
            protected void normalize(PointF scrollVector) {
                super.normalize(scrollVector);
            }

            // The offset moves the view's left edge to (totalWidth − width) / 2; for example, with
            // totalWidth 1080, a view 600 wide at x 900 gets 240 − 900 = −660, which scrolls it
            // left by 660 px so it sits centred.
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                super.calculateDxToMakeVisible(view, snapPreference);
                view.getWidth();
                // center the target view within totalWidth
                return (int) (((totalWidth - view.getWidth()) / 2 ) - view.getX());
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
