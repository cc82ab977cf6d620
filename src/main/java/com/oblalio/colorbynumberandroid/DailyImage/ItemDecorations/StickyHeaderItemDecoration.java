/*
 * RecyclerView decoration that draws the current section's header over the list. On each draw it
 * asks the listener which header belongs to the top child, inflates that header's layout, binds
 * it, measures it and draws it at the top. When the next section's header reaches the drawn
 * header's bottom edge, it shifts the drawn header up by the overlap.
 */
package com.oblalio.colorbynumberandroid.DailyImage.ItemDecorations;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section at the top of the list over the items, pushed up by the next
 * section's header as it scrolls in.
 */
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Given by the adapter: it maps any item to its header position and supplies that header's
     * layout and data.
     */
    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);

        boolean isSubHeader(int itemPosition);
    }

    private final StickyHeaderInterface listener;

    public StickyHeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost laid-out view, the one partly under the sticky header.
        View topChild = parent.getChildAt(0);
        if (topChild == null) return;
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) return;

        int headerPosition = listener.getHeaderPositionForItem(topChildPosition);
        // A fresh header view is inflated and bound on every draw pass; it is never attached to
        // the parent.
        View header = LayoutInflater.from(parent.getContext()).inflate(listener.getHeaderLayout(headerPosition), parent, false);
        listener.bindHeaderData(header, headerPosition);
        // The detached view has no size until it is measured and laid out, and its height is
        // needed for the offset below.
        fixLayoutSize(parent, header);

        // The next section's header pushes this one up once it reaches the header's bottom.
        float offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Finds the one child crossing the header's bottom edge. Example: the header is 60 px
            // tall and the child spans 40 to 100; if that child is another header, offset becomes
            // 40 - 60 = -20, and the sticky header is drawn 20 px higher.
            if (child.getBottom() > header.getHeight() && child.getTop() <= header.getHeight()) {
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != headerPosition && listener.isHeader(position)) {
                    offset = child.getTop() - header.getHeight();
                }
                // Only the first child crossing the edge is checked, whether it is a header or
                // not.
                break;
            }
        }
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    /**
     * Width is fixed to the parent's width and height is left unspecified, so the header takes its
     * natural height, less the parent's padding through getChildMeasureSpec.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
