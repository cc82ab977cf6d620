/*
 * Sets horizontal offsets for banner cells. The first and last adapter positions get an outer
 * inset of half the spare width, and every side between cells gets half that inset, minus 2% of
 * the cell width (3% on tablets). For example, rvWidth 1000 and cellWidth 800 on a phone give an
 * outer inset of 100 and an inner one of 50 − 16 = 34.
 */
package com.oblalio.colorbynumberandroid.Menu.LibraryBanner;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LibraryBannerDecorator extends RecyclerView.ItemDecoration {
    private int interItemsGap;
    private int netOneSidedGap;

    public LibraryBannerDecorator(float rvWidth, float cellWidth, boolean isTablet) {
        float gapOverlap = isTablet ? 0.03f : 0.02f;
        interItemsGap = (int)((rvWidth - cellWidth)/2);
        int gap = (int)(0.5f + gapOverlap * cellWidth);

        netOneSidedGap = interItemsGap/2 - gap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        boolean isFirstItem = itemPosition == 0;
        boolean isLastItem = (itemPosition == parent.getAdapter().getItemCount() - 1);

        outRect.set(isFirstItem ? interItemsGap : netOneSidedGap, 0, isLastItem ? interItemsGap : netOneSidedGap, 0);
    }
}
