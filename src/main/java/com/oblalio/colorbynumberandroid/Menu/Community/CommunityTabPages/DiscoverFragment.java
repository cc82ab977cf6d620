/*
 * Shows a paged grid of community images that can be pulled to refresh, optionally led by a single
 * share cell. The image repository supplies the feed as LiveData of a Resource; feedObserver sends
 * a success to receivedData, which rebuilds imageList with this session's shared images first, and
 * sends an error to failToLoad. The adapter turns grid positions into imageList indexes by
 * subtracting the share-cell offset, observes each image's LiveData on bind, and drops entries
 * whose value becomes null. Scrolling near the end, or binding past the list, asks the repository
 * for the next page through the same feed LiveData. Context-menu items are matched to images by
 * the hash code of the image id and lead to report, show id or unpublish.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.IonnShareImageViewHolder;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DiscoverFragment extends TabPageFragment implements SocialImageHolder.SocialRequestHandler {

    /**
     * Not final and static: onCreateView raises it to 40 on tablets, and the change then holds for
     * every instance in the process. It is both the page size and the scroll distance, in items,
     * from the end at which the next page is requested.
     */
    private static int FEED_FETCH_SIZE = 20;
    private static final String PLACEMENT = "Discover";
    /**
     * View types for the adapter; SHARE_ITEM is only ever returned for position 0, and only when
     * the remote-config flag is on.
     */
    private static final int SOCIAL_ITEM = 0;
    private static final int SHARE_ITEM = 1;

    private RecyclerView recyclerView;
    private View rootView;
    private ImageRepository imageRepository = null;
    /**
     * Starts empty so getItemCount reports 0 until the first feed arrives; receivedData replaces
     * it whole.
     */
    private List<LiveData<SocialImage>> imageList = Collections.emptyList();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Null means no feed has been requested yet. It survives view recreation, so onCreateView can
     * reattach the observer instead of fetching again.
     */
    private LiveData<Resource<Feed>> feedLiveData = null;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == SHARE_ITEM)
                return IonnShareImageViewHolder.newInstance(parent);

            return SocialImageHolder.newInstance(parent, DiscoverFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The share cell only gets a click handler that logs the press and navigates; it takes
            // no list data.
            if (getItemViewType(position) == SHARE_ITEM) {
                holder.itemView.setOnClickListener(v -> {
                    ColoringAnalytics.getInstance().pressedShareAnImage();
                    NavigationUtils.safeNavigateMainNavController(v, MainMenuFragmentDirections.actionMainMenuFragmentToShareYourImageFragment());
                });

                return;
            }

            // With the share cell on, position 5 maps to imageList index 4. Row and column come
            // from the adapter position, share cell included: position 7 with 3 spans gives row 2,
            // column 1.
            int shareCellOffset = getShareCellOffset();
            int spanCount = holder.itemView.getResources().getInteger(R.integer.communitySpanCount);
            SocialImageHolder socialHolder = (SocialImageHolder) holder;
            socialHolder.prepareForReuse();

            int imageListIndex = position;
            imageListIndex -= shareCellOffset;

            // A bind past the end of the list leaves the holder in its reset state and asks for
            // the next page.
            if (imageListIndex >= imageList.size()) {
                requestMore();
                return;
            }

            LiveData<SocialImage> data = imageList.get(imageListIndex);
            // The observer is tied to the view lifecycle, and each bind adds a new one;
            // onViewRecycled and onFailedToRecycleView detach them again.
            data.observe(getViewLifecycleOwner(),
                    image -> {
                        // A null value means the image is gone, so its entry is taken out of the
                        // grid instead of being drawn.
                        if(image == null){
                            deleteImageFromList(shareCellOffset, data);
                        } else {
                            socialHolder.setupImageCell(image, PLACEMENT, position / spanCount, position % spanCount);
                        }
            });
        }

        // Observers are removed first so no further callbacks arrive. The removal is posted, and
        // the index is looked up when it runs, because the list may change in between; -1 means a
        // refresh or an unpublish already took the entry out.
        private void deleteImageFromList(int shareCellOffset, LiveData<SocialImage> removedImage) {
            removedImage.removeObservers(getViewLifecycleOwner());
            recyclerView.post(() -> {
                int holderIndex = imageList.indexOf(removedImage);
                if (holderIndex == -1) return;
                imageList.remove(holderIndex);
                // The last picture takes the share cell with it (getItemCount).
                if (imageList.isEmpty()) notifyDataSetChanged(); else notifyItemRemoved(shareCellOffset + holderIndex);
            });
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            // Both recycle paths detach observers so a reused holder is not updated for the image
            // it showed before.
            if (holder instanceof SocialImageHolder)
                removeObserversFromHolder((SocialImageHolder) holder);

            return super.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            if (holder instanceof SocialImageHolder)
                removeObserversFromHolder((SocialImageHolder) holder);
        }

        private void removeObserversFromHolder(SocialImageHolder holder) {
            // Removes observers from the LiveData the repository returns for the holder's current
            // image id; a holder never given an image is skipped.
            if (holder.getCurrentSocialImage() != null)
                imageRepository.getSocialImageLiveData(holder.getCurrentSocialImage().imageId)
                        .removeObservers(getViewLifecycleOwner());
        }

        @Override
        public int getItemViewType(int position) {
            // With the flag off, every position is a social image and no offset applies.
            if (!ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled())
                return SOCIAL_ITEM;

            return position == 0 ? SHARE_ITEM : SOCIAL_ITEM;
        }

        @Override
        public int getItemCount() {
            int itemCount = imageList.size();

            // An empty feed also hides the share cell, so nothing is shown.
            if (itemCount == 0) return 0;

            // For example, 20 images with the flag on give 21 items.
            return ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled() ? itemCount + 1 : itemCount;
        }

        private int getShareCellOffset() {
            return ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled() ? 1 : 0;
        }
    };
    private Observer<Resource<Feed>> feedObserver = resource -> {
        // A success with null data counts as an empty list; other statuses are ignored, so the
        // refresh spinner keeps running until success or error.
        if (resource.status == Resource.Status.SUCCESS) {
            receivedData(resource.data != null ? resource.data.imageList : Collections.emptyList());
        } else if (resource.status == Resource.Status.ERROR) {
            failToLoad();
        }
    };

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken once per fragment instance; the other request methods return early while it is
        // null.
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.oblalio.colorbynumberandroid.R.layout.fragment_discover, container, false);

        if (getResources().getBoolean(R.bool.isTablet)) FEED_FETCH_SIZE = 40;

        // The refresher must exist before requestImageList, which turns its spinner on, and the
        // adapter must be attached before feed data can notify it.
        setupRefresher();
        setupRecyclerView();

        // A feed kept from an earlier view only gets its observer back, so the last result is
        // shown again without a new request.
        if (feedLiveData == null)
            requestImageList();
        else
            feedLiveData.observe(getViewLifecycleOwner(), feedObserver);

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Navigates with this fragment's controller and ignores the exceptions raised when no
     * controller is found or the action does not fit the current destination.
     */
    private void safeCommunityNavigate(@NonNull NavDirections action) {
        try {
            NavHostFragment.findNavController(this)
                    .navigate(action);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    private void setupRefresher() {
        refreshLayout = rootView.findViewById(R.id.discoverRefresher);
        refreshLayout.setOnRefreshListener(() -> requestRefresh());
    }

    private void requestRefresh() {
        // The old feed loses its observer first, so its later emissions cannot overwrite the list
        // loaded next.
        if (feedLiveData != null) {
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Pages only when the last feed result succeeded and names a next page.
                if (feedLiveData == null || layoutManager == null || feedLiveData.getValue() == null)
                    return;
                if (feedLiveData.getValue().status != Resource.Status.SUCCESS || feedLiveData.getValue().data == null || feedLiveData.getValue().data.nextPagePath == null)
                    return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                // With 12 children visible, the first at 30, 61 items in all and a size of 20, 42
                // >= 41, so more is requested. This check runs on every scroll event.
                if (visibleItemCount + pastVisibleItems >= totalItemCount - FEED_FETCH_SIZE)
                    requestMore();
            }
        });

    }

    private void requestMore() {
        if (feedLiveData == null || imageRepository == null) return;
        // The same feed LiveData is passed, so new pages come back through feedObserver and
        // receivedData rebuilds the whole list.
        imageRepository.getNextPage(feedLiveData);
    }

    private void receivedData(List<LiveData<SocialImage>> socialImageList) {
        refreshLayout.setRefreshing(false);
        // Images shared this session go first, in reverse order, and are removed from the feed so
        // none appears twice: shared [A, B] with feed [B, C] gives [B, A, C].
        List<LiveData<SocialImage>> shareItems = CommunityManager.getInstance(getContext()).imagesSharedInThisSession();
        if (shareItems.size() > 0) {
            imageList = new ArrayList<>(shareItems);
            Collections.reverse(imageList);
            if (socialImageList.stream().anyMatch(shareItems::contains))
                imageList.addAll(socialImageList.stream().filter(image -> !shareItems.contains(image)).collect(Collectors.toList()));
            else
                imageList.addAll(socialImageList);
        } else
            imageList = socialImageList;
        // The list is replaced whole, so a full refresh is needed rather than item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    private void failToLoad() {
        refreshLayout.setRefreshing(false);
    }

    private void requestImageList() {
        // Without a repository nothing loads and the spinner is never shown.
        if (imageRepository == null) return;

        String algorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();

        refreshLayout.setRefreshing(true);
        // Requests a new feed of FEED_FETCH_SIZE items using the remote-config sort algorithm,
        // then observes it against the view lifecycle.
        feedLiveData = imageRepository.getFeed(algorithm, 0, FEED_FETCH_SIZE, false);
        feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
    }

    @Override
    public void requestLikeImage(SocialImage socialImage, SocialImageHolder holder) {
        // Only the image id is forwarded; the holder is not touched here.
        if (imageRepository == null) return;
        imageRepository.likeImage(socialImage.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage socialImage, SocialImageHolder holder) {
        if (imageRepository == null) return;
        imageRepository.unlikeImage(socialImage.imageId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returning false when this tab is not visible lets another fragment handle a context-menu
        // selection meant for it.
        if (!isVisible() || !getUserVisibleHint()) return false;

        LiveData<SocialImage> imageLiveData = null;
        SocialImage image = null;
        for (LiveData<SocialImage> currLiveData : imageList) {
            // Menu item ids are the hash code of an image id; entries without a value are skipped,
            // and if two ids share a hash code the first one found wins.
            if (currLiveData.getValue() == null || item.getItemId() != currLiveData.getValue().imageId.hashCode())
                continue;
            image = currLiveData.getValue();
            imageLiveData = currLiveData;
            break;
        }

        if (image == null) return false;

        // The group id selects the action: 1 report, 2 show the id, 3 unpublish.
        switch (item.getGroupId()) {
            case 1: { // Report Item
                ColoringAnalytics.getInstance().communityPressedReport(image.imageId);

                if (imageRepository == null) return true;
                // requestRefresh runs on every emission, whatever its status, and the snackbar
                // appears only on success.
                imageRepository.reportImage(image).observe(getViewLifecycleOwner(), resource -> {
                    if (resource.status == Resource.Status.SUCCESS) {
                        Snackbar.make(getView(), R.string.report_success_text, Snackbar.LENGTH_SHORT).show();
                    }

                    requestRefresh();
                });
                break;
            }
            case 2: { // Other
                ColoringAnalytics.getInstance().communityPressedOther(image.imageId);

                // Shows the raw image id as the dialog message.
                new AlertDialog.Builder(rootView.getContext())
                        .setTitle(R.string.use_the_following_text)
                        .setMessage(image.imageId)
                        .setNeutralButton(R.string.ok_text, null)
                        .show();
                break;
            }
            case 3: { // Unpublish Item
                ColoringAnalytics.getInstance().communityPressedUnpublish(image.imageId);

                // Copied into an effectively final local so the dialog and observer lambdas can
                // capture it.
                LiveData<SocialImage> finalImageLiveData = imageLiveData;
                new AlertDialog.Builder(rootView.getContext())
                        .setTitle(R.string.unpublish_text)
                        .setMessage(R.string.alert_confirmation_destructive_text)
                        .setNeutralButton(R.string.cancel_text, null)
                        .setPositiveButton(R.string.unpublish_text, (dialog, which) -> {
                            if (imageRepository == null)
                                return;

                            imageRepository.unpublishImage(finalImageLiveData).observe(getViewLifecycleOwner(), deletedImage -> {
                                if (deletedImage.status == Resource.Status.SUCCESS) {
                                    // The index is checked again before removal because the list
                                    // may have been refreshed while the request ran; notifications
                                    // use the same share-cell offset and empty-list rule as
                                    // deleteImageFromList.
                                    int indexOfDeletedImage = imageList.indexOf(finalImageLiveData);
                                    if (indexOfDeletedImage == -1)
                                        return;

                                    imageList.remove(finalImageLiveData);
                                    int shareCellOffset = ColoringRemoteConfig.getInstance().ionnCommunityFirstScreenEnabled() ? 1 : 0;
                                    if (imageList.isEmpty()) recyclerView.getAdapter().notifyDataSetChanged();
                                    else recyclerView.getAdapter().notifyItemRemoved(shareCellOffset + indexOfDeletedImage);
                                }
                            });
                        })
                        .show();
            }
        }
        // Any matched image consumes the selection, even with an unknown group id.
        return true;
    }
}
