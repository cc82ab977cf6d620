/*
 * Shows a grid of images from the repository's published-images feed, requested with 0, 20, false.
 * Each successful result replaces imageList as a whole and redraws the adapter, and an empty-feed
 * warning is shown when the list is empty. Scrolling near the end asks the repository for the next
 * page through the same feed LiveData, but only while the feed reports a nextPagePath. Cells read
 * each image's current value once at bind time. Context-menu actions find their image by hash of
 * its id, and reporting an image is followed by a refresh.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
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
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

public class PublishedFragment extends TabPageFragment implements SocialImageHolder.SocialRequestHandler {
    private static final String PLACEMENT = "CommunityPublished";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private View emptyWarningContainer;
    private ImageRepository imageRepository = null;
    private List<LiveData<SocialImage>> imageList = Collections.emptyList();
    private LiveData<Resource<Feed>> feedLiveData =  null;
    /**
     * Has a single view type; every cell is a SocialImageHolder.
     */
    private RecyclerView.Adapter<SocialImageHolder> adapter = new RecyclerView.Adapter<SocialImageHolder>() {
        @NonNull
        @Override
        public SocialImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return SocialImageHolder.newInstance(parent, PublishedFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull SocialImageHolder holder, int position) {
            // Row and column come from the position and the span count. Example: with 3 columns,
            // position 7 is row 2, column 1.
            int columnCount = holder.itemView.getResources().getInteger(R.integer.communitySpanCount);
            holder.prepareForReuse();
            // The image's current value is read once and not observed, so later changes appear
            // only after another bind. A null value is passed through as is.
            holder.setupImageCell(imageList.get(position).getValue(),PLACEMENT,  position/columnCount, position%columnCount);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    };

    public static PublishedFragment newInstance() {
        return new PublishedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_discover, container, false);
        bindVariables();
        setupRefresher();
        setupRecyclerView();

        ((TextView)rootView.findViewById(R.id.emptyWarnLabel)).setText(Utils.firstLetterUpperCaseThenLowerCase(getString(R.string.empty_published_text)));
        // A fresh first page is requested each time the view is created, unlike the most-loved
        // tab, which reuses its feed.
        requestImageList();
        return rootView;
    }

    private void bindVariables(){
        emptyWarningContainer = rootView.findViewById(R.id.emptyWarningContainer);
    }

    private void setupRefresher(){
        refreshLayout = rootView.findViewById(R.id.discoverRefresher);
        // The spinner shows from the start and stops on the first success or error.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this::requestRefresh);
    }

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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                if (feedLiveData != null && layoutManager != null && feedLiveData.getValue() != null && feedLiveData.getValue().status == Resource.Status.SUCCESS
                        && feedLiveData.getValue().data != null && feedLiveData.getValue().data.nextPagePath != null){
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    int threshold = 6;
                    // Example: with 6 children visible, the first visible at position 10 and 20
                    // items, 16 >= 14, so the next page is requested.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount-threshold){
                        requestMore();
                    }
                }
            }
        });
    }

    private void requestMore() {
        if (feedLiveData != null) {
            // The repository is handed the feed LiveData itself, not a page number or path.
            imageRepository.getNextPage(feedLiveData);
        }
    }

    /**
     * Replaces the whole list and redraws everything; pages are not merged here.
     */
    private void receivedData(List<LiveData<SocialImage>> listOfItems) {
        refreshLayout.setRefreshing(false);
        imageList = listOfItems;
        int warnVisibility = listOfItems.size() == 0 ? View.VISIBLE:View.INVISIBLE;
        // The visibility change is posted, and only when it differs from the current state.
        if (emptyWarningContainer.getVisibility() != warnVisibility)
            emptyWarningContainer.post(()->emptyWarningContainer.setVisibility(warnVisibility));
        adapter.notifyDataSetChanged();
    }

    private void failToLoad(){
        refreshLayout.setRefreshing(false);
    }

    private void requestImageList(){
        // Each call creates a new feed LiveData; requestRefresh removes the old one's observers
        // before calling this.
        feedLiveData = imageRepository.getImagesPublished(0, 20, false);
        feedLiveData.observe(getViewLifecycleOwner(), (Resource<Feed> feedResource) -> {
            if (feedResource.status == Resource.Status.SUCCESS)
                receivedData(feedResource.data != null ? feedResource.data.imageList : Collections.emptyList());
            else if (feedResource.status == Resource.Status.ERROR)
                failToLoad();
        });
    }

    @Override
    public void requestLikeImage(SocialImage socialImage, SocialImageHolder holder) {
        imageRepository.likeImage(socialImage.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage socialImage, SocialImageHolder holder) {
        imageRepository.unlikeImage(socialImage.imageId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the visible tab handles the selection; otherwise it returns false so another
        // fragment can take it.
        if(isVisible() && getUserVisibleHint()) {
            SocialImage target = null;
            for (LiveData<SocialImage> socialImageLiveData: imageList) {
                // Matches the menu item id with imageId.hashCode(); images whose value is still
                // null are skipped.
                if (socialImageLiveData.getValue() != null && item.getItemId() == socialImageLiveData.getValue().imageId.hashCode()) {
                    target = socialImageLiveData.getValue();
                    break;
                }
            }
            if (target == null)
                return false;
            switch (item.getGroupId()) {
                case 1:
                    ColoringAnalytics.getInstance().communityPressedReport(target.imageId);
                    // The report result is observed on the view lifecycle. A success shows a
                    // snackbar, and every delivered value, whatever its status, triggers a
                    // refresh.
                    imageRepository.reportImage(target).observe(getViewLifecycleOwner(), booleanResource -> {
                        if (booleanResource.status == Resource.Status.SUCCESS) {
                            Snackbar.make(getView(), R.string.report_success_text, Snackbar.LENGTH_SHORT).show();
                        }
                        requestRefresh();
                    });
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
}
