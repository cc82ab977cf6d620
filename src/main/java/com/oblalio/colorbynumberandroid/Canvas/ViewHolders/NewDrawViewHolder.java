/*
 * A view holder with no state of its own. It only inflates the layout for the new-drawing cell.
 */
package com.oblalio.colorbynumberandroid.Canvas.ViewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/**
 * The first cell of the drawing collection, which starts a new drawing.
 */
public class NewDrawViewHolder extends RecyclerView.ViewHolder {
    private NewDrawViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static NewDrawViewHolder newInstance(ViewGroup parent) {
        // The view is inflated without attaching it, because RecyclerView adds item views itself.
        return new NewDrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_draw, parent, false));
    }
}
