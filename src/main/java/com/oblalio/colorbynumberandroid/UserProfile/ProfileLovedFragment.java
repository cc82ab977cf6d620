/*
 * Shows a grid of the images a user has loved, with pull-to-refresh and paging as the user
 * scrolls. onCreate reads the user id and gets the image repository. onCreateView builds the views
 * and starts or re-observes the feed request. Each SUCCESS from the feed reaches feedObserver,
 * which passes the list to receivedData. receivedData either replaces imageList or merges new
 * entries into it, then redraws the grid. Each grid cell observes its own image LiveData, and the
 * adapter drops that observer when the cell is recycled. A separate disk query loads the repainted
 * images that every cell receives for display.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource.Status;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;

import java.util.Collections;
import java.util.List;

public class ProfileLovedFragment extends TabPageFragment {
    private static final String ARG_USER_ID = "userId";
    private String userId;

    /**
     * The current feed request, or null when there is none. The fragment instance outlives its
     * view, so onCreateView re-observes a kept request instead of fetching again.
     */
    private LiveData<Resource<Feed>> feedLiveData = null;
    /**
     * requestRefresh sets this flag so the next SUCCESS replaces the list instead of merging into
     * it. receivedData clears it again.
     */
    private boolean replaceOnNextData = false;
    private ImageRepository imageRepository = null;

    private View rootView;
    private View emptyWarningContainer;
    private TextView emptyLabel;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Holds one LiveData per image, and adapter positions match its indices one to one. It starts
     * as an immutable empty list.
     */
    private List<LiveData<SocialImage>> imageList = Collections.emptyList();
    private List<SocialImage> repaintedImages = Collections.emptyList();
    private RecyclerView.Adapter<ProfileImageHolder> adapter = new RecyclerView.Adapter<ProfileImageHolder>() {

        public @NonNull
        ProfileImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ProfileImageHolder.newInstance(parent);
        }

        // The cell observes its image with the view lifecycle owner. A later emission for the same
        // LiveData updates this holder in place.
        public void onBindViewHolder(@NonNull ProfileImageHolder holder, int position) {

            LiveData<SocialImage> data;
            data = imageList.get(position);
            data.observe(getViewLifecycleOwner(), image -> {
                // A null image means the entry is gone. The observer is detached and the row
                // removal is posted, so it runs after the current bind pass.
                if (image == null) {
                    data.removeObservers(getViewLifecycleOwner());
                    recyclerView.post(() -> {
                        // The index is looked up again because imageList may have changed or been
                        // replaced before the post runs. A missing entry (-1) is ignored.
                        int index = imageList.indexOf(data);
                        if (index < 0) return;
                        notifyItemRemoved( index );
                        imageList.remove(index);
                    });
                    return;
                }
                holder.setupImageCell(image, repaintedImages);

            });
        }

        @Override
        public void onViewRecycled(@NonNull ProfileImageHolder holder) {
            removeObserversFromHolder( holder );
            super.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ProfileImageHolder holder) {
            removeObserversFromHolder( holder );
            return super.onFailedToRecycleView(holder);
        }

        // Fetches the image's LiveData from the repository by the holder's current image id. It
        // then removes every observer this view lifecycle registered on that LiveData. Holders
        // that never got an image are skipped.
        void removeObserversFromHolder( ProfileImageHolder holder ) {
            if (holder.getCurrentSocialImage() != null) {
                imageRepository.getSocialImageLiveData( holder.getCurrentSocialImage().imageId )
                        .removeObservers(getViewLifecycleOwner());
            }
        }

        public int getItemCount() {
            return imageList.size();
        }


    };

    public static ProfileLovedFragment newInstance(String userId) {
        ProfileLovedFragment newFragment = new ProfileLovedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
        }
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_loved, container, false);
        // This runs on the disk executor. Cells bound before it finishes get the empty
        // repaintedImages list until its result is posted back.
        requestRepaintedImages();
        bindVariables();
        setupRefresher();
        setupRecyclerView();


        // When a request survives a view rebuild, only a new observer is attached. feedObserver is
        // a field, so it is already set by the time this runs.
        if (feedLiveData == null) requestImageList();
        else feedLiveData.observe(getViewLifecycleOwner(), feedObserver);

        return rootView;
    }

    /**
     * The spinner is forced on only while nothing is shown yet. A refresh is requested on every
     * resume whenever the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            if (imageList.isEmpty()) refreshLayout.setRefreshing(true);
            requestRefresh();
        }
    }

    private void bindVariables() {
        emptyWarningContainer = rootView.findViewById(R.id.profile_loved_empty_container);
        emptyLabel = rootView.findViewById(R.id.profile_loved_empty_label);
        // A null id or one equal to the signed-in user's id (case-insensitive) picks the
        // own-profile text. Any other id picks the text for someone else's profile.
        if (userId == null || userId.equalsIgnoreCase(CommunityManager.getInstance(getContext()).getUserId())) {
            emptyLabel.setText(getResources().getString(R.string.user_no_loved_text));
        } else {
            emptyLabel.setText(R.string.no_loved_text);
        }
    }

    /**
     * The database query runs off the main thread. The result is handed over and the adapter is
     * notified on the main looper, because RecyclerView changes must happen there.
     */
    private void requestRepaintedImages() {
        AppExecutors.getInstance().diskIO().submit(() -> {
            List<SocialImage> images =
                    CommunityManager.getInstance(getContext()).getCommunityDb().imageDao().getRepaintedImages();
            new Handler(Looper.getMainLooper()).post(() -> {
                repaintedImages = images;
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void setupRefresher() {
        refreshLayout = rootView.findViewById(R.id.profile_loved_refresher);
        refreshLayout.setOnRefreshListener(() -> {
            requestRefresh();
        });
    }

    /**
     * The old request's observers are dropped before it is discarded, so a late result from it
     * cannot reach feedObserver.
     */
    private void requestRefresh() {
        if (feedLiveData != null) {
            feedLiveData.removeObservers(getViewLifecycleOwner());
            feedLiveData = null;
        }
        replaceOnNextData = true;
        requestImageList();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.profile_loved_recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast requires the RecyclerView to use a GridLayoutManager, and any other
                // manager throws ClassCastException.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Paging is considered only when the last result was SUCCESS and the response has
                // a next page path.
                if (feedLiveData != null && layoutManager != null &&
                        feedLiveData.getValue()!= null &&
                        feedLiveData.getValue().status == Status.SUCCESS &&
                        feedLiveData.getValue().data != null &&
                        feedLiveData.getValue().data.nextPagePath != null) {
                    // Example: with 6 visible cells starting at position 10 out of 20, 6 + 10 = 16
                    // is at least 20 - 6 = 14. That triggers requestMore.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Load the next page when close to the end of the list
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 6) {
                        requestMore();
                    }
                }
            }
        });
    }

    /**
     * Observing with the view lifecycle owner means LiveData drops this observer by itself when
     * the view is destroyed.
     */
    private void requestImageList() {
        feedLiveData = imageRepository.getUserLovedImages(userId, 0, 20);
        feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
    }

    /**
     * The next page is requested on the same LiveData, so its result comes back through
     * feedObserver. With a non-empty list and no pending replace, that result is merged.
     */
    private void requestMore() {
        if (feedLiveData != null && imageRepository != null) {
            imageRepository.getNextPage(feedLiveData);
        }
    }

    /**
     * On error the list is emptied and the empty warning is shown, so old cells do not remain
     * after a failed load.
     */
    private void failToLoad() {
        refreshLayout.setRefreshing(false);

        imageList = Collections.emptyList();
        setEmptyWarningContainer();
        adapter.notifyDataSetChanged();
    }

    /**
     * The first response, and the first one after a refresh, replaces the list. Later ones are
     * merged so entries already shown keep their place.
     */
    private void receivedData(List<LiveData<SocialImage>> receivedList) {
        refreshLayout.setRefreshing(false);
        if (imageList.isEmpty() || replaceOnNextData) {
            replaceOnNextData = false;
            imageList = receivedList;
        } else {
            mergeLists( receivedList );
        }
        setEmptyWarningContainer();
        adapter.notifyDataSetChanged();
    }

    /**
     * The visibility change is posted only when it differs from the current state.
     */
    private void setEmptyWarningContainer() {
        int visible = imageList.size() == 0 ? View.VISIBLE : View.INVISIBLE;
        if (emptyWarningContainer.getVisibility() != visible)
            emptyWarningContainer.post(() -> emptyWarningContainer.setVisibility(visible));
    }

    /**
     * Example: imageList [A,B,C] and new list [A,D,B]. A is present, D is inserted at index 1
     * giving [A,D,B,C], and B is present. contains compares with equals.
     */
    private void mergeLists( List<LiveData<SocialImage>> newList ) {
        // mergedList is the same list object as imageList, so each insert changes imageList
        // directly.
        List<LiveData<SocialImage>> mergedList = imageList;
        for (int i = 0; i < newList.size(); i++) {
            if (!mergedList.contains(newList.get(i))) {
                if (mergedList.size() > i) mergedList.add(i, newList.get(i));
                else mergedList.add(newList.get(i));
            }
        }

        // Items count as the same only when they are the same LiveData object. Contents are always
        // reported equal, so matched rows are moved but not rebound by the diff.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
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
                return imageList.get(oldItemPosition) == mergedList.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return true;
            }
        }).dispatchUpdatesTo(adapter);

        imageList = mergedList;
    }

    /**
     * Only SUCCESS and ERROR are handled, and other statuses leave the screen unchanged. A SUCCESS
     * with no data is treated as an empty list.
     */
    private Observer<Resource<Feed>> feedObserver = resource -> {
        if (resource.status == Status.SUCCESS)
            receivedData(resource.data != null ? resource.data.imageList : Collections.emptyList());
        else if (resource.status == Status.ERROR) failToLoad();
    };
}
