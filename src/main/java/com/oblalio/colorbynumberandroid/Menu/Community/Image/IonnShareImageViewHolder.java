package com.oblalio.colorbynumberandroid.Menu.Community.Image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/**
 * The cell that invites the user to publish a picture, first in the discover feed and in an empty
 * profile; its owner sets the click.
 */
public class IonnShareImageViewHolder extends RecyclerView.ViewHolder {

    IonnShareImageViewHolder(View view) {
        super(view);
    }

    public static IonnShareImageViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_image, parent, false);
        return new IonnShareImageViewHolder(view);
    }

    /** In the user's own empty profile the cell asks for a first picture. */
    public void setupProfileShareView() {
        ((TextView) itemView).setText(R.string.share_your_first_image_text);
    }
}
