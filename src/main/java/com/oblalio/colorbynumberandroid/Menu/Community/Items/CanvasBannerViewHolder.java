package com.oblalio.colorbynumberandroid.Menu.Community.Items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/** A banner with the button that opens the drawing canvas; its owner sets the click. */
public class CanvasBannerViewHolder extends RecyclerView.ViewHolder {

    CanvasBannerViewHolder(View view) {
        super(view);
    }

    public static CanvasBannerViewHolder newInstance(ViewGroup parent) {
        return new CanvasBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canvas_banner, parent, false));
    }
}
