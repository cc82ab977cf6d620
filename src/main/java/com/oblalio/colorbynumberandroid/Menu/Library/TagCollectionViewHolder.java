/*
 * Holds one library row: a tag label above a horizontal grid of that tag's images. setupForTag
 * detaches from the previous tag's image list and fetches the new tag's LiveData. If that LiveData
 * has no value yet, it shows loading cells, then subscribes. Every list emission rebuilds the
 * layout and hands the list to the inner adapter. lifecycleOwner and collectionTag must be set
 * before setupListListener and setupRecyclerView run, because both read them.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.Utils;

import java.util.Collections;
import java.util.List;

public class TagCollectionViewHolder extends RecyclerView.ViewHolder {

    private TagCollectionAdapter tagCollectionAdapter;
    private RecyclerView imageRecyclerView;
    private TextView itemTagLabel;

    private int cumulativeRowCount;

    private LifecycleOwner lifecycleOwner;
    private LiveData<List<LiveData<ImageObject>>> imagesLiveData;
    private String collectionTag;

    /**
     * Without a shared pool, the inner list keeps its own pool of image holders.
     */
    public static TagCollectionViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection, parent, false);

        return new TagCollectionViewHolder(itemView);
    }

    public static TagCollectionViewHolder newInstance(ViewGroup parent, RecyclerView.RecycledViewPool sharedPool) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_collection, parent, false);

        return new TagCollectionViewHolder(itemView, sharedPool);
    }

    private TagCollectionViewHolder(View itemView) {
        super(itemView);

        bindVariables();
        // One inner adapter is created per holder and reused for every tag the holder is bound to.
        tagCollectionAdapter = new TagCollectionAdapter();
    }

    private TagCollectionViewHolder(View itemView, RecyclerView.RecycledViewPool sharedPool) {
        this(itemView);
        imageRecyclerView.setRecycledViewPool(sharedPool);
    }

    private void bindVariables() {
        itemTagLabel = itemView.findViewById(R.id.tagLabel);
        imageRecyclerView = itemView.findViewById(R.id.tagImageCollection);
    }

    private void setupRecyclerView() {
        // The grid scrolls horizontally, so the span count is the number of rows. The "bonus" tag
        // gets one row and every other tag gets two.
        GridLayoutManager layoutManager = new GridLayoutManager(this.itemView.getContext(), collectionTag.equals("bonus") ? 1 : 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);

        imageRecyclerView.setAdapter(tagCollectionAdapter);
        imageRecyclerView.setHasFixedSize(true);
    }

    /**
     * Called before imagesLiveData is reassigned, so the previous tag's list stops driving this
     * reused row.
     */
    void removeListener() {
        if (imagesLiveData == null) {
            return;
        }
        imagesLiveData.removeObserver(listObserver);
    }

    void setupListListener() {
        if (imagesLiveData == null) {
            return;
        }

        imagesLiveData.observe(lifecycleOwner, listObserver);
    }

    /**
     * Each emission rebuilds the layout manager, because the row count depends on the current tag,
     * and then passes the list with animation.
     */
    Observer<List<LiveData<ImageObject>>> listObserver = imagesList -> {
        setupRecyclerView();
        tagCollectionAdapter.setImageInfoList(lifecycleOwner, imagesList, cumulativeRowCount, true, collectionTag);
    };

    void setupForTag(String tag, int cumulativeRowCount, LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        removeListener();
        this.cumulativeRowCount = cumulativeRowCount;
        collectionTag = tag;

        imagesLiveData = Get.get(ContentManager.class).getImagesWithTag(tag);

        // No value yet, so an empty list makes the inner adapter show its loading cells.
        if (imagesLiveData.getValue() == null) {
            setupRecyclerView();
            tagCollectionAdapter.setImageInfoList(lifecycleOwner, Collections.emptyList(), cumulativeRowCount, true, tag);
        }

        setupListListener();

        // A resource id of 0 means there is no localized name. The raw tag is then capitalized
        // only if it is longer than one character, and otherwise shown as is.
        int labelResId = AppInfo.localizedTagIdFor(itemView.getContext(), tag);
        if (labelResId != 0) {
            tag = Utils.firstLetterUpperCaseThenLowerCase(itemView.getResources().getString(labelResId));
        } else if (tag != null && tag.length() > 1) {
            tag = Utils.firstLetterUpperCaseThenLowerCase(tag);
        }
        itemTagLabel.setText(tag);
    }
}
