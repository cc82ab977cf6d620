/*
 * Shows the user's shareable images in a grid, split into a ready-to-share group of completed
 * images and an unfinished group, below one or two banner cells that lead to importing or drawing.
 * A LiveData list from ContentManager feeds the observer in loadImages, which sorts the entries
 * into finishedImages and unfinishedImages and then refreshes the adapter and the empty state. The
 * adapter turns each position into a banner, header or image cell using those two lists and
 * beforeCount. It binds each image cell to its own LiveData and keeps one unbinder per holder, so
 * a recycled holder drops its old observer. The fragment also serves ImageHolder as the provider
 * of navigation actions and extras.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.Menu.Community.Items.CanvasBannerViewHolder;
import com.oblalio.colorbynumberandroid.Menu.Community.Items.ImportBannerViewHolder;
import com.oblalio.colorbynumberandroid.Menu.Community.Items.TitleSubtitleViewHolder;
import com.oblalio.colorbynumberandroid.Menu.Image.ImageHolder;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NavigationUtils;
import com.oblalio.colorbynumberandroid.View.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareYourImageFragment extends BaseFragment implements ImageHolder.OpenPaintingActionProvider, ImageHolder.OpenPaintingExtraProvider {

    private ShareYourImageViewModel mViewModel;
    private View rootView;
    private ImageButton backButton;
    private RecyclerView imagesRecyclerView;
    private ViewGroup emptyContainer;
    /**
     * Height and overscroll mode as set in the layout, captured in bindVariables before
     * updateEmptyState can change them, so the non-empty state can restore them.
     */
    private int recyclerHeight;
    private int recyclerOverScrollMode;

    /**
     * Maps each bound image holder to a Runnable that removes the observer attached at its last
     * bind; onBindViewHolder runs and replaces this entry on every rebind.
     */
    final Map<RecyclerView.ViewHolder, Runnable> imageUnbinders = new HashMap<>();

    LiveData<List<LiveData<ImageObject>>> shareableImagesLiveData = null;

    /**
     * Only the loadImages observer fills these lists. Every adapter position, count and view type
     * is derived from them, and each change is followed by notifyDataSetChanged.
     */
    final List<LiveData<ImageObject>> unfinishedImages = new ArrayList<>();
    final List<LiveData<ImageObject>> finishedImages = new ArrayList<>();

    /**
     * Number of banner cells at the top: the import banner always, plus the canvas banner when
     * remote config reports the canvas as available. It is read once, when the fragment is
     * constructed.
     */
    int beforeCount = ColoringRemoteConfig.getInstance().isCanvasAvailable() ? 2 : 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.share_your_image_fragment, container, false);

        // Views are looked up first because the listeners, the observer and the adapter setup all
        // use them.
        bindVariables();
        setupListeners();
        loadImages();
        setupRecyclerView();

        return rootView;
    }

    private void bindVariables() {
        backButton = rootView.findViewById(R.id.backButton);
        imagesRecyclerView = rootView.findViewById(R.id.contentRecyclerView);
        emptyContainer = rootView.findViewById(R.id.emptyContainer);
        recyclerHeight = imagesRecyclerView.getLayoutParams().height;
        recyclerOverScrollMode = imagesRecyclerView.getOverScrollMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinders refer to holders of the destroyed view; the observers themselves are tied
        // to the view lifecycle owner, so LiveData removes them when that owner is destroyed.
        imageUnbinders.clear();
    }

    private void loadImages() {
        // load
        shareableImagesLiveData = Get.get(ContentManager.class).getShareableImages();
        // bind to the androidx.lifecycle
        shareableImagesLiveData.observe(getViewLifecycleOwner(), (List<LiveData<ImageObject>> list) -> {
            // Each emission rebuilds both groups from scratch.
            unfinishedImages.clear();
            finishedImages.clear();
            // Entries whose LiveData holds no value yet are dropped, as are images whose ID
            // contains "FrontCamera"; the rest go to the finished or unfinished group according to
            // isCompleted.
            for (LiveData<ImageObject> data : list) {
                ImageObject value = data.getValue();
                if (value == null) {
                    // skip entries without a value
                } else if (!value.getImageID().contains("FrontCamera")) {
                    if (value.isCompleted()) {
                        finishedImages.add(data);
                    } else {
                        unfinishedImages.add(data);
                    }
                }
            }
            // A list that arrives after the first layout is shown too.
            adapter.notifyDataSetChanged();
            updateEmptyState();
        });
    }

    private void setupRecyclerView() {
        imagesRecyclerView.setAdapter(adapter);
        GridLayoutManager manager = (GridLayoutManager) imagesRecyclerView.getLayoutManager();
        // Banner and header cells (any type other than 0) span the full row of communitySpanCount
        // columns; each image cell takes one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (imagesRecyclerView.getAdapter().getItemViewType(position) != 0) {
                    return getResources().getInteger(R.integer.communitySpanCount);
                } else {
                    return 1;
                }
            }
        });
        // The empty state follows the list contents and is refreshed on every emission.
        updateEmptyState();
    }

    /**
     * When both lists are empty, the recycler shrinks to wrap its content, which leaves only the
     * banners, overscroll is turned off and the empty container is shown. Otherwise the height and
     * overscroll mode saved in bindVariables are restored and the empty container is hidden.
     */
    private void updateEmptyState() {
        ViewGroup.LayoutParams layoutParams = imagesRecyclerView.getLayoutParams();
        if (unfinishedImages.isEmpty() && finishedImages.isEmpty()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imagesRecyclerView.setLayoutParams(layoutParams);
            imagesRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = recyclerHeight;
            imagesRecyclerView.setLayoutParams(layoutParams);
            imagesRecyclerView.setOverScrollMode(recyclerOverScrollMode);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener((View view) -> {
            ColoringAnalytics.getInstance().pressedBackFrom(ShareYourImageFragment.class.getSimpleName());
            NavigationUtils.safeParentNavigateUp(view, R.id.shareYourImageFragment);
        });
    }


    /**
     * Position layout, e.g. beforeCount 2, three finished and two unfinished images: 0 import
     * banner, 1 canvas banner, 2 ready header, 3 to 5 finished, 6 unfinished header, 7 and 8
     * unfinished, for a count of 9. A group with no images gets no header either.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // View types come from getItemViewType: 1 is a header, 2 the import banner, 3 the
            // canvas banner and anything else an image cell.
            switch (viewType) {
                case 1:
                    return TitleSubtitleViewHolder.newInstance(parent);
                case 2:
                    return ImportBannerViewHolder.newInstance(parent);
                case 3:
                    return CanvasBannerViewHolder.newInstance(parent);
                default:
                    return ImageHolder.newInstance(parent, true, true);

            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1:
                    TitleSubtitleViewHolder itemCategoryViewHolder = (TitleSubtitleViewHolder) holder;
                    // Once the banners are removed, index 0 is the ready header when finished
                    // images exist; any other header is the unfinished one, e.g. position 6 in the
                    // layout above becomes 4.
                    position -= beforeCount;
                    if (!finishedImages.isEmpty() && position == 0) {
                        itemCategoryViewHolder.setTitle(getString(R.string.ready_to_share_category_title));
                        itemCategoryViewHolder.setSubtitle(getString(R.string.ready_to_share_category_description));
                    } else {
                        itemCategoryViewHolder.setTitle(getString(R.string.unfinished_category_title));
                        itemCategoryViewHolder.setSubtitle(getString(R.string.unfinished_category_description));
                    }
                    break;
                case 2:
                    holder.itemView.findViewById(R.id.importButton).setOnClickListener(v -> {
                        ColoringAnalytics.getInstance().pressedImportBanner("ShareYourImage");
                        // With the canvas available, import goes to the pixelfy destination;
                        // otherwise the import screen is opened and this screen's parent navigates
                        // up.
                        if (ColoringRemoteConfig.getInstance().isCanvasAvailable()) {
                            ShareYourImageFragmentDirections.ActionShareYourImageFragmentToPixelfyFragment navDirections = ShareYourImageFragmentDirections.actionShareYourImageFragmentToPixelfyFragment();
                            try {
                                // Navigation errors of these two kinds are swallowed, and the tap
                                // then does nothing.
                                Navigation.findNavController(v).navigate(navDirections);
                            } catch (IllegalStateException | IllegalArgumentException e) {

                            }
                        } else {
                            NavigationUtils.goToImport(v);
                            NavigationUtils.safeParentNavigateUp(v, R.id.shareYourImageFragment);
                        }
                    });
                    break;
                case 3:
                    holder.itemView.findViewById(R.id.drawButton).setOnClickListener((view) -> {
                        ColoringAnalytics.getInstance().pressedCreateCanvas("ShareYourImage");
                        // observeForever must be called on the main thread, so the lookup is
                        // posted to the main-thread executor.
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            final LiveData<Integer> drawingCount = Get.get(ContentManager.class).getDrawingCount();
                            drawingCount.observeForever(new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer count) {
                                    NavDirections navDirections;
                                    // With no drawings yet, the size popup appears only when the
                                    // configured threshold is non-negative and not above the
                                    // canvases created so far. E.g. threshold 2 with 1 created
                                    // opens the canvas directly and raises the count to 2, so the
                                    // next time shows the popup. A negative threshold never shows
                                    // it, and existing drawings lead to the collection.
                                    if (count == 0) {
                                        if (ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector() >= 0 && ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector() <= EventManager.getInstance().getTimesCreatedCanvas()) {
                                            navDirections = ShareYourImageFragmentDirections.actionShareYourImageFragmentToCanvasSizePopupFragment();
                                        } else {
                                            navDirections = ShareYourImageFragmentDirections.actionShareYourImageFragmentToCanvasFragment(null);
                                            EventManager.getInstance().increaseTimesCreatedCanvas();
                                        }
                                    } else {
                                        navDirections = ShareYourImageFragmentDirections.actionShareYourImageFragmentToDrawCollectionFragment();
                                    }
                                    try {
                                        Navigation.findNavController(view).navigate(navDirections);
                                    } catch (IllegalStateException | IllegalArgumentException e) {
                                    }
                                    // The observer removes itself after its first value, so each
                                    // tap navigates at most once and no forever-observer stays
                                    // registered.
                                    drawingCount.removeObserver(this);
                                }
                            });
                        });
                    });
                    break;
                default:
                    ImageHolder hold = (ImageHolder) holder;
                    // The observer from this holder's previous bind is detached before a new one
                    // is attached.
                    Runnable previousUnbinder = imageUnbinders.remove(holder);
                    if (previousUnbinder != null) {
                        previousUnbinder.run();
                    }
                    hold.setActionProvider(ShareYourImageFragment.this);
                    holder.itemView.setOnClickListener(hold::handleClick);
                    // Image index mapping, e.g. beforeCount 2 and three finished: position 3
                    // becomes 1, giving finishedImages.get(0), and position 5 gives get(2).
                    // Indices start at 1 because the group header takes 0.
                    position -= beforeCount;
                    LiveData<ImageObject> imageLiveData = null;
                    if (!finishedImages.isEmpty() && position <= finishedImages.size()) {
                        imageLiveData = finishedImages.get(position - 1);
                    }
                    // Skip the finished group and its header; with two unfinished, position 7
                    // gives 7-2-4 = 1 and unfinishedImages.get(0). When the finished group is
                    // empty, nothing is skipped.
                    position -= !finishedImages.isEmpty() ? finishedImages.size() + 1 : 0;
                    if (imageLiveData == null && !unfinishedImages.isEmpty() && position <= unfinishedImages.size()) {
                        imageLiveData = unfinishedImages.get(position - 1);
                    }
                    // A cell whose LiveData has no value at bind time is left unbound and gets no
                    // unbinder.
                    if (imageLiveData != null && imageLiveData.getValue() != null) {
                        LiveData<ImageObject> finalImageLiveData = imageLiveData;
                        androidx.lifecycle.Observer<ImageObject> cellObserver = object -> {
                            // A null value removes every observer of this LiveData owned by the
                            // view lifecycle, not only this cell's.
                            if (object == null) {
                                // stop observing once the image is gone
                                finalImageLiveData.removeObservers(ShareYourImageFragment.this.getViewLifecycleOwner());
                            } else {
                                hold.setupImageCell(object, false, false, "ShareYourImage", -1L, -1L);
                            }
                        };
                        imageLiveData.observe(getViewLifecycleOwner(), cellObserver);
                        // Stored so that the next bind of this holder removes exactly this
                        // observer.
                        imageUnbinders.put(holder, () -> finalImageLiveData.removeObserver(cellObserver));
                    }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Banner positions map to types 2 and 3 in order; with beforeCount 1, only the import
            // banner (type 2) appears.
            if (position < beforeCount) {
                return position + 2;
            }
            if (!finishedImages.isEmpty() && position == beforeCount) {
                return 1;
            }
            // Shifting past the finished group lets the unfinished header be tested at the same
            // beforeCount position.
            position -= !finishedImages.isEmpty() ? finishedImages.size() + 1 : 0;
            if (!unfinishedImages.isEmpty() && position == beforeCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // Each non-empty group adds one cell for its header.
            return beforeCount + (unfinishedImages.isEmpty() ? 0 : unfinishedImages.size() + 1) + (finishedImages.isEmpty() ? 0 : finishedImages.size() + 1);
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ShareYourImageViewModel.class);
    }

    @NonNull
    @Override
    public NavDirections actionToPixelImage(@NonNull String imageId, String placement, Long gridColumn, Long gridRow, String path) {
        // Opening a pixel image from a cell leads to the painting destination with all the given
        // arguments.
        return ShareYourImageFragmentDirections.actionShareYourImageFragmentToPaintingFragment(imageId, placement, gridColumn, gridRow, path);
    }

    @NonNull
    @Override
    public NavDirections actionToCanvasImage(@NonNull String drawId) {
        return ShareYourImageFragmentDirections.actionShareYourImageFragmentToCanvasFragment(drawId);
    }

    @Override
    public NavDirections actionToPaintingImage(@NonNull String imageId, String placement, Long gridColumn, Long gridRow, String path) {
        // No painting-image action is offered from this screen, so null is returned.
        return null;
    }

    @NonNull
    @Override
    public NavDirections actionToShare(@NonNull String drawId) {
        // Sharing first logs the opening of the tag screen and then leads to tagging the drawing.
        ColoringAnalytics.getInstance().openedTagScreen(drawId, "ShareYourImage");
        return ShareYourImageFragmentDirections.actionShareYourImageFragmentToTagYourImageFragment(drawId);
    }

    @Nullable
    @Override
    public Navigator.Extras extrasToPixelImage(ImageHolder imageHolder, @NonNull String imageId) {
        // These four providers return no navigator extras for any destination.
        return null;
    }

    @Nullable
    @Override
    public Navigator.Extras extrasToCanvasImage(ImageHolder imageHolder, @NonNull String drawId) {
        return null;
    }

    @Nullable
    @Override
    public Navigator.Extras extrasToPaintingImage(ImageHolder imageHolder, @NonNull String imageId) {
        return null;
    }

    @Nullable
    @Override
    public Navigator.Extras extrasToShare(ImageHolder imageHolder, @NonNull String drawId) {
        return null;
    }

}
