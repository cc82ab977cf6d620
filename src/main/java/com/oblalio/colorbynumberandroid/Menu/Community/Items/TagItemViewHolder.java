/*
 * Inflates the item_tag layout into a holder whose label text can be set and read back, with the
 * remove mark's visibility fixed once, when the holder is built.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/**
 * One tag chip. A chosen tag shows a remove mark (tapping removes it); a recommended tag has none
 * (tapping adds it).
 */
public class TagItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;

    /**
     * The remove mark is shown or hidden only here, so a holder keeps the form it was built with
     * when the list recycles it for another tag.
     */
    TagItemViewHolder(View view, boolean removable) {
        super(view);
        title = view.findViewById(R.id.tagTitle);
        view.findViewById(R.id.tagRemoveMark).setVisibility(removable ? View.VISIBLE : View.GONE);
    }

    /**
     * Defaults to the removable form, the one with the remove mark.
     */
    public static TagItemViewHolder newInstance(ViewGroup parent) {
        return newInstance(parent, true);
    }

    public static TagItemViewHolder newInstance(ViewGroup parent, boolean removable) {
        return new TagItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false), removable);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Returns the text now on the label, that is, the last value given to setTitle, as a plain
     * String.
     */
    public String getTitle() {
        return title.getText().toString();
    }
}
