/*
 * Forwards DiffUtil updates from the drawing list to the fragment's adapter. For example, a
 * removal at list index 2 becomes notifyItemRangeRemoved(3, count).
 */
package com.oblalio.colorbynumberandroid.Canvas;

import androidx.recyclerview.widget.ListUpdateCallback;

// Positions are shifted by one for the new-draw cell at the top of the adapter
class DrawCollectionFragmentListUpdateCallback implements ListUpdateCallback {
    final DrawCollectionFragment fragment;
    DrawCollectionFragmentListUpdateCallback(final DrawCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInserted(int position, int count) {
        fragment.adapter.notifyItemRangeInserted(position + 1, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        fragment.adapter.notifyItemRangeRemoved(position + 1, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        fragment.adapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The payload is dropped, so changed items rebind fully.
        fragment.adapter.notifyItemRangeChanged(position + 1, count);
    }
}
