/*
 * Supplies the spacing around each cell of a daily-images grid whose cells are 170 dp wide. The
 * StickyHeaderInterface passed in decides, for each adapter position, whether an item is a header
 * (no offsets), a sub-header (no side offsets) or a regular cell. Side spacing divides the width
 * left after the cells among columnCount + 1 gaps. On tablets that gap is split evenly between
 * left and right; on phones all of it goes to the left. Every non-header item gets the fixed
 * margin above and below.
 */
package com.oblalio.colorbynumberandroid.DailyImage.ItemDecorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;

public class DailyMarginItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private StickyHeaderItemDecoration.StickyHeaderInterface listener;
    private int columnCount;
    private Context context;
    
    public DailyMarginItemDecoration(StickyHeaderItemDecoration.StickyHeaderInterface headerItemDecoration, int margin, int columnCount, Context context)
    {
        this.margin = margin;
        this.listener = headerItemDecoration;
        this.columnCount = columnCount;
        this.context = context;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // Headers return early, so they keep zero offsets on all four sides.
        if (listener.isHeader(position)) {
            return;
        }
        
        int screenWidthDp = this.context.getResources().getConfiguration().screenWidthDp;

        boolean isSubHeader = listener.isSubHeader(position);

        boolean isTablet = this.context.getResources().getBoolean(R.bool.isTablet);

        if (isTablet)
        {
            // Example: 800 dp wide with 3 columns gives (800 - 510) / 4 = 72 dp, converted to pixels, then halved.
            // Because both left and right get half, neighbouring cells are 72 dp worth of pixels apart.
            int marginPx = Utils.dpToPx(this.context, (screenWidthDp - (columnCount * 170))/(columnCount + 1));
            marginPx = marginPx/2;

            outRect.left = listener.isSubHeader(position) ? 0 : marginPx ;
            outRect.right = (listener.isSubHeader(position)) ? 0 : marginPx;
            outRect.bottom = margin;
            outRect.top = margin;
        }
        else {
            float screenWidthPx = Utils.dpToPx(this.context,screenWidthDp);
            float cellWidthPx = Utils.dpToPx(this.context, 170);

            // Phone example: at density 2, a 400 dp screen with 2 columns is 800 px minus 680 px
            // of cells, divided by 3 gaps, which gives 40 px.
            int marginPx = (int)((screenWidthPx - (columnCount * cellWidthPx))/(columnCount + 1));

            outRect.left = isSubHeader ? 0 : marginPx ;
            // Only the left side gets a gap here, so each cell is pushed right by one gap and the
            // spare gap stays after the last column.
            outRect.right = 0;
            outRect.top = margin;
            outRect.bottom = margin;
        }
    }
}
