/*
 * Shows a grid of the most loved community images grouped by day, with each day's date header
 * spanning a full row above that day's image cells. requestImageList asks the repository for the
 * first four days and updateObserver parses each successful result into itemList, where Date
 * headers and image LiveData entries sit side by side, before notifying the adapter. Scrolling
 * near the end fetches two more days; that result is posted back into the main feed LiveData so
 * the same observer appends it. Each bound image cell observes its own image LiveData, and a
 * holder's previous observation is dropped before a new one starts. Context-menu actions find
 * their image by matching the menu item id against the hash of each image id.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.RelationEntities.MostLovedFeedWithImages;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.MostLovedHeader;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

/**
 * Like and unlike presses from image cells come back through the SocialRequestHandler methods and
 * go straight to the repository.
 */
public class MostLovedFragment extends TabPageFragment implements SocialImageHolder.SocialRequestHandler {
    private final String PLACEMENT = "MostLoved";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private ImageRepository imageRepository = null;
    /**
     * Holds Date headers and LiveData<SocialImage> entries in display order, and the adapter picks
     * the view type from each entry's runtime class. It is replaced as a whole by lists built in
     * parseData; only the null-image path removes from it in place.
     */
    private List<Object> itemList = Collections.emptyList();
    /**
     * Per-position grid coordinates handed to image cells; positions past its size fall back to
     * (0,0) in onBindViewHolder.
     */
    private List<Point2D<Integer>> itemPosition = Collections.emptyList();
    private LiveData<Resource<List<MostLovedFeedWithImages>>> feedLiveData =  null;
    /**
     * Pending request for the next two days. Its observer is removed once its data has been
     * reposted into feedLiveData.
     */
    private LiveData<Resource<List<MostLovedFeedWithImages>>> feedNextLiveData =  null;
    private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 is a Date header and 1 is an image, matching getItemViewType.
            if (viewType == 0)
                return MostLovedHeader.newInstance(parent);
            return SocialImageHolder.newInstance(parent, MostLovedFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                ((MostLovedHeader)holder).setDate((Date) itemList.get(position));
            } else if (viewType == 1) {
                SocialImageHolder socialImageHolder = (SocialImageHolder) holder;
                Point2D<Integer> imagePosition;
                if (itemPosition.size() > position)
                    imagePosition = itemPosition.get(position);
                else
                    imagePosition = new Point2D<>(0,0);
                socialImageHolder.prepareForReuse();
                LiveData<SocialImage> imageLiveData = (LiveData<SocialImage>) itemList.get(position);
                // A reused holder may still observe the image it showed before, so that
                // observation is dropped first. Otherwise the old image's updates would keep
                // redrawing this cell.
                removeObserversFromHolder(socialImageHolder);
                observedImages.put(socialImageHolder, imageLiveData);
                //Observe for updates of the image
                imageLiveData.observe(getViewLifecycleOwner(), (SocialImage socialImage) -> {
                    if (socialImage == null) {
                        //The image is no longer available, remove this item as we can't update it.
                        imageLiveData.removeObservers(getViewLifecycleOwner());
                        // The removal is posted instead of run inside the observer callback. The
                        // index is looked up again when it runs, because earlier removals may have
                        // shifted positions; a negative index means the entry is already gone.
                        recyclerView.post(() -> {
                            int index = itemList.indexOf(imageLiveData);
                            if (index < 0) return;
                            this.notifyItemRemoved(index);
                            itemList.remove(index);
                        });
                        return;
                    }
                    // y goes where PublishedFragment passes the row and x where it passes the
                    // column.
                    socialImageHolder.setupImageCell(socialImage, PLACEMENT, imagePosition.y, imagePosition.x);
                });
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            // A holder that RecyclerView cannot recycle still gives up its image observation here.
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

        // Maps each holder to the image LiveData it last observed. Weak keys let discarded holders
        // drop out of the map on their own.
        private final Map<SocialImageHolder, LiveData<SocialImage>> observedImages = new WeakHashMap<>();

        private void removeObserversFromHolder(SocialImageHolder holder) {
            // All observers tied to the view lifecycle are removed from the LiveData that was
            // observed when this holder was bound.
            LiveData<SocialImage> observed = observedImages.remove(holder);
            if (observed != null)
                observed.removeObservers(getViewLifecycleOwner());
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (itemList.get(position) instanceof  LiveData)
                return 1;
            return 0;
        }
    };

    public static MostLovedFragment newInstance() {
        return new MostLovedFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here and again in onCreateView from the inflated view's context.
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_discover, container, false);
        imageRepository = CommunityManager.getInstance(rootView.getContext()).getImageRepository();
        setupRefresher();
        setupRecyclerView();
        // feedLiveData is a fragment field, so it outlives a destroyed view. When the view is
        // rebuilt, the existing feed is observed again instead of being requested again, and
        // lastHandledFeed stops the replayed value from being appended twice.
        if (feedLiveData == null)
            requestImageList();
        else
            feedLiveData.observe(getViewLifecycleOwner(), updateObserver);
        return rootView;
    }

    private void setupRefresher(){
        refreshLayout = rootView.findViewById(R.id.discoverRefresher);
        refreshLayout.setOnRefreshListener(this::requestRefresh);
    }

    /**
     * Drops every view-lifecycle observer of the old feed and forgets it, so requestImageList
     * starts a new first page that replaces the list.
     */
    private void requestRefresh() {
        if (feedLiveData != null) {
            feedLiveData.removeObservers(getViewLifecycleOwner());
            feedLiveData = null;
        }
        requestImageList();
    }

    private void setupRecyclerView(){
        recyclerView = rootView.findViewById(R.id.discoverRecyclerView);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Images take one span and headers take communitySpanCount spans, so each day's
                // header starts its own row.
                if (adapter.getItemViewType(position) != 0)
                    return 1;
                return recyclerView.getResources().getInteger(R.integer.communitySpanCount);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                // Paging only starts once the main feed's latest value is a success with data.
                if (feedLiveData != null && layoutManager != null && feedLiveData.getValue() != null && feedLiveData.getValue().status == Resource.Status.SUCCESS && feedLiveData.getValue().data != null){
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    int threshold = 20;
                    // Example: with 10 children visible, the first visible at position 75 and 100
                    // items, 85 >= 80, so more days are requested.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount - threshold){
                        requestMore();
                    }
                }
            }
        });
    }

    /**
     * Set whenever the next-page observer receives any value and cleared after a success is
     * reposted or on an error. While it is set, requestMore returns early, so scroll events don't
     * start overlapping requests.
     */
    private boolean isLoadingMostLoved = false;
    private void requestMore() {
        if (feedLiveData == null || imageRepository == null || isLoadingMostLoved)
            return;

        // skip counts days, so the next 2 days start after the days received so far. For example,
        // after the first 4 days, days 5 and 6 are requested.
        feedNextLiveData = imageRepository.getMostLoved(loadedDayCount, 2);
        feedNextLiveData.observe(getViewLifecycleOwner(), updateResquestMoreObserver);
    }

    /**
     * listOfItems is the full list from parseData, old items followed by new ones. It is ignored
     * unless it is longer than the current list, and only the new tail is announced. Example: 12
     * current items and 20 new ones give notifyItemRangeInserted(12, 8).
     */
    private void receivedData(List<Object> listOfItems) {
        // The refresh spinner is stopped before an empty result returns.
        refreshLayout.setRefreshing(false);
        if(listOfItems.size() == 0) {
            return;
        }
        //Don't update
        if (listOfItems.size() <= itemList.size())
            return;
        List<Object> previousData = itemList;
        itemList = listOfItems;
        adapter.notifyItemRangeInserted(previousData.size(), itemList.size() - previousData.size());
    }

    /**
     * Builds a new list that starts as a copy of itemList. For each day with at least one image it
     * adds the day's Date and then one LiveData per image from processSocialImage. A day with 3
     * images adds 4 entries; a day with none adds nothing, not even a header.
     */
    private List<Object> parseData(List<MostLovedFeedWithImages> mostLovedFeedWithImage) {
        List<Object> lls = new ArrayList<>(itemList);
        for (MostLovedFeedWithImages mostLoved : mostLovedFeedWithImage) {
            if (mostLoved.images.size() <= 0)
                continue;
            lls.add(mostLoved.mostLoved.day);
            List<LiveData<SocialImage>> list =  mostLoved.images.stream().map((SocialImage socialImage) -> imageRepository.processSocialImage(socialImage)).collect(Collectors.toList());
            lls.addAll(list);
        }
        return lls;
    }

    private void failToLoad(){
        refreshLayout.setRefreshing(false);
    }

    /**
     * Posting a success resource into the main feed sends these days through updateObserver, which
     * appends them and advances loadedDayCount. postValue delivers later on the main thread. The
     * cast requires feedLiveData to be a MediatorLiveData at runtime; any other type throws
     * ClassCastException.
     */
    private void receivedMore(List<MostLovedFeedWithImages> nextPendingList) {
        feedNextLiveData.removeObserver(updateResquestMoreObserver);
        ((MediatorLiveData<Resource<List<MostLovedFeedWithImages>>>)feedLiveData).postValue(Resource.success(nextPendingList));
        isLoadingMostLoved = false;
    }

    /**
     * clearWhenUpdated makes the next success replace the list instead of appending to it. The
     * first page asks for four days starting at skip 0.
     */
    private void requestImageList(){
        if (feedLiveData != null)
            feedLiveData.removeObserver(updateObserver);
        clearWhenUpdated = true;
        refreshLayout.setRefreshing(true);

        feedLiveData = imageRepository.getMostLoved(0, 4);
        feedLiveData.observe(getViewLifecycleOwner(), updateObserver);

    }

    /**
     * Set by requestImageList and cleared on the first success after it, so later pages append
     * rather than replace.
     */
    boolean clearWhenUpdated = false;
    // Days received so far in the main feed, used to pick the next page.
    private int loadedDayCount = 0;
    // The last feed value handled, so a value replayed to a new view observer is not appended again.
    private Resource<List<MostLovedFeedWithImages>> lastHandledFeed = null;
    Observer<Resource<List<MostLovedFeedWithImages>>> updateObserver = (Resource<List<MostLovedFeedWithImages>> listResource) -> {
        // Compared by reference, so only the exact object already handled is skipped, such as the
        // value replayed to a new view observer.
        if (listResource == lastHandledFeed)
            return;
        lastHandledFeed = listResource;
        if (listResource.status == Resource.Status.SUCCESS) {
            if (clearWhenUpdated) {
                clearWhenUpdated = false;
                itemList = Collections.emptyList();
                loadedDayCount = 0;
                // The adapter is emptied first, so the receivedData call that follows announces
                // its items as inserted from position 0.
                adapter.notifyDataSetChanged();
            }
            // Counts every day returned, including days that parseData skips for having no images.
            // After a first page of 4 days, the next request skips 4.
            loadedDayCount += listResource.data.size();
            List<Object> lls = parseData(listResource.data);
            receivedData(lls);
        } else if (listResource.status == Resource.Status.ERROR)
            failToLoad();
    };

    Observer<Resource<List<MostLovedFeedWithImages>>> updateResquestMoreObserver = (Resource<List<MostLovedFeedWithImages>> listResource) -> {
        // Set even for loading values, so the flag stays up for the whole time a next-page request
        // is in flight.
        isLoadingMostLoved = true;
        if (listResource.status == Resource.Status.SUCCESS)
            receivedMore(listResource.data);
        else if (listResource.status == Resource.Status.ERROR) {
            isLoadingMostLoved = false;
            failToLoad();
        }
    };

    @Override
    public void requestLikeImage(SocialImage socialImage, SocialImageHolder holder) {
        if (imageRepository == null)
            return;
        imageRepository.likeImage(socialImage.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage socialImage, SocialImageHolder holder) {
        if (imageRepository == null)
            return;
        imageRepository.unlikeImage(socialImage.imageId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selection is offered to each fragment until one returns true, so only the visible
        // tab claims it and the others return false.
        if(isVisible() && getUserVisibleHint()) {
            SocialImage target = null;
            for (Object o: itemList) {
                // Date headers are skipped; every other entry is cast to an image LiveData.
                if ( o instanceof Date)
                    continue;
                LiveData<SocialImage> socialImageLiveData = (LiveData<SocialImage>) o;
                // Menu item ids are compared with imageId.hashCode(), and the first image with a
                // matching hash is chosen. Images whose value is still null cannot match.
                if (socialImageLiveData.getValue() != null && item.getItemId() == socialImageLiveData.getValue().imageId.hashCode()) {
                    target = socialImageLiveData.getValue();
                    break;
                }
            }
            if (target == null)
                return false;
            // Group 1 reports the image, group 2 shows its id in a dialog, and group 3 opens an
            // unpublish confirmation dialog. Each first sends an analytics event.
            switch (item.getGroupId()) {
                case 1:
                    ColoringAnalytics.getInstance().communityPressedReport(target.imageId);
                    if (imageRepository == null)
                        break;
                    imageRepository.reportImage(target.imageId);
                    break;
                case 2:
                    ColoringAnalytics.getInstance().communityPressedOther(target.imageId);
                    new AlertDialog.Builder(rootView.getContext())
                            .setTitle(R.string.use_the_following_text).setMessage(target.imageId)
                            .setNeutralButton(R.string.ok_text, null)
                            .show();
                    break;
                case 3:
                    ColoringAnalytics.getInstance().communityPressedUnpublish(target.imageId);
                    new AlertDialog.Builder(rootView.getContext())
                            .setTitle(R.string.unpublish_text)
                            .setMessage(R.string.alert_confirmation_destructive_text)
                            .setNeutralButton(R.string.cancel_text, null)
                            .setPositiveButton(R.string.unpublish_text, (DialogInterface dialog, int which) -> {
                            })
                            .show();
                    break;
                default:
                    break;
            }
            // Any selection that found a target is consumed, even when its group id matches no
            // case.
            return true;
        }
        return false;
    }

    /**
     * Mutable pair; clone copies the references to x and y, not the objects they point to.
     */
    class Point2D<T>{
        public T x;
        public T y;
        Point2D(T x, T y ){
            this.x = x;
            this.y = y;
        }

        @NonNull
        @Override
        protected Point2D<T> clone() {
            return new Point2D<>(x, y);
        }
    }
}
