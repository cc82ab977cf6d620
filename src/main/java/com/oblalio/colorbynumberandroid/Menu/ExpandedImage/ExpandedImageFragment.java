/*
 * Shows one community image full-size with its author, love and repaint counts, tag chips and a
 * grid of recommended images, and lets the user love, repaint, report or unpublish it. The picture
 * first comes from the network URL through Picasso and is swapped for the locally painted
 * thumbnail when one exists, while the shared-element enter transition stays postponed until
 * something is drawn. After the transition ends, or on resume or restore, the full image record is
 * fetched and observed; each success refreshes the controls and looks up the image's tags, which
 * drive a tag search and, once search is empty or exhausted, a general feed. One RecyclerView
 * holds the controls row at position 0, the search results, a label row and the feed results, and
 * its inner adapter reads the fragment's searchImageList and feedImageList fields directly.
 * Scrolling near the end asks for the next page of whichever source still has one.
 */
package com.oblalio.colorbynumberandroid.Menu.ExpandedImage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.ImageTag;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;
import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.Feed;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.CommunityUtils;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.Utils.Resource;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.Callbacks.ReportContentCallback;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResquestObjects.ReportRequestBody;
import com.oblalio.colorbynumberandroid.DSA.BannedContentManager;
import com.oblalio.colorbynumberandroid.DSA.ReportPopupFragment;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.Community.Image.SocialImageHolder;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragmentDirections;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Sync.SyncManager;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implements the three SocialImageHolder handler interfaces so that recommended cells send love
 * and unlove requests, next-destination lookups and click notices back to this fragment.
 */
public class ExpandedImageFragment extends Fragment implements SocialImageHolder.SocialRequestHandler, SocialImageHolder.SocialNavDirectionHandler, SocialImageHolder.SocialClickHandler {

    /**
     * Bundle keys for the navigation arguments; onCreate reads the id and URL, and goToPainting
     * reads the other four only when it opens the painting screen.
     */
    private static final String ARG_SOCIAL_IMAGE_URL = "socialImageUrl";
    private static final String ARG_SOCIAL_IMAGE_ID = "socialImageId";
    private static final String ARG_LOCATION = "location_placement";
    private static final String ARG_COLUMN = "column";
    private static final String ARG_ROW = "row";
    private static final String ARG_PATH = "path";

    private ContentManager contentManager;

    private Button loveButton;
    private Button paintButton;
    private TextView lovedQuantityText;
    private TextView paintedQuantityText;
    private ImageView loveIconImageView;
    private ImageView authorProfilePicture;
    private TextView authorName;

    private View shareButtonContainer;
    private View shareButtonContainerPlaceholder;
    private ImageButton moreButton;
    private Button followButton;
    private View followButtonPlaceholder;

    private RecyclerView rootRecyclerView;
    private LinearLayout expandedViewControlsContainer;
    private View expandedViewPlaceholderShimmer;
    /**
     * Taken from CommunityManager in onCreate; the null checks before its use only guard entry
     * points that can run before or without it.
     */
    private ImageRepository imageRepository = null;
    /**
     * searchLiveData is set by listRecommendedImages when the image has tags, and feedLiveData by
     * requestInitialFeed; the Feed each one holds carries the nextPagePath that paging checks.
     */
    private LiveData<Resource<Feed>> searchLiveData = null, feedLiveData = null;
    /**
     * Created only once, by retrieveImageInfo; while it is null the full image fetch has not
     * started, and observeSocialImage does nothing.
     */
    private LiveData<Resource<SocialImage>> socialImageResource = null;

    private View rootView;
    private RecommendedImagesAdapter recommendedImagesAdapter;

    private String expandedImageUrl;
    private String expandedImageId;
    /**
     * Seeded in onCreate from whatever the repository has cached and replaced by each successful
     * socialImageObserver emission; it can stay null until then, so updateView and the list
     * filters only run after it arrives.
     */
    private SocialImage currentSocialImage;
    /**
     * The two lists the recommended grid indexes into; the adapter constructor creates them empty,
     * and the update*ImagesListView methods replace them wholesale.
     */
    private List<LiveData<SocialImage>> searchImageList, feedImageList;
    /**
     * Stays null until the tag lookup finishes on the main thread, which also keeps
     * requestMoreRecommendedImages from paging before then.
     */
    private List<String> imageTags;

    // Bottom dialogs
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog optionsSheetDialog;

    // Expanded Image views
    private RecyclerView tagsRecyclerView;
    private TextView moreImagesLabel;
    private ImageView expandedImageView;
    private LinearLayout buttonsContainer;
    private LinearLayout buttonsContainerPlaceholder;
    private TagsAdapter tagsAdapter;
    private Picasso picasso;
    /**
     * Last bitmap Picasso delivered for the network URL; goToPainting hands it to the content
     * manager when it builds a new repaint.
     */
    private Bitmap loadedImage;

    // Transition
    private boolean hasRequestedTransition = false;
    private boolean hasTransitionEnded = false;
    /**
     * Keeps the "open" image event to one send per fragment instance, even though onCreateView
     * runs again each time the view is recreated.
     */
    private boolean hasSentImageEvent = false;

    /**
     * The content manager comes from the Get lookup at construction, so it is already available in
     * onCreate and every later callback.
     */
    public ExpandedImageFragment() {
        contentManager = Get.get(ContentManager.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transition
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The platform move transition animates the shared image from the tapped cell, and
            // postponing holds the enter animation until startPostponedEnterTransition is called
            // from the pre-draw listener or an image load callback.
            setSharedElementEnterTransition(TransitionInflater.from(getContext())
                    .inflateTransition(android.R.transition.move));
            postponeEnterTransition();
        }

        // Below Lollipop no enter transition is set, so this is null and no listener is attached;
        // the Picasso callbacks then call retrieveImageInfo themselves.
        Transition transition = (Transition) getSharedElementEnterTransition();
        if(transition != null){
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) { }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The image record is fetched only once the move has finished; requestLayout
                    // then re-measures the image view now that it sits at its final size.
                    retrieveImageInfo();
                    expandedImageView.requestLayout();
                    hasTransitionEnded = true;
                }

                @Override
                public void onTransitionCancel(Transition transition) { }

                @Override
                public void onTransitionPause(Transition transition) { }

                @Override
                public void onTransitionResume(Transition transition) { }
            });
        }

        // Init passed information
        expandedImageId = getArguments().getString(ARG_SOCIAL_IMAGE_ID);
        expandedImageUrl = getArguments().getString(ARG_SOCIAL_IMAGE_URL);
        recommendedImagesAdapter = new RecommendedImagesAdapter(this, this, this);
        tagsAdapter = new TagsAdapter();
        imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
        // getValue only reads what is cached right now, so this is null when the repository has
        // not loaded this image yet.
        currentSocialImage = imageRepository.getSocialImageLiveData(expandedImageId).getValue();
        picasso = Picasso.get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expanded_image, container, false);

        // Four grid columns on tablets and two otherwise; the same count is the full-width span
        // for the controls and label rows.
        int columnsCount = (getResources().getBoolean(R.bool.isTablet)) ? 4 : 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnsCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The controls row at position 0 and the label row at searchImageList.size() + 1
                // take the whole width, and every image cell takes one column. With two columns
                // and three search results, position 0 spans 2, positions 1 to 3 span 1, position
                // 4 (the label) spans 2, and positions 5 and on span 1; with no search results
                // there is no label, so only position 0 is full width.
                if (!searchImageList.isEmpty() && position == searchImageList.size() + 1) {
                    return columnsCount;
                } else if (position == 0) {
                    return columnsCount;
                } else {
                    return 1;
                }
            }
        });
        rootRecyclerView = rootView.findViewById(R.id.expanded_image_recyclerview);
        rootRecyclerView.setLayoutManager(gridLayoutManager);
        rootRecyclerView.setAdapter(recommendedImagesAdapter);

        // The cache is checked again because it may have filled between onCreate and now.
        if(currentSocialImage == null){
            currentSocialImage = imageRepository.getSocialImageLiveData(expandedImageId).getValue();
        }
        // Start the transition when the view is laid out
        if (currentSocialImage != null) {
            // With a cached record the animation does not need to wait for any image load; it
            // starts at the recycler's first pre-draw, once the controls row exists.
            postponeEnterTransition();
            OneShotPreDrawListener.add(rootRecyclerView, this::startPostponedEnterTransition);
        }

        // When the view is recreated, for example on coming back from another destination,
        // feedLiveData survives but its old view-lifecycle observer is gone, so it is observed
        // again unless an active observer is still attached.
        if (feedLiveData != null && !feedLiveData.hasActiveObservers()) {
            feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
        }

        // A scroll listener is added to each newly inflated RecyclerView, so every view instance
        // has exactly one.
        setupInfiniteScroll();

        if(imageRepository != null && !hasSentImageEvent && currentSocialImage != null){
            hasSentImageEvent = true;
            imageRepository.sendImageEvent("open", currentSocialImage.imageId);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View backButton = rootView.findViewById(R.id.expanded_fragment_back);
        backButton.setOnClickListener(clickedView -> goBack());

        // After a state restore the record is fetched straight away instead of waiting for a
        // transition-end callback.
        if (savedInstanceState != null) {
            retrieveImageInfo();
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // When the network path never requested the transition, or the transition already ended,
        // the existing fetch is reattached, which does nothing before the fetch starts; otherwise
        // retrieveImageInfo starts it, and that call is a no-op when it already exists.
        if(!hasRequestedTransition || hasTransitionEnded){
            observeSocialImage();
        }else{
            retrieveImageInfo();
        }
    }

    /**
     * The adapter calls this from onCreateViewHolder for the controls row, so these fields point
     * at views inside whichever controls row was created last and are null until that happens;
     * this is why updateView and listRecommendedImages check paintButton or tagsRecyclerView
     * first.
     */
    public void setupControlsViews(View rootView) {
        loveButton = rootView.findViewById(R.id.love_btn);
        loveIconImageView = rootView.findViewById(R.id.loved_ico);
        paintButton = rootView.findViewById(R.id.paint_btn);
        lovedQuantityText = rootView.findViewById(R.id.loved_quantity_text);
        authorProfilePicture = rootView.findViewById(R.id.author_profile_picture);
        authorName = rootView.findViewById(R.id.author_name);
        paintedQuantityText = rootView.findViewById(R.id.painted_quantity_text);
        moreImagesLabel = rootView.findViewById(R.id.more_images_label);
        expandedImageView = rootView.findViewById(R.id.expanded_image_view);
        tagsRecyclerView = rootView.findViewById(R.id.similar_tags_recyclerview);
        expandedViewControlsContainer = rootView.findViewById(R.id.expanded_controls_container);
        expandedViewPlaceholderShimmer = rootView.findViewById(R.id.expanded_view_placeholder);

        buttonsContainer = rootView.findViewById(R.id.buttons_container);
        buttonsContainerPlaceholder = rootView.findViewById(R.id.buttons_container_placeholder);
        followButton = rootView.findViewById(R.id.follow_button);

        followButtonPlaceholder = rootView.findViewById(R.id.follow_button_placeholder);
        shareButtonContainer = rootView.findViewById(R.id.share_button_container);
        shareButtonContainerPlaceholder = rootView.findViewById(R.id.share_button_container_placeholder);
        moreButton = rootView.findViewById(R.id.more_button);

        // Remote config can hide the follow button together with its shimmer placeholder.
        if (!ColoringRemoteConfig.getInstance().ionnCommunityFollowEnabled()) {
            followButton.setVisibility(View.GONE);
            followButtonPlaceholder.setVisibility(View.GONE);
        }

        if(!ColoringRemoteConfig.getInstance().ionnCommunityShareEnabled()) {
            // With share disabled, both the real row and its placeholder row get a weight sum of 6
            // before the share cell and its placeholder are removed.
            buttonsContainer.setWeightSum(6F);
            buttonsContainerPlaceholder.setWeightSum(6F);
            shareButtonContainer.setVisibility(View.GONE);
            shareButtonContainerPlaceholder.setVisibility(View.GONE);
        }

        tagsRecyclerView.setAdapter(tagsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tagsRecyclerView.setLayoutManager(layoutManager);

        // The network load restarts each time a controls row is created; loadTarget then decides
        // on greyscale and on swapping in a local copy.
        picasso.load(expandedImageUrl).into(loadTarget);

        // When the record already names a local copy, its thumbnail is requested too and replaces
        // the network bitmap once loaded.
        if(currentSocialImage != null && currentSocialImage.localImageId != null) {
            loadLocalSocialImage(currentSocialImage.localImageId);
        }

        // The name is built from the image id, so it must match the name on the cell this screen
        // was opened from for the move transition to pair them.
        if(expandedImageView != null)
            ViewCompat.setTransitionName(expandedImageView, "expandedTransition_"+expandedImageId);

        // Tapping a tag chip opens the search screen for that tag.
        tagsAdapter.setTagListener((clickedView, tag) -> {
            ExpandedImageFragmentDirections.ActionExpandedImageFragmentToSearchFragment actionToSearchFragment = ExpandedImageFragmentDirections.actionExpandedImageFragmentToSearchFragment(tag);
            Navigation.findNavController(rootView).navigate(actionToSearchFragment);
        });

        // navigate throws when the action is not valid from the current destination or the
        // controller is not in a usable state; both cases are swallowed so a late or repeated tap
        // does nothing.
        authorName.setOnClickListener(clickedView -> {
            ExpandedImageFragmentDirections.ActionExpandedImageFragmentToUserProfileFragment action = ExpandedImageFragmentDirections.actionExpandedImageFragmentToUserProfileFragment(currentSocialImage.authorId);
            try{
                Navigation.findNavController(rootView).navigate(action);
            }catch (IllegalArgumentException e){

            }catch (IllegalStateException e){

            }
        });

        // Fills the controls at once when the record is already known; otherwise
        // socialImageObserver fills them later.
        updateView(currentSocialImage);
    }

    /**
     * Pages the recommendations as the user scrolls toward the end of the grid.
     */
    private void setupInfiniteScroll() {
        rootRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // A request fires once the last visible position is within six items of the end:
                // with 10 children from position 30 and 45 items, 40 >= 39 fires. It runs on every
                // scroll event in that zone, so repeats are held back only by the SUCCESS and
                // nextPagePath checks.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 6) {
                    requestMoreRecommendedImages();
                }
            }
        });
    }

    /**
     * True only when the last search page loaded successfully and its Feed named a further page.
     */
    private boolean shouldRequestMoreSearchItems() {
        return searchLiveData != null
            && searchLiveData.getValue() != null
            && searchLiveData.getValue().status == Resource.Status.SUCCESS
            && searchLiveData.getValue().data != null
            && searchLiveData.getValue().data.nextPagePath != null;
    }

    /**
     * Same test as the search one, applied to the feed: last load SUCCESS, data present and a
     * nextPagePath.
     */
    private boolean shouldRequestMoreFeedItems() {
        return feedLiveData != null
                && feedLiveData.getValue() != null
                && feedLiveData.getValue().status == Resource.Status.SUCCESS
                && feedLiveData.getValue().data != null
                && feedLiveData.getValue().data.nextPagePath != null;
    }

    /**
     * Starts the full image fetch only once; later calls do nothing, and the observer lives only
     * as long as the current view.
     */
    private void retrieveImageInfo() {
        if (socialImageResource == null) {
            socialImageResource = imageRepository.getImage(expandedImageId);
            socialImageResource.observe(getViewLifecycleOwner(), socialImageObserver);
        }
    }

    /**
     * Reattaches the image observer to a fetch already started, which is needed after the view
     * lifecycle that held the old observer ended.
     */
    private void observeSocialImage(){
        if(socialImageResource != null)
            socialImageResource.observe(getViewLifecycleOwner(), socialImageObserver);
    }

    /**
     * Returns without work until the controls row exists, because the tag views it updates live in
     * that row.
     */
    private void listRecommendedImages() {
        if (imageRepository == null || tagsRecyclerView == null)
            return;

        // The tag query runs on the disk executor and its result is applied on the main thread,
        // where the views and the lists may be touched.
        AppExecutors.getInstance().diskIO().submit(() -> {
            // Reads currentSocialImage when the task runs, so it uses the record the observer
            // stored last.
            List<ImageTag> socialImageTags = imageRepository.getSocialImageTags(currentSocialImage.imageId);

            AppExecutors.getInstance().mainThread().execute(() -> {
                imageTags = new ArrayList<>();
                for(ImageTag tag : socialImageTags) {
                    imageTags.add(tag.tag);
                }

                // Acts only when the tags differ from what the chip adapter already shows,
                // comparing list class first and then contents, so a repeat emission with the same
                // tags does not restart the search or feed. Tags cat and flower are joined into
                // "cat,flower" for the query.
                if (tagsAdapter.imageTags.getClass() != imageTags.getClass() || !tagsAdapter.imageTags.equals(imageTags)) {
                    tagsAdapter.setImageTags(imageTags);
                    String tags = TextUtils.join(",", imageTags);
                    // No tags: hide the chips, use the generic label and fill the grid from the
                    // feed alone.
                    if (tags.isEmpty()) {
                        tagsRecyclerView.setVisibility(View.GONE);
                        moreImagesLabel.setText(R.string.more_images_text);
                        requestInitialFeed();
                    } else {
                        tagsRecyclerView.setVisibility(View.VISIBLE);
                        // Starts the tag search with arguments 0 and 20, and the observer below
                        // receives this page and any later pages requested through searchNextPage.
                        searchLiveData = imageRepository.search(tags, 0, 20);
                        moreImagesLabel.setText(R.string.more_images_like_this_text);
                        searchLiveData.observe(getViewLifecycleOwner(), resource -> {
                            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                                List<LiveData<SocialImage>> imageList = (resource.data.imageList != null) ? resource.data.imageList : Collections.emptyList();
                                // Once search has no further page, the feed is started as well so
                                // the grid keeps going after the search results; an empty result
                                // also switches back to the generic label.
                                if (!shouldRequestMoreSearchItems()) {
                                    if (imageList.isEmpty()) moreImagesLabel.setText(R.string.more_images_text);
                                    requestInitialFeed();
                                }
                                updateSearchImagesListView(imageList);
                            }
                        });
                    }
                }
            });
        });
    }

    /**
     * Replaces feedLiveData with a fresh query (arguments 0 and 20) sorted by the algorithm named
     * in remote config.
     */
    private void requestInitialFeed() {
        feedLiveData = imageRepository.getFeed(ColoringRemoteConfig.getInstance().feedSortAlgorithm(), 0, 20);
        feedLiveData.observe(getViewLifecycleOwner(), feedObserver);
    }

    /**
     * Search paging takes priority while the image has tags and search still has a next page; only
     * otherwise is the feed paged.
     */
    private void requestMoreRecommendedImages() {
        if (imageRepository == null || imageTags == null) return;

        if (!imageTags.isEmpty() && shouldRequestMoreSearchItems()) {
            imageRepository.searchNextPage(searchLiveData);
        } else if (shouldRequestMoreFeedItems()) {
            imageRepository.searchNextPage(feedLiveData);
        }
    }

    /**
     * The filtered list becomes the adapter's search list and notifyDataSetChanged rebinds every
     * row, since positions of the label and feed rows shift with its size.
     */
    private void updateSearchImagesListView(List<LiveData<SocialImage>> socialImageList) {
        removeCurrentSocialImageFromList(socialImageList);
        searchImageList = socialImageList;
        recommendedImagesAdapter.notifyDataSetChanged();
    }

    private void updateFeedImagesListView(List<LiveData<SocialImage>> socialImageList) {
        removeCurrentSocialImageFromList(socialImageList);
        feedImageList = socialImageList;
        recommendedImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every entry whose loaded value has the on-screen image's id. The i-- re-checks the
     * index a removal shifted into: for [A, X, B] with X current, i = 1 removes X, drops back to
     * 0, and the next pass checks B at 1. Entries whose value is not loaded yet stay in the list.
     */
    private void removeCurrentSocialImageFromList(List<LiveData<SocialImage>> socialImageList) {
        for (int i = 0; i < socialImageList.size(); i++) {
            SocialImage socialImage = socialImageList.get(i).getValue();
            if(socialImage != null && socialImage.imageId.equals(currentSocialImage.imageId)) {
                socialImageList.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns until both the record and the controls row exist. Each call reinstalls the click
     * listeners, which read currentSocialImage when clicked rather than the argument passed here.
     */
    private void updateView(SocialImage socialImage) {
        if(socialImage == null || paintButton == null) return;

        moreButton.setOnClickListener(view -> showOptionsDialog());

        // The paint handler goes through SafeClickListener, built with 2000L.
        paintButton.setOnClickListener(new SafeClickListener(2000L){
            @Override
            public void onSafeClick(View v) {

                // A missing local id is derived with the community convention rule and stored on
                // the record.
                String localImageId = currentSocialImage.localImageId;
                if(localImageId == null){
                    localImageId = ContentManager.ConventionRules.imageIdForCommunityImage(currentSocialImage.imageId);
                    currentSocialImage.localImageId = localImageId;
                }

                // If nothing is stored under the recorded id, the convention id is tried too, and
                // the record is switched to it when it differs.
                ImageObject localImage = contentManager.getImageObject(localImageId, true).getValue();
                if(localImage == null){
                    String otherLocalImageID = ContentManager.ConventionRules.imageIdForCommunityImage(currentSocialImage.imageId);
                    if(otherLocalImageID.equals(localImageId) == false)
                    {
                        currentSocialImage.localImageId = otherLocalImageID;
                        localImage = contentManager.getImageObject(otherLocalImageID, true).getValue();
                    }
                }

                // A finished local painting opens the repaint-or-cancel dialog; anything else,
                // including an unfinished painting, goes straight to painting.
                boolean existsLocalImage = localImage != null && localImage.isCompleted();

                if (existsLocalImage) {
                    showBottomDialog();
                } else {
                    goToPainting();
                }
            }
        });

        loveButton.setOnClickListener(clickedView -> toggleLove(currentSocialImage));

        // Glide shows the default profile drawable while loading and when the load fails.
        RequestBuilder<Drawable> authorProfileRequest = Glide.with(getContext()).load(socialImage.authorProfilePicture)
                .placeholder(R.drawable.ic_default_profile)
                .error(R.drawable.ic_default_profile);

        authorProfileRequest.into(authorProfilePicture);

        // A blank or whitespace author name is replaced by CommunityUtils' name derived from the
        // author id; without an author id the text is "unknown".
        if(socialImage.authorId != null) {
            if(currentSocialImage.authorName == null || currentSocialImage.authorName.trim().equalsIgnoreCase("")) {
                authorName.setText(CommunityUtils.defaultNameForId(currentSocialImage.authorId));
            } else {
                authorName.setText(currentSocialImage.authorName);
            }
        }else{
            authorName.setText("unknown");
        }

        // A null count is treated as 0, and only exactly 1 uses the singular string: 0 and 5
        // format the plural string, 1 uses painted_by_one_text.
        int paintedQuantity = socialImage.repaintsCount == null ? 0 : socialImage.repaintsCount;
        String paintedQuantityString = (paintedQuantity != 1) ? String.format(getString(R.string.painted_by_quantity_text), paintedQuantity) : getString(R.string.painted_by_one_text);
        paintedQuantityText.setText(paintedQuantityString);

        if(imageTags != null && !imageTags.isEmpty())
            moreImagesLabel.setText(R.string.more_images_like_this_text);
        else
            moreImagesLabel.setText(R.string.more_images_text);

        // The love controls are refreshed only here, so a love toggle shows up once a new record
        // reaches updateView.
        updateLoveButtonState(socialImage);

        // Swaps in the local painted thumbnail whenever the record names one.
        if(socialImage.localImageId != null)
            loadLocalSocialImage(socialImage.localImageId);

        removeShimmers();
    }

    /**
     * Hides the shimmer placeholder and shows the real controls; both views belong to the controls
     * row, so nothing happens before it exists.
     */
    private void removeShimmers() {
        if (expandedViewPlaceholderShimmer != null && expandedViewControlsContainer != null) {
            expandedViewPlaceholderShimmer.setVisibility(View.GONE);
            expandedViewControlsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void goBack() {
        Navigation.findNavController(rootView).navigateUp();
    }

    /**
     * A null loved flag counts as not loved. The count text is singular only for exactly 1; null
     * formats the plural string with 0.
     */
    private void updateLoveButtonState(SocialImage socialImage) {
        int loveStringID = ((socialImage.loved != null && socialImage.loved)) ? R.string.unlove_text : R.string.love_text;
        int loveDrawableID = ((socialImage.loved != null && socialImage.loved)) ? R.drawable.ic_unlove_purple : R.drawable.ic_heart_purple_empty;
        int loveIconDrawableID = ((socialImage.loved != null && socialImage.loved)) ? R.drawable.ic_heart_full : R.drawable.ic_heart_gray_empty;
        String lovedByQuantityString = (socialImage.lovesCount != null && socialImage.lovesCount == 1) ? getString(R.string.loved_by_one_text) : String.format(getString(R.string.loved_by_quantity_text), (socialImage.lovesCount == null) ? 0 : socialImage.lovesCount);
        loveButton.setText(loveStringID);
        loveButton.setCompoundDrawablesWithIntrinsicBounds(loveDrawableID,0,0,0);
        loveIconImageView.setImageResource(loveIconDrawableID);
        lovedQuantityText.setText(lovedByQuantityString);
    }

    /**
     * Offers to restart a finished painting or to cancel, showing the painting's blueprint.
     */
    private void showBottomDialog(){

        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        View bottomSheetDialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.painting_bottom_dialog, (ViewGroup) rootView, false);

        TextView dialogTextMsg = bottomSheetDialogView.findViewById(R.id.painting_bottomDialog_msg);
        String repaintFinishedText = getResources().getString(R.string.repaint_finished_button);
        String dialogText = getResources().getString(R.string.repaint_finished_message);
        // The message's "%@" placeholder is replaced with the repaint button's label.
        dialogTextMsg.setText(dialogText.replace("%@", repaintFinishedText));

        ImageView bottomDialogImage = bottomSheetDialogView.findViewById(R.id.painting_bottomDialog_image);
        ImageObject image = contentManager.getImageObject(currentSocialImage.localImageId, true).getValue();
        // Without a local image object the method returns before the dialog is shown.
        if (image == null) return;

        Bitmap bitmap = image.loadBlueprintImage();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // Turning bitmap filtering off keeps the blueprint's pixels hard-edged when scaled.
        bitmapDrawable.getPaint().setFilterBitmap(false);
        bottomDialogImage.setImageDrawable(bitmapDrawable);

        // Restarting erases the event progress and the stored progress for this image, asks sync
        // to remove it, then opens painting, which also dismisses this dialog.
        bottomSheetDialogView.findViewById(R.id.painting_bottomDialog_repaintContainer).setOnClickListener(v -> {
            String imageID = image.getImageID();
            EventManager.getInstance().eraseImageProgression(imageID);

            contentManager.deleteProgressForSocialImage(currentSocialImage);

            List<String> list = new ArrayList<>(Collections.singletonList(imageID));
            SyncManager.getInstance()
                    .operationBuilder()
                    .removeImages(list)
                    .sendUpdates(null);

            goToPainting();
        });

        bottomSheetDialogView.findViewById(R.id.painting_bottomDialog_cancelContainer).setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();

        // design_bottom_sheet is the Material sheet container; forcing STATE_EXPANDED opens the
        // sheet at full height instead of partially.
        BottomSheetBehavior mBehavior = BottomSheetBehavior
                .from((FrameLayout)bottomSheetDialog
                        .findViewById(R.id.design_bottom_sheet));

        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Builds the unpublish and report sheet; both actions leave this screen afterwards.
     */
    private void showOptionsDialog() {

        optionsSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        View bottomSheetDialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.expanded_options_bottom_dialog, (ViewGroup) rootView, false);

        // Unpublishing records analytics, asks the repository to unpublish and returns to the
        // previous screen.
        bottomSheetDialogView.findViewById(R.id.unpublish_container).setOnClickListener(v -> {
            if (imageRepository != null) {
                ColoringAnalytics.getInstance().communityPressedUnpublish(currentSocialImage.imageId);
                imageRepository.unpublishImage(currentSocialImage.imageId);
                optionsSheetDialog.dismiss();
                goBack();
            }
        });

        bottomSheetDialogView.findViewById(R.id.report_container).setOnClickListener(v -> {
            if (imageRepository != null) {

                // With the remote flag on, reporting goes through a popup that collects a category
                // and description before anything is sent; otherwise the image is reported at
                // once.
                if (ColoringRemoteConfig.getInstance().getDSAEnabled()) {
                    optionsSheetDialog.dismiss();
                    ReportPopupFragment reportPopupFragment = new ReportPopupFragment();
                    // On submit the report is sent with the chosen category and description, the
                    // image is also reported through the repository, a confirmation snackbar is
                    // shown and the screen goes back.
                    reportPopupFragment.setReportListener((category, description) -> {
                        makeReportRequest(category, description);
                        ColoringAnalytics.getInstance().communityPressedReport(currentSocialImage.imageId);
                        imageRepository.reportImage(currentSocialImage.imageId);
                        Snackbar.make(getView(), R.string.report_success_text, Snackbar.LENGTH_SHORT).show();
                        goBack();
                    });

                    StackController.getInstance().goTo(reportPopupFragment);

                } else {
                    ColoringAnalytics.getInstance().communityPressedReport(currentSocialImage.imageId);
                    imageRepository.reportImage(currentSocialImage.imageId);
                    optionsSheetDialog.dismiss();
                    goBack();
                }
            }
        });

        // The unpublish row is shown only when the signed-in user id equals the image's author id.
        if (!CommunityManager.getInstance(getContext()).getUserId().equals(currentSocialImage.authorId)) {
            bottomSheetDialogView.findViewById(R.id.unpublish_container).setVisibility(View.GONE);
        }

        optionsSheetDialog.setContentView(bottomSheetDialogView);
        optionsSheetDialog.show();

        BottomSheetBehavior mBehavior = BottomSheetBehavior
                .from((FrameLayout) optionsSheetDialog
                        .findViewById(R.id.design_bottom_sheet));

        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Sends a content report with the author and image ids and an app version string shaped
     * "v<versionName> (Build <versionCode>)".
     */
    private void makeReportRequest(String category, String description) {
        String appVersion = "error parsing app version";
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            // When the package lookup fails, the fallback text set above is sent instead.
            appVersion = String.format(Locale.US, "v%s (Build %d)", info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException | NullPointerException ignored) {}

        ReportRequestBody requestBody = new ReportRequestBody(currentSocialImage.authorId, currentSocialImage.imageId, category, description, "image", appVersion, "Color by Number Android");
        // The callbacks are empty, so the report's outcome does not change anything on screen.
        BannedContentManager.createReport(requestBody, new ReportContentCallback() {
            @Override
            public void success() { }
            @Override
            public void failure() { }
        });
    }

    /**
     * Dismisses the repaint dialog if one exists, then does nothing unless this fragment is still
     * the current destination, which stops a second trigger after navigation has already happened.
     */
    private void goToPainting() {
        if(bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }

        NavController navController = Navigation.findNavController(rootView);
        if(navController.getCurrentDestination().getId() != R.id.expandedImageFragment){
            return;
        }

        // The placement, grid column and row, and path come from this screen's own arguments and
        // are passed on unchanged to the painting destination.
        String location = getArguments().getString(ARG_LOCATION);
        long col = getArguments().getLong(ARG_COLUMN);
        long row = getArguments().getLong(ARG_ROW);
        String path = getArguments().getString(ARG_PATH);

        ColoringAnalytics.getInstance().communityPressedRepaint(currentSocialImage == null ? "" : currentSocialImage.imageId, "ExpandedView");

        // The painting id always comes from the convention rule, not from the record's
        // localImageId.
        String imageID = ContentManager.ConventionRules.imageIdForCommunityImage(currentSocialImage.imageId);
        boolean exists = contentManager.imageExistsForSocialImage(currentSocialImage);

        // When no local image exists yet, the record takes the looked-up tags if it has none, a
        // repaint is created synchronously from the downloaded bitmap, and the repository records
        // it as repainted under that id.
        if (!exists) {
            if(currentSocialImage.tags == null && imageTags != null && !imageTags.isEmpty()){
                currentSocialImage.tags = imageTags;
            }
            contentManager.createRepaintFromCommunityImageSynchronous(currentSocialImage, loadedImage);
            imageRepository.saveImageAsRepainted(currentSocialImage, imageID);
        }

        // Counts a repaint on every navigation to painting, whether or not a local copy already
        // existed.
        imageRepository.addRepaint(currentSocialImage.imageId);

        // The painting action belongs to the main menu graph, so it is sent to the main nav
        // controller from NavigationUtils; an IllegalArgumentException from navigate is swallowed.
        MainMenuFragmentDirections.ActionMainMenuFragmentToPaintingFragment actionToPainting =
                MainMenuFragmentDirections.actionMainMenuFragmentToPaintingFragment(imageID, location, col, row, path);
        try {
            NavController mainNavController = NavigationUtils.getMainNavController(getActivity());
            mainNavController.navigate(actionToPainting);
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * Picks unlike or like from the current loved flag (null counts as not loved) and records the
     * matching analytics event; the button itself is not changed here.
     */
    private void toggleLove(SocialImage socialImage) {
        if (imageRepository == null)
            return;

        if(socialImage.loved != null && socialImage.loved){
            ColoringAnalytics.getInstance().communityPressedUnlove(socialImage.imageId);
            imageRepository.unlikeImage(socialImage.imageId);
        }else{
            ColoringAnalytics.getInstance().communityPressedLove(socialImage.imageId);
            imageRepository.likeImage(socialImage.imageId);
        }

    }

    /**
     * Only SUCCESS emissions are handled. A successful null record means the image no longer
     * exists, so the screen goes back; otherwise the record is stored, analytics is sent, the
     * controls are refreshed and the tag lookup runs again.
     */
    private Observer<Resource<SocialImage>> socialImageObserver = resource -> {
        if (resource.status == Resource.Status.SUCCESS) {
            if (resource.data == null) {
                goBack();
                return;
            }

            currentSocialImage = resource.data;
            ColoringAnalytics.getInstance().communityLoadedExpandedImage(currentSocialImage.imageId);
            updateView(currentSocialImage);
            listRecommendedImages();

            removeShimmers();
        }
    };

    /**
     * Each successful feed emission replaces the feed list, with a missing image list treated as
     * empty.
     */
    private Observer<Resource<Feed>> feedObserver = resource -> {
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            List<LiveData<SocialImage>> imageList = (resource.data.imageList != null) ? resource.data.imageList : Collections.emptyList();
            updateFeedImagesListView(imageList);
        }
    };

    /**
     * Does nothing when the content manager has no object for the id. The thumbnail callback
     * ignores results for a different requested image, falls back to the network image when
     * loading did not complete, and greys the view with a zero-saturation matrix when asked to.
     */
    private void loadLocalSocialImage(String imageId) {
        ImageObject imageObject = contentManager.getImageObject(imageId, true).getValue();
        if (imageObject == null) return;

        imageObject.loadThumbnailCBN((loadCompleted, bitmap, shouldApplyGreyScale, requestedImage) -> {
            if(imageObject.equals(requestedImage) == false)
                return;

            if(loadCompleted == false)
            {
                // Fall back to the network image
                picasso.load(expandedImageUrl).into(loadTarget);
                return;
            }

            if (shouldApplyGreyScale) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                expandedImageView.setColorFilter(filter);
            } else {
                expandedImageView.setColorFilter(null);
            }
            expandedImageView.setImageDrawable(bitmap);
            // A drawn local thumbnail is enough to let the postponed enter transition run.
            startPostponedEnterTransition();
        },expandedImageView);
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a load whose
     * target is collected never calls back.
     */
    private Target loadTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

            // Drawing without anti-aliasing or bitmap filtering keeps the pixel art's edges sharp.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(expandedImageView.getResources(), bitmap);
            bitmapDrawable.setAntiAlias(false);
            bitmapDrawable.getPaint().setFilterBitmap(false);
            expandedImageView.setImageDrawable(bitmapDrawable);
            expandedImageView.setColorFilter(null);

            // When the repository knows a local copy, its thumbnail replaces the network bitmap.
            // Otherwise the network image is greyed unless the record is present and its author
            // matches the signed-in social id, and the transition starts from this bitmap.
            LiveData<SocialImage> imageInfo = imageRepository.getLocalImage(expandedImageId);
            if(imageInfo.getValue() != null && imageInfo.getValue().localImageId != null) {
                loadLocalSocialImage(imageInfo.getValue().localImageId);
            } else {
                if(currentSocialImage == null || CommunityManager.socialId().equalsIgnoreCase(currentSocialImage.authorId) == false) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    expandedImageView.setColorFilter(filter);
                }
                startPostponedEnterTransition();
                hasRequestedTransition = true;
            }

            // Below Lollipop there is no transition listener to trigger the fetch, so it starts
            // here.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                retrieveImageInfo();
            }

            loadedImage = bitmap;

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            // A failed load still starts the postponed transition and marks it requested, so the
            // screen does not wait on an image that will never arrive.
            startPostponedEnterTransition();
            hasRequestedTransition = true;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                retrieveImageInfo();
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };

    /**
     * Cell love and unlove requests record analytics and go straight to the repository.
     */
    @Override
    public void requestLikeImage(SocialImage socialImage, SocialImageHolder holder) {
        if (imageRepository == null)
            return;

        ColoringAnalytics.getInstance().communityPressedLove(socialImage.imageId);
        imageRepository.likeImage(socialImage.imageId);
    }

    @Override
    public void requestUnlikeImage(SocialImage socialImage, SocialImageHolder holder) {
        if (imageRepository == null)
            return;

        ColoringAnalytics.getInstance().communityPressedUnlove(socialImage.imageId);
        imageRepository.unlikeImage(socialImage.imageId);
    }

    /**
     * A tapped cell opens another instance of this screen for its image, passing the cell's
     * placement, grid position and the path "SocialCell:Repaint".
     */
    @Override
    public NavDirections getNextDirection(SocialImageHolder holder) {
        SocialImage socialImage = holder.getCurrentSocialImage();
        return ExpandedImageFragmentDirections.actionExpandedImageFragmentSelf(socialImage.imageId,
                socialImage.url,
                holder.getPlacement(),
                holder.getGridColumn(),
                holder.getGridRow(),
                "SocialCell:Repaint");
    }

    /**
     * Clears this screen's transition name so only the tapped cell, not the large image, takes
     * part in the next shared-element transition.
     */
    @Override
    public void onSocialItemClicked(SocialImageHolder holder) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            expandedImageView.setTransitionName("");

        }
    }

    /**
     * Row layout: position 0 is the controls row, positions 1 to n are the n search results, n + 1
     * is the label when search is not empty, and feed results follow. With 3 search and 4 feed
     * images: 0 controls, 1 to 3 search, 4 label, 5 to 8 feed.
     */
    public class RecommendedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final String PLACEMENT = "ExpandedImage";

        private SocialImageHolder.SocialRequestHandler requestHandler;
        private SocialImageHolder.SocialNavDirectionHandler nextNavDirectionHandler;
        private SocialImageHolder.SocialClickHandler clickHandler;

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private static final int CONTROLS_VIEW_TYPE = 0;
        private static final int SEARCH_ITEMS_VIEW_TYPE = 1;
        private static final int FEED_ITEMS_VIEW_TYPE = 2;
        private static final int LABEL_VIEW_TYPE = 3;

        /**
         * As an inner class it creates the fragment's two lists, so they are non-null before the
         * first layout pass and before getSpanSize reads them.
         */
        public RecommendedImagesAdapter(SocialImageHolder.SocialRequestHandler requestHandler, SocialImageHolder.SocialNavDirectionHandler nextNavDirectionHandler, SocialImageHolder.SocialClickHandler clickHandler) {
            searchImageList = new ArrayList<>();
            feedImageList = new ArrayList<>();
            this.requestHandler = requestHandler;
            this.nextNavDirectionHandler = nextNavDirectionHandler;
            this.clickHandler = clickHandler;
        }

        /**
         * With no search results, every position after 0 is a feed row and no label row exists.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return CONTROLS_VIEW_TYPE;
            } else if (searchImageList.isEmpty()) { // search results list is empty
                return FEED_ITEMS_VIEW_TYPE;
            } else if (position <= searchImageList.size()) { // search results position
                return SEARCH_ITEMS_VIEW_TYPE;
            } else if (position == searchImageList.size() + 1) {
                return LABEL_VIEW_TYPE;
            } else {
                return FEED_ITEMS_VIEW_TYPE;
            }
        }

        /**
         * Creating the controls row also binds the fragment's control fields through
         * setupControlsViews. The default branch builds a label row for any unknown type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case SEARCH_ITEMS_VIEW_TYPE:
                case FEED_ITEMS_VIEW_TYPE:
                    viewHolder = SocialImageHolder.newInstance(parent,requestHandler);
                    ((SocialImageHolder)viewHolder).setNextNavDirectionHandler(nextNavDirectionHandler);
                    ((SocialImageHolder)viewHolder).setSocialItemClickHandler(clickHandler);
                    break;
                case LABEL_VIEW_TYPE:
                default:
                    View labelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_images_label_item, parent, false);
                    viewHolder = new LabelItemViewHolder(labelView);
                    break;
                case CONTROLS_VIEW_TYPE:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expanded_view_controls, parent, false);
                    viewHolder = new ExpandedControlsViewHolder(view);
                    setupControlsViews(viewHolder.itemView);
                    break;
            }
            return viewHolder;
        }

        public class ExpandedControlsViewHolder extends RecyclerView.ViewHolder {

            ExpandedControlsViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class LabelItemViewHolder extends RecyclerView.ViewHolder {

            LabelItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The row and column reported to each cell use the communitySpanCount integer
            // resource, not the grid's column count.
            int spanCount = holder.itemView.getResources().getInteger(R.integer.communitySpanCount);

            if (holder.getItemViewType() == FEED_ITEMS_VIEW_TYPE) {
                SocialImageHolder imageHolder = (SocialImageHolder) holder;
                imageHolder.prepareForReuse();
                // Skips the controls row plus the search block and its label when present: with 3
                // search results, position 5 maps to 5 - 4 - 1 = 0; with none, position 1 maps to
                // 0.
                int feedPositionNormalized = position -
                        (searchImageList.isEmpty() ? 0 : (searchImageList.size() + 1))
                        - 1;
                LiveData<SocialImage> data = feedImageList.get(feedPositionNormalized);
                // The previous observation on this holder is dropped before the new LiveData is
                // recorded and observed, so a reused holder is not updated by its old item.
                removeObserversFromHolder(imageHolder);
                observedImages.put(imageHolder, data);
                data.observe(getViewLifecycleOwner(), socialImage -> {
                    // A null value means the image went away. Removal is posted so it runs after
                    // the current callback, and the index is looked up again at that time because
                    // the list may have changed; the notified position uses the same offsets as
                    // the binding.
                    if (socialImage == null) {
                        rootRecyclerView.post(() -> {
                            int index = feedImageList.indexOf(data);
                            if (index < 0) return;
                            notifyItemRemoved(1 + (searchImageList.isEmpty() ? 0 : (searchImageList.size() + 1)) + index);
                            feedImageList.remove(index);
                        });
                    } else {
                        // Row and column come from the adapter position at bind time: spanCount 2
                        // and position 5 give row 2, column 1.
                        imageHolder.setupImageCell(socialImage, PLACEMENT, position / spanCount, position % spanCount);
                    }
                });
            } else if (holder.getItemViewType() == SEARCH_ITEMS_VIEW_TYPE) {
                SocialImageHolder imageHolder = (SocialImageHolder) holder;
                imageHolder.prepareForReuse();
                // Search rows start right after the controls row, hence position - 1.
                LiveData<SocialImage> data = searchImageList.get(position - 1);
                removeObserversFromHolder(imageHolder);
                observedImages.put(imageHolder, data);
                data.observe(getViewLifecycleOwner(), socialImage -> {
                    if (socialImage == null) {
                        rootRecyclerView.post(() -> {
                            int index = searchImageList.indexOf(data);
                            if (index < 0) return;
                            // The controls row is the only row before the search block, so search
                            // index i sits at adapter position 1 + i.
                            notifyItemRemoved(1 + index);
                            searchImageList.remove(index);
                        });
                    } else {
                        imageHolder.setupImageCell(socialImage, PLACEMENT, position / spanCount, position % spanCount);
                    }
                });
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if(holder instanceof SocialImageHolder){
                removeObserversFromHolder((SocialImageHolder) holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            if(holder instanceof SocialImageHolder){
                removeObserversFromHolder((SocialImageHolder)holder);
            }
            return super.onFailedToRecycleView(holder);
        }

        /**
         * Weak keys let holders the RecyclerView discards drop out of the map on their own.
         */
        private final Map<SocialImageHolder, LiveData<SocialImage>> observedImages = new WeakHashMap<>();

        /**
         * Removes every observer this view owner has on the LiveData this holder was last bound
         * to, not just the one added by this holder.
         */
        private void removeObserversFromHolder(SocialImageHolder holder) {
            LiveData<SocialImage> imageLiveData = observedImages.remove(holder);
            if(imageLiveData != null){
                imageLiveData.removeObservers(getViewLifecycleOwner());
            }
        }

        @Override
        public int getItemCount() {
            // The label row is counted only when both lists are non-empty. For 3 search and 4 feed
            // images: 4 + 3 + 1 + 1 = 9; with no search results and 4 feed images, 4 + 0 + 1 + 0 =
            // 5.
            int labelOffset = (!feedImageList.isEmpty() && !searchImageList.isEmpty()) ? 1 : 0;
            return feedImageList.size() + searchImageList.size() + 1 + labelOffset;
        }
    }

}
