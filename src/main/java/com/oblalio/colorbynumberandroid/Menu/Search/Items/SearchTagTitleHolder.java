/*
 * Inflates item_search_tag_title and writes the section title straight onto the layout's root
 * view.
 */
package com.oblalio.colorbynumberandroid.Menu.Search.Items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.R;

/** The title of a section of the tag list (results, recent searches, trending). */
public class SearchTagTitleHolder extends RecyclerView.ViewHolder {

    SearchTagTitleHolder(View view) {
        super(view);
    }

    public static SearchTagTitleHolder newInstance(ViewGroup parent) {
        return new SearchTagTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_title, parent, false));
    }

    /**
     * The cast requires the layout's root to be a TextView, since no child view is looked up.
     */
    public void setTitle(String title) {
        ((TextView) itemView).setText(title);
    }
}
