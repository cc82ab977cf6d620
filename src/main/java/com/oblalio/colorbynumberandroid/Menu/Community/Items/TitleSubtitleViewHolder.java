/*
 * Inflates item_title_subtitle and keeps both text views so the owner can fill the title and
 * subtitle separately.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/** A section header of a list: a title over a subtitle. */
public class TitleSubtitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView subtitle;

    /**
     * Both views are looked up once, here; binding only sets text, so a recycled holder keeps the
     * old row's subtitle unless each bind sets both texts.
     */
    TitleSubtitleViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.itemTitle);
        subtitle = view.findViewById(R.id.itemSubtitle);
    }

    public static TitleSubtitleViewHolder newInstance(ViewGroup parent) {
        return new TitleSubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_subtitle, parent, false));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }
}
