/*
 * Shows the current user's loved community images in a pull-to-refresh grid and keeps the grid in
 * step with an ImageRepository feed. requestImageList starts a feed LiveData that feedObserver
 * watches. Scrolling near the end asks the repository for the next page of that same LiveData.
 * Each success either replaces an empty imageList or is merged into it, then redrawn by the
 * adapter. Each bound cell also observes its own image LiveData and drops the item once it is null
 * or no longer loved. Context-menu actions find their image by matching the menu item id to an
 * image id's hash code.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

public class LovedFragment extends TabPageFragment implements SocialImageHolder.SocialRequestHandler {

    /**
     * Placement label passed to every cell's setupImageCell call.
     */
    private  static final String PLACEMENT = "CommunityLoved";

    private ImageRepository imageRepository = null;
    private View rootView = null;
    private SwipeRefreshLayout refreshLayout = null;
    private RecyclerView recyclerView = null;
    private View emptyWarningContainer;
    private TextView emptyWarningText;
    /**
     * Starts as an immutable empty list. The first non-empty success swaps in the repository's
     * list, and later merges and removals call add and remove on that list, so it must accept
     * both.
     */
    private List<LiveData<SocialImage>> imageList = Collections.emptyList();
    /**
     * Null means no feed is being observed. onCreateView uses this to choose between starting a
     * new request and re-attaching to the existing feed after the view is recreated.
     */
    private LiveData<Resource<Feed>> feedLiveData = null;
    public static LovedFragment newInstance() {
        return new LovedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        imageRepository = CommunityManager.getInstance(rootView.getContext()).getImageRepository();
        bindVariables();
        setupRefresher();
        setupRecyclerView();
        // On the first view, show the spinner and fetch. On a recreated view, re-observe the kept
        // feed with the new view lifecycle owner, so already loaded images are not refetched.
        if(feedLiveData == null) {
            refreshLayout.setRefreshing(true);
            requestImageList();
        } else {
            feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no view exists yet. Every resume refetches, but the spinner only shows when
        // nothing is loaded.
        if (refreshLayout != null) {
            if (imageList.isEmpty()) {
                refreshLayout.setRefreshing(true);
            }
            requestRefresh();
        }
    }

    private void bindVariables() {
        emptyWarningContainer = rootView.findViewById(R.id.emptyWarningContainer);
        emptyWarningText = rootView.findViewById(R.id.emptyWarnLabel);
        setKoreanLocaleLayoutFix();
    }

    /**
     * Only when the ISO 639-2 language is "kor" is the empty-warning text shrunk to 14dp; other
     * languages keep the layout size.
     */
    private void setKoreanLocaleLayoutFix() {
        String currentLocalLanguage = getResources().getConfiguration().locale.getISO3Language();
        if (currentLocalLanguage.equals("kor")) {
            emptyWarningText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    private void setupRefresher() {
        refreshLayout = rootView.findViewById(R.id.discoverRefresher);
        refreshLayout.setOnRefreshListener(() -> requestRefresh());
    }

    /**
     * Detaches and forgets the current feed before requesting a new one, so results or pages of
     * the old feed no longer reach feedObserver. imageList is kept, so the fresh results go
     * through mergeLists.
     */
    private void requestRefresh() {
        if(feedLiveData != null) {
            feedLiveData.removeObservers(getViewLifecycleOwner());
            feedLiveData = null;
        }
        requestImageList();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.discoverRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Pages are only requested while the last feed result was a SUCCESS that names a
                // next page path, so a loading or failed feed triggers nothing.
                if(feedLiveData != null && layoutManager != null &&
                        feedLiveData.getValue() != null && feedLiveData.getValue().status == Resource.Status.SUCCESS &&
                        feedLiveData.getValue().data != null && feedLiveData.getValue().data.nextPagePath != null) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Loads more when within 6 items of the end. For example, 12 children shown
                    // from position 14 of 30 items gives 26 ≥ 24, so the next page is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 6) {
                        requestMore();
                    }
                }
            }
        });
    }

    private void requestMore() {
        if (feedLiveData != null) {
            // The same LiveData is handed over, so the next page's result arrives through
            // feedObserver, which is already attached.
            imageRepository.getNextPage(feedLiveData);
        }
    }

    /**
     * States other than SUCCESS and ERROR are ignored. A success without data counts as an empty
     * list, and an error only stops the spinner and keeps what is shown.
     */
    private Observer<Resource<Feed>> feedObserver = feedResource -> {
        if(feedResource.status == Resource.Status.SUCCESS) {
            receivedData(feedResource.data != null ? feedResource.data.imageList : Collections.emptyList());
        } else if (feedResource.status == Resource.Status.ERROR) {
            failToLoad();
        }
    };

    private void receivedData(List<LiveData<SocialImage>> socialImageList) {
        refreshLayout.setRefreshing(false);
        if (imageList.isEmpty()) {
            imageList = socialImageList;
        } else {
            mergeLists(socialImageList);
        }
        // The empty warning is visible only when no images remain, and its visibility is posted
        // only when it actually changes.
        int newVisibility = imageList.size() == 0 ? View.VISIBLE : View.INVISIBLE;
        if (emptyWarningContainer.getVisibility() != newVisibility) {
            emptyWarningContainer.post(() -> emptyWarningContainer.setVisibility(newVisibility));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts each new entry not already present (by equals) at its index in the new list, or
     * appends it when that index is past the end. For example, [A,B] merged with [C,A,D] gives
     * [C,A,B] and then [C,A,D,B].
     */
    private void mergeLists(List<LiveData<SocialImage>> newList) {
        // mergedList is the same object as imageList, so the insertions below change imageList in
        // place.
        List<LiveData<SocialImage>> mergedList = imageList;
        for (int i = 0; i < newList.size(); i++) {
            if (!mergedList.contains(newList.get(i))) {
                if (mergedList.size() > i) {
                    mergedList.add(i, newList.get(i));
                } else {
                    mergedList.add(newList.get(i));
                }
            }
        }
        DiffUtil.Callback diffCallback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return imageList.size();
            }

            @Override
            public int getNewListSize() {
                return mergedList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items match only by LiveData reference identity.
                return imageList.get(oldItemPosition) == mergedList.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents are always reported equal because each cell refreshes itself through
                // its own LiveData observer.
                return true;
            }
        };
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(adapter);
        imageList = mergedList;
    }

    private void failToLoad() {
        refreshLayout.setRefreshing(false);
    }

    private RecyclerView.Adapter<SocialImageHolder> adapter = new RecyclerView.Adapter<SocialImageHolder>() {
        @NonNull
        @Override
        public SocialImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return SocialImageHolder.newInstance(parent, LovedFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull SocialImageHolder holder, int position) {
            // Row and column come from the span count. For example, position 7 with 3 spans gives
            // row 2, column 1.
            int spanCount = holder.itemView.getResources().getInteger(R.integer.communitySpanCount);
            LiveData<SocialImage> cLiveData = imageList.get(position);
            // Clears the holder before a new observer can fill it with this position's image.
            holder.prepareForReuse();
            cLiveData.observe(getViewLifecycleOwner(), newImage -> {
                // A null or unloved image stops this observer, and the entry is removed on a later
                // frame. Its index is looked up again there because earlier removals or merges may
                // have shifted positions.
                if (newImage == null || newImage.loved == null || !newImage.loved) {
                    cLiveData.removeObservers(getViewLifecycleOwner());
                    final RecyclerView.Adapter<SocialImageHolder> adapter = this;
                    recyclerView.post(() -> {
                        int pos = imageList.indexOf(cLiveData);
                        // A negative index means the entry was already removed, for example by an
                        // earlier emission.
                        if (pos >= 0) {
                            adapter.notifyItemRemoved(pos);
                            imageList.remove(pos);
                        }
                    });
                } else {
                    holder.setupImageCell(newImage, PLACEMENT, position / spanCount, position % spanCount);
                }
            });
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull SocialImageHolder holder) {
            removeObserversFromHolder(holder);
            return super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewRecycled(@NonNull SocialImageHolder holder) {
            super.onViewRecycled(holder);
            removeObserversFromHolder(holder);
        }

        // Looks up the LiveData by the holder's current image id. removeObservers with the view
        // lifecycle owner detaches every observer that owner holds on it, including those of other
        // cells showing the same LiveData.
        private void removeObserversFromHolder(SocialImageHolder holder) {
            if(holder.getCurrentSocialImage() != null) {
                LiveData<SocialImage> cLiveData = imageRepository.getSocialImageLiveData(holder.getCurrentSocialImage().imageId);
                cLiveData.removeObservers(getViewLifecycleOwner());
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    };

    /**
     * Uses getViewLifecycleOwner, so it may only run while the fragment has a view, which holds
     * for its callers here.
     */
    private void requestImageList() {
        String userId =  CommunityManager.getInstance(getContext()).getUserId();
        feedLiveData = imageRepository.getUserLovedImages(userId, 0, 20);
        feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
    }

    @Override
    public void requestLikeImage(SocialImage socialContainer, SocialImageHolder holder) {
        // Only the image id is sent. If the repository then publishes the image with a changed
        // loved flag, the cell's bind observer reacts; an unlike makes it drop the cell.
        imageRepository.likeImage(socialContainer.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage socialContainer, SocialImageHolder holder) {
        imageRepository.unlikeImage(socialContainer.imageId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context-menu selections are offered to every fragment, so a hidden page returns false
        // and leaves the item to others.
        if(!isVisible() || !getUserVisibleHint()) {
            return false;
        }
        SocialImage socialContainer = null;
        for(LiveData<SocialImage> cLiveData : imageList) {
            if (cLiveData.getValue() != null && item.getItemId() == cLiveData.getValue().imageId.hashCode()) {
                socialContainer = cLiveData.getValue();
                break;
            }
        }
        // Returns false when the menu item's id matches the hash code of no loaded image.
        if(socialContainer == null) {
            return false;
        }
        // The menu group id picks the action. Any group not listed still returns true after the
        // lookup.
        switch(item.getGroupId()) {
            case 3:
                ColoringAnalytics.getInstance().communityPressedUnpublish(socialContainer.imageId);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(rootView.getContext()).setTitle(R.string.unpublish_text)
                        .setMessage(R.string.alert_confirmation_destructive_text)
                        .setNeutralButton(R.string.cancel_text, null)
                        .setPositiveButton(R.string.unpublish_text, (dialogInterface, i) -> {
                            //TODO: Implement un-publish
                        });
                alertBuilder.show();
                break;
            case 2:
                ColoringAnalytics.getInstance().communityPressedOther(socialContainer.imageId);
                // Shows the raw image id in a dialog with only an OK button.
                alertBuilder = new AlertDialog.Builder(rootView.getContext()).setTitle(R.string.use_the_following_text)
                        .setMessage(socialContainer.imageId)
                        .setNeutralButton(R.string.ok_text, null);
                alertBuilder.show();
                break;
            case 1:
                ColoringAnalytics.getInstance().communityPressedReport(socialContainer.imageId);
                // Reports the image and shows a snackbar only on success. A refresh runs after
                // every emission of the report result, whatever its status.
                imageRepository.reportImage(socialContainer).observe(getViewLifecycleOwner(), resource -> {
                    if(resource.status == Resource.Status.SUCCESS) {
                        Snackbar.make(getView(), R.string.report_success_text, Snackbar.LENGTH_SHORT).show();
                    }
                    requestRefresh();
                });
                break;
        }
        return true;
    }
}
