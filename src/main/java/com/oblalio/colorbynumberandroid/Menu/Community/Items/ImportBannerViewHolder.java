package com.oblalio.colorbynumberandroid.Menu.Community.Items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/** A banner with the button that imports a photo to publish; its owner sets the click. */
public class ImportBannerViewHolder extends RecyclerView.ViewHolder {

    ImportBannerViewHolder(View view) {
        super(view);
    }

    public static ImportBannerViewHolder newInstance(ViewGroup parent) {
        return new ImportBannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_banner, parent, false));
    }
}
