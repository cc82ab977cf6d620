/*
 * Feeds one tag's images into a horizontal list, where each item is a LiveData of an ImageObject.
 * setImageInfoList replaces the list, optionally animating the change with a diff that matches
 * items by LiveData identity, and it also sets the ordering and the row offset. Binding subscribes
 * the holder to its item's LiveData and gives the observer to the holder, so the recycle callbacks
 * can detach it later. While the list is empty, placeholder loading cells are shown. Clicks are
 * throttled through AppState's transition timer.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Menu.Image.ImageHolder;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TagCollectionAdapter extends RecyclerView.Adapter<ImageHolder> {
    private List<LiveData<ImageObject>> imageInfoList = new ArrayList<>();
    /**
     * When set, display position i maps to list index size - 1 - i. With 5 items, position 0 shows
     * index 4.
     */
    private boolean reverseOrder = false;
    /**
     * Added to the row argument passed to each image cell, so cells in this collection continue
     * the numbering of earlier tag rows.
     */
    private int cumulativeRowCount = 0;
    private LifecycleOwner lifecycleOwner;


    public TagCollectionAdapter() {
        super();

    }

    /**
     * Taps within 1000 ms of the last transition call are dropped. The timestamp is recorded
     * before handling, so a second tap in that window is ignored. The view's tag is expected to be
     * its ImageHolder.
     */
    private View.OnClickListener imageClicked = view -> {
        if (AppState.getInstance().getMillisecondsSinceLastTransitionCall() < 1000) {
            // ignore repeated clicks
            return;
        }
        AppState.getInstance().didTransitionCall();
        ImageHolder holder = (ImageHolder) view.getTag();
        holder.handleClick(view);
    };

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageHolder imageHolder = ImageHolder.newInstance(parent);
        // One listener instance is shared by every item view.
        imageHolder.itemView.setOnClickListener(imageClicked);
        return imageHolder;
    }

    void setImageInfoList(LifecycleOwner lifecycleOwner, List<LiveData<ImageObject>> imageInfoList, int cumulativeRowCount, boolean animate, String collectionTag) {
        this.lifecycleOwner = lifecycleOwner;
        if(animate){
            // The field still holds the old list during the diff. It is replaced only after
            // dispatchUpdatesTo has notified this adapter.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return TagCollectionAdapter.this.imageInfoList.size();
                }

                @Override
                public int getNewListSize() {
                    return imageInfoList.size();
                }

                //return true if the imageObjects are the same regardless of contents
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Items are the same only if they are the same LiveData instance.
                    return imageInfoList.get(newItemPosition) == TagCollectionAdapter.this.imageInfoList.get(oldItemPosition);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Content updates reach cells through each item's own LiveData observer, not
                    // through the diff.
                    return true;
                }
            }).dispatchUpdatesTo(this);
        }

        this.imageInfoList = imageInfoList;
        // The "new" tag is never reversed. Every other tag follows the remote config flag.
        reverseOrder = !collectionTag.equals("new") && ColoringRemoteConfig.getInstance().reverseLibraryOrder();
        this.cumulativeRowCount = cumulativeRowCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder imageHolder, int i) {
        // The holder may still show a previous item, so it is reset before either branch sets it
        // up.
        imageHolder.prepareForReuse();

        if (imageInfoList.isEmpty()) {
            // display a loading cell
            imageHolder.setupLoadingCell();
        } else {
            int index = reverseOrder ? imageInfoList.size() - 1 - i : i;

            LiveData<ImageObject> data = imageInfoList.get(index);

            // weak references keep the observer from leaking the adapter and the holder
            WeakReference<TagCollectionAdapter> adapterWeakReference = new WeakReference<>(TagCollectionAdapter.this);
            WeakReference<ImageHolder> holderWeakReference = new WeakReference<>(imageHolder);
            // The display position i is captured at bind time. For i = 5 the cell gets column 2
            // and row cumulativeRowCount + 1, which matches the two-row grid layout.
            Observer<ImageObject> observer = object -> {
                // A null value means the image was removed. It is notified at its current displayed
                // position and then dropped from the list.
                if (object == null) {
                    // dataRemoved
                    if(adapterWeakReference.get() != null) {
                        // The position is looked up again because the list may have changed since
                        // binding. When reversed it is converted back to display order, so list
                        // index 1 of 5 becomes position 3.
                        int currentPosition = adapterWeakReference.get().imageInfoList.indexOf(data);
                        if (currentPosition >= 0 && adapterWeakReference.get().reverseOrder)
                            currentPosition = adapterWeakReference.get().imageInfoList.size() - 1 - currentPosition;
                        adapterWeakReference.get().notifyItemRemoved(currentPosition);
                        // The item is removed after notifying, which makes getItemCount drop by
                        // one to match the removal.
                        adapterWeakReference.get().imageInfoList.remove(data);
                    }
                    holderWeakReference.get().removeObservers();
                } else if (holderWeakReference.get() != null)
                    holderWeakReference.get().setupImageCell(object, true, ColoringRemoteConfig.getInstance().paintingMenuOnLibrary(), "Library", i / 2, cumulativeRowCount + i % 2);
            };

            // The holder keeps the LiveData and the observer so removeObservers can detach them
            // when the view is recycled.
            imageHolder.holdObservers(data, observer);

            // Bound to lifecycleOwner, so the observer stops when that owner is destroyed. If the
            // LiveData already has a value and the owner is active, the cell is filled right away.
            data.observe(lifecycleOwner, observer);
        }

    }

    @Override
    public boolean onFailedToRecycleView(@NonNull ImageHolder holder) {
        // Both recycling paths detach the observer, so a reused holder is not updated by an
        // earlier item's LiveData.
        removeObserversFromHolder(holder);
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ImageHolder holder) {
        removeObserversFromHolder(holder);
        super.onViewRecycled(holder);
    }


    private void removeObserversFromHolder(@NonNull ImageHolder holder) {
        holder.removeObservers();
    }

    @Override
    public int getItemCount() {
        return imageInfoList.isEmpty() ? 8 : imageInfoList.size(); // 8 loading cells while the list is still empty
    }
}
