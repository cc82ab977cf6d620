/*
 * Shows the images a user has published in a refreshable, paged grid. When the viewed profile
 * belongs to the signed-in user and the result is empty, a single share cell replaces the empty
 * warning. Each SUCCESS from the feed replaces imageList whole, and each image cell observes its
 * own LiveData. A refresh discards the old request and also reloads the repainted images passed to
 * every cell. requestedList keeps the share cell hidden until the first response or error arrives.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource.Status;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.IonnShareImageViewHolder;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;

import java.util.Collections;
import java.util.List;

public class ProfilePublishedFragment extends TabPageFragment {

    private static final String ARG_USER_ID = "userId";
    /**
     * These two values are the only view types. Position 0 becomes the share cell only in the
     * own-profile empty case.
     */
    private static final int SHARE_VIEW_TYPE = 0;
    private static final int IMAGE_VIEW_TYPE = 1;

    private String userId;

    private LiveData<Resource<Feed>> feedLiveData = null;
    private ImageRepository imageRepository = null;

    private View rootView;
    private View emptyWarningContainer;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<LiveData<SocialImage>> imageList = Collections.emptyList();
    private List<SocialImage> repaintedImages = Collections.emptyList();


    /**
     * This stays false until a response or error arrives and is reset on each view creation.
     * getItemCount uses it to avoid showing the share cell before loading ends.
     */
    private boolean requestedList = false;
    private boolean isLocalUser = false;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        public @NonNull
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ( viewType == SHARE_VIEW_TYPE ? IonnShareImageViewHolder.newInstance(parent) : ProfileImageHolder.newInstance(parent) );
        }

        // Example: the own profile with an empty list gives count 1 and type SHARE at position 0.
        // Another user's empty list gives count 0, so no cell is shown.
        @Override
        public int getItemViewType(int position) {
            return  (position == 0 && isLocalUser && imageList.isEmpty()
            ? SHARE_VIEW_TYPE : IMAGE_VIEW_TYPE );
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The share cell gets its content set and a click handler that opens the share flow.
            if ( holder.getItemViewType() == SHARE_VIEW_TYPE ) {
                ((IonnShareImageViewHolder)holder).setupProfileShareView();
                ((IonnShareImageViewHolder)holder).itemView.setOnClickListener(view -> {
                    clickedShare(view);
                });
            } else if ( holder.getItemViewType() == IMAGE_VIEW_TYPE ) {
                LiveData<SocialImage> data;
                data = imageList.get(position);
                data.observe(getViewLifecycleOwner(), image -> {
                    // A null image removes the row after the current bind pass, and the index is
                    // looked up again at that point.
                    if (image == null) {
                        data.removeObservers(getViewLifecycleOwner());
                        recyclerView.post(() -> {
                            int index = imageList.indexOf(data);
                            if (index < 0) return;
                            notifyItemRemoved( index );
                            imageList.remove(index);

                        });
                        return;
                    }
                    ((ProfileImageHolder)holder).setupImageCell(image, repaintedImages);

                });
            }

        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if ( holder instanceof ProfileImageHolder ) removeObserversFromHolder( (ProfileImageHolder) holder );
            super.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            if ( holder instanceof ProfileImageHolder )  removeObserversFromHolder( (ProfileImageHolder) holder );
            return super.onFailedToRecycleView(holder);
        }

        // The holder's current image id is used to fetch its LiveData from the repository. Every
        // observer this view lifecycle placed on that LiveData is then removed.
        void removeObserversFromHolder( ProfileImageHolder holder ) {
            if (holder.getCurrentSocialImage() != null) {
                imageRepository.getSocialImageLiveData( holder.getCurrentSocialImage().imageId )
                        .removeObservers(getViewLifecycleOwner());
            }
        }

        // Example: on the own profile after loading, an empty list yields 1 (the share cell) and 5
        // images yield 5.
        public int getItemCount() {
            if ( requestedList && isLocalUser ) return imageList.size() > 0 ? imageList.size() : 1;
            return imageList.size();
        }
    };

    public static ProfilePublishedFragment newInstance(String userId) {
        ProfilePublishedFragment newFragment = new ProfilePublishedFragment();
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
            // isLocalUser is computed only when arguments exist. A null id counts as not local,
            // and the comparison ignores case.
            isLocalUser = userId != null && userId.equalsIgnoreCase(CommunityManager.getInstance(getContext()).getUserId());
        }
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_published, container, false);
        requestedList = false;
        requestRepaintedImages();
        bindVariables();
        setupRefresher();
        setupRecyclerView();
        requestPublishedImageList();
        return rootView;
    }

    /**
     * The spinner is forced on only when the grid has no cells. Each resume starts a new request,
     * replacing the one made in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            if (adapter.getItemCount() == 0) refreshLayout.setRefreshing(true);
            requestRefresh();
        }
    }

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

    /**
     * Two analytics events are logged before navigation to the share screen through the main
     * navigation controller.
     */
    private void clickedShare(View v) {
        ColoringAnalytics.getInstance().pressedShareImageProfile();
        ColoringAnalytics.getInstance().pressedShareAnImage();
        NavigationUtils.safeNavigateMainNavController(v,
                MainMenuFragmentDirections.actionMainMenuFragmentToShareYourImageFragment());
    }

    private void bindVariables() {
        emptyWarningContainer = rootView.findViewById(R.id.profile_published_empty_container);
       // GONE differs from both values setEmptyWarningContainer uses, so the first result always
       // posts a visibility change.
       emptyWarningContainer.setVisibility(View.GONE);

    }

    private void setupRefresher() {
        refreshLayout = rootView.findViewById(R.id.profile_published_refresher);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> {
            requestRefresh();
        });
    }

    /**
     * The repainted images are reloaded along with the feed, so cells redraw with current repaint
     * data.
     */
    private void requestRefresh() {
        if (feedLiveData != null) {
            feedLiveData.removeObservers(getViewLifecycleOwner());
            feedLiveData = null;
        }
        requestRepaintedImages();
        requestPublishedImageList();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.profile_published_recycleView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a GridLayoutManager. Example: 6 visible cells from position 10
                // of 20 gives 16 >= 14, so the next page is requested.
                GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                if (feedLiveData != null && layoutManager != null &&
                        feedLiveData.getValue()!= null &&
                        feedLiveData.getValue().status == Status.SUCCESS &&
                        feedLiveData.getValue().data != null &&
                        feedLiveData.getValue().data.nextPagePath != null) {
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
     * The observer is tied to the view lifecycle, so LiveData removes it when the view is
     * destroyed.
     */
    private void requestPublishedImageList() {
        feedLiveData = imageRepository.getUserPublishedImages(userId, 0, 20);
        feedLiveData.observe(getViewLifecycleOwner(), resource -> {
            if (resource.status == Status.SUCCESS)
                receivedData(resource.data != null ? resource.data.imageList : Collections.emptyList());
            else if (resource.status == Status.ERROR) failToLoad();
        });

    }

    private void requestMore() {
        if (feedLiveData != null && imageRepository != null) {
            imageRepository.getNextPage(feedLiveData);
        }
    }

    /**
     * After an error the list is emptied and requestedList is set. On the own profile this makes
     * the share cell appear.
     */
    private void failToLoad() {
        requestedList = true;
        refreshLayout.setRefreshing(false);

        imageList = Collections.emptyList();
        setEmptyWarningContainer();
        adapter.notifyDataSetChanged();
    }

    /**
     * The whole list is replaced on every SUCCESS, including results for later pages, and there is
     * no merge.
     */
    private void receivedData(List<LiveData<SocialImage>> receivedList) {
        requestedList = true;
        refreshLayout.setRefreshing(false);
        imageList = receivedList;
        setEmptyWarningContainer();
        adapter.notifyDataSetChanged();
    }

    private void setEmptyWarningContainer() {
        int visible = imageList.isEmpty() ? View.VISIBLE : View.INVISIBLE;
        // Only other users' profiles show the empty warning. On the own profile the share cell
        // plays that role.
        if (emptyWarningContainer.getVisibility() != visible && !isLocalUser)
            emptyWarningContainer.post(() -> emptyWarningContainer.setVisibility(visible));
    }


}
