/*
 * Backs the vertical library list, where adapter position 0 is a banner and every later position
 * is one tag collection row. The tag names come from the content manager's LiveData. The
 * constructor seeds tagList from the current value and then observes later values. Each new list
 * is diffed against the old one, and the diff's notifications are shifted down by one to make room
 * for the banner. The banner is a carousel or a plain text banner, chosen by a flag when its
 * holder is created. All tag rows share one view pool.
 */
package com.oblalio.colorbynumberandroid.Menu.Library;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.google.common.collect.ImmutableList;

// shows a banner on top, followed by one horizontally scrolling collection per library tag
public class LibraryRecyclerViewAdapter extends RecyclerView.Adapter {
    private ImmutableList<String> tagList;
    /**
     * Handed to every TagCollectionViewHolder so the inner horizontal lists of different tags can
     * reuse each other's image holders.
     */
    private final RecyclerView.RecycledViewPool sharedPool;
    private LiveData<ImmutableList<String>> tagListLiveData;
    private final LifecycleOwner lifecycleOwner;
    private final int ItemViewTypeTagCollection = 0;
    private final int ItemViewTypeCarouselBanner = 1;
    /**
     * Read only in onCreateViewHolder, so changing it later affects only banner holders created
     * afterwards.
     */
    public boolean setupWithScrollableBanner = false;

    public LibraryRecyclerViewAdapter(boolean setupWithScrollableBanner, LifecycleOwner lifecycleOwner) {
        super();
        this.lifecycleOwner = lifecycleOwner;
        sharedPool = new RecyclerView.RecycledViewPool();
        this.setupWithScrollableBanner = setupWithScrollableBanner;
        tagListLiveData = Get.get(ContentManager.class).getLibraryTagList();

        // The current value is read synchronously so getItemCount is already correct before the
        // observer first fires.
        if(tagListLiveData.getValue() != null){
            tagList = tagListLiveData.getValue();
        }
        else{
            // Until tags arrive the list is empty, so only the banner is shown.
            tagList = ImmutableList.<String>builder().build();
        }

        tagListLiveData.observe(lifecycleOwner, listObserver);
    }

    /**
     * The diff callbacks read tagList as the old list, so tagList must not be replaced until the
     * updates have been dispatched.
     */
    Observer<ImmutableList<String>> listObserver = (strings) -> {

        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return tagList.size();
            }

            @Override
            public int getNewListSize() {
                return strings.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Tags are matched by string equality of their names.
                return tagList.get(oldItemPosition).equals(strings.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Always true, so a tag that stays in the list is never reported as changed, only
                // inserted, removed or moved.
                return true;
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            //we have to add 1 because add the banner
            @Override
            public void onInserted(int position, int count) {
                // For example, a tag inserted at list index 0 is announced at adapter position 1,
                // below the banner.
                notifyItemRangeInserted(position + 1, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + 1, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + 1, count);
            }
        });

        // Replaced only after dispatching, so the diff above compared against the previous list.
        tagList = strings;
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is a tag row, and every other type builds a banner.
        switch (viewType) {
            case ItemViewTypeTagCollection:
                return TagCollectionViewHolder.newInstance(parent, sharedPool);
            default:
                if (setupWithScrollableBanner) {
                    return CarouselBannerViewHolder.newInstance(parent);
                } else {
                    return TextBannerViewHolder.newInstance(parent);
                }
        }
    }

    /**
     * Returns the index in the tag list, or -1 if absent. The adapter position is one higher
     * because of the banner.
     */
    public int indexOfTag(String tag) {
        return tagList.indexOf(tag);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ItemViewTypeCarouselBanner:

                if (holder instanceof CarouselBannerViewHolder) {
                    // if the timer has already started don't start a new one
                    if (!((CarouselBannerViewHolder) holder).bannerTimerAlreadySet) {
                        ((CarouselBannerViewHolder) holder).startAutoBannerAutoScroll();
                    }
                } else if (holder instanceof TextBannerViewHolder == false) {
                    // A TextBannerViewHolder needs no binding. Any other holder type is reported
                    // to analytics rather than thrown.
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("Expected instance of carousel banner, received: " + holder.getClass().getSimpleName()));
                }
                break;
            default:
                // Adapter position minus one gives the tag index. Each tag is counted as two rows,
                // so the tag at position 3 gets a row offset of 4.
                String tag = tagList.get(position - 1);
                if (holder instanceof TagCollectionViewHolder) {
                    ((TagCollectionViewHolder) holder).setupForTag(tag, (position - 1) * 2, lifecycleOwner);
                } else {
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("Expected instance of tag collection, received: " + holder.getClass().getSimpleName()));
                }

                break;
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever tags are inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        // add 1 for the banner at the top
        return tagList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the banner, every other position is a tag collection
        return position == 0 ? ItemViewTypeCarouselBanner : ItemViewTypeTagCollection;
    }

}
