/*
 * Spaces the daily reward grid items with insets computed from screen-size fractions that are read
 * once at construction.
 */
package com.oblalio.colorbynumberandroid.DailyReward.RecyclerView;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RewardItemDecoration extends RecyclerView.ItemDecoration {

    private Activity activity;
    private int itemsCount;
    private DisplayMetrics displayMetrics;

    public RewardItemDecoration(Activity activity, int itemsCount) {
        this.activity = activity;
        this.itemsCount = itemsCount;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        int top = 0;
        // Every item gets a bottom gap of 1% of the screen height, e.g. 19 px on a 1920 px tall
        // screen.
        int bottom = (int)(displayMetrics.heightPixels * 0.01);
        int left = 0;
        int right = 0;

        // Even positions are treated as the left column and odd ones as the right, each getting
        // half of a 4% width gap on its inner side; on a 1080 px screen that is 21 px.
        if(position % 2 == 0) {
            right = (int)(displayMetrics.widthPixels * 0.04 / 2.0);
        } else {
            left = (int)(displayMetrics.widthPixels * 0.04 / 2.0);
        }

        // Position 6, the wide cell, gets no side insets because the adapter already adds the gap
        // into its width.
        if(position == 6) {
            left = 0;
            right = 0;
        }

        outRect.top = top;
        outRect.bottom = bottom;
        outRect.left = left;
        outRect.right = right;
    }
}
