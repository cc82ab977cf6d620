package com.oblalio.colorbynumberandroid.Menu.ExpandedImage;

import com.oblalio.colorbynumberandroid.R;

/** The trending tags offered on the search banner, shown as larger chips. */
public class SearchTagsAdapter extends TagsAdapter {
    @Override
    protected int itemLayout() {
        return R.layout.item_search_tag;
    }
}
