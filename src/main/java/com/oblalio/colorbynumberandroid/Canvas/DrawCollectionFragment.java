/*
 * Shows the user's drawings in a RecyclerView whose first cell starts a new drawing and whose
 * other cells each bind one LiveData<ImageObject> from the content manager's drawing list. The
 * list is observed for each view. Each new list is diffed against the current snapshot by object
 * identity, and the changes go through DrawCollectionFragmentListUpdateCallback, which shifts
 * positions past the first cell. When the view is created, the previous navigation destination
 * decides whether a survey, rating, interstitial or rewarded popup runs. Cell clicks and
 * context-menu items open canvas, painting and share destinations through a navigate wrapper that
 * swallows navigation exceptions.
 */
package com.oblalio.colorbynumberandroid.Canvas;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Canvas.ViewHolders.NewDrawViewHolder;
import com.oblalio.colorbynumberandroid.Coloring.ColoringFragment;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.GDPR.GDPRFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.BlockingFragment;
import com.oblalio.colorbynumberandroid.Menu.Image.ImageHolder;
import com.oblalio.colorbynumberandroid.Menu.MainMenuViewModel;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Rating.RatingPopupManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Share.ShareFragment;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Also serves as the ImageHolder action provider, so image cells build their navigation directions
 * from this fragment's graph actions.
 */
public class DrawCollectionFragment extends Fragment implements ImageHolder.OpenPaintingActionProvider {
    private static final String TAG = "DrawCollectionFragment";
    public static DrawCollectionFragment newInstance() {
        return new DrawCollectionFragment();
    }
    /**
     * Placement label passed to analytics calls and to every image cell.
     */
    public static final String PLACEMENT =  "DrawCollection";

    private LiveData<List<LiveData<ImageObject>>> imageListLiveData = null;
    /**
     * Snapshot the adapter reads. It starts empty, so before the first emission the grid shows
     * only the new-draw cell.
     */
    private List<LiveData<ImageObject>> imageList = Collections.emptyList();

    private RecyclerView recyclerView;
    private RewardedViewModel rewardedViewModel;
    /**
     * Set by checkSourceFragment, then consumed and cleared in onViewCreated so the popups run
     * once for each arrival.
     */
    private String showInterstitialFrom;
    private View rootView;

    /**
     * Position 0 is the new-draw cell (view type 0) and position p above 0 maps to imageList[p -
     * 1] (type 1). For example, with three drawings the count is 4 and position 2 shows
     * imageList[1].
     */
    RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        // Maps each holder to a Runnable that detaches the observer it attached last. A recycled
        // holder is unhooked from its old LiveData before it is rebound. Weak keys let entries go
        // once a holder is collected.
        private final Map<RecyclerView.ViewHolder, Runnable> boundObservers = new WeakHashMap<>();
        // Stable ids keyed by LiveData instance. They start at 1 because id 0 is reserved for the
        // new-draw cell.
        private final Map<LiveData<ImageObject>, Long> itemIds = new WeakHashMap<>();
        private long nextItemId = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return NewDrawViewHolder.newInstance(parent);
            } else {
                return ImageHolder.newInstance(parent, true);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                // The size selector opens only when the remote value is non-negative and no
                // greater than the number of canvases already created. With a value of 2, three
                // prior canvases open the selector, one prior canvas goes straight to a blank
                // canvas, and a value of -1 always goes straight there.
                if (ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector() >= 0 &&
                    ColoringRemoteConfig.getInstance().drawsCreatedBeforeShowCanvasSizeSelector() <= EventManager.getInstance().getTimesCreatedCanvas()) {
                    holder.itemView.setOnClickListener(mV -> {
                        ColoringAnalytics.getInstance().pressedCreateCanvas(PLACEMENT);
                        NavDirections action = DrawCollectionFragmentDirections.actionDrawCollectionFragmentToCanvasSizePopupFragment();
                        safeNavigate(action);
                    });
                } else {
                    holder.itemView.setOnClickListener(mV -> {
                        ColoringAnalytics.getInstance().pressedCreateCanvas(PLACEMENT);
                        NavDirections action = DrawCollectionFragmentDirections.actionDrawCollectionFragmentToCanvasFragment(null);
                        // The creation counter is bumped only on this direct path, so each direct
                        // creation moves the user one step closer to the selector threshold.
                        EventManager.getInstance().increaseTimesCreatedCanvas();
                        safeNavigate(action);
                    });
                }
            } else {
                // Subtract the new-draw cell to index into imageList.
                final int imageIndex = position - 1;
                final ImageHolder imageHolder = (ImageHolder)holder;
                // Grid coordinates for the cell come from the span count: with 3 columns,
                // imageIndex 7 gives row 2, column 1.
                final int columns = holder.itemView.getResources().getInteger(R.integer.communitySpanCount);
                final LiveData<ImageObject> imageLiveData = imageList.get(imageIndex);

                // Detach whatever this holder observed before. Otherwise a recycled holder would
                // keep receiving updates from its previous drawing and could show the wrong image.
                final Runnable previousUnbind = boundObservers.remove(holder);
                if (previousUnbind != null) {
                    previousUnbind.run();
                }
                // Reset before observing, because observe can deliver a current value right away
                // while the view lifecycle is active.
                imageHolder.prepareForReuse();
                final Observer<ImageObject> observer = imageObject -> {
                    // A null value removes every observer that the view lifecycle owner holds on
                    // this LiveData, not just this one, and leaves the cell as prepareForReuse
                    // left it.
                    if(imageObject == null) {
                        imageLiveData.removeObservers(getViewLifecycleOwner());
                        return;
                    }
                    imageHolder.setupImageCell(imageObject, false, true, PLACEMENT, imageIndex/columns, imageIndex%columns);
                };
                imageLiveData.observe(getViewLifecycleOwner(), observer);
                // Record how to undo this binding for the next bind of the same holder.
                boundObservers.put(holder, () -> imageLiveData.removeObserver(observer));
                imageHolder.setActionProvider(DrawCollectionFragment.this);
                imageHolder.itemView.setOnClickListener(imageHolder::handleClick);
            }
        }

        @Override
        public int getItemCount() {
            // Never zero: the new-draw cell is always present, even when the list is empty.
            return imageList.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            if (position == 0) {
                return 0;
            }
            final LiveData<ImageObject> key = imageList.get(position - 1);
            Long id = itemIds.get(key);
            if (id == null) {
                // Ids are assigned lazily and kept per LiveData, so a drawing that moves in the
                // list keeps its id and RecyclerView can animate it instead of rebinding it as
                // new.
                id = nextItemId++;
                itemIds.put(key, id);
            }
            return id;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    };

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must happen before the adapter is attached in onCreateView, because RecyclerView
        // rejects changing stable ids once the adapter has observers.
        adapter.setHasStableIds(true);
        // Scoped to the activity, so the rewarded popup fragment sees the same flag that
        // showBackToMenuPopups sets.
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.draw_collection_fragment, container, false);
        setupRecyclerView();
        setupListeners();

        // Held until the first global layout of the list, where setupRecyclerView's listener
        // starts the transition.
        postponeEnterTransition();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the next line, which overwrites the shared destination id that
        // checkSourceFragment reads to learn where the user came from.
        checkSourceFragment();
        MainMenuViewModel.currentDestinationId.postValue(R.id.drawCollectionFragment);

        if (showInterstitialFrom != null) {
            showBackToMenuPopups(showInterstitialFrom);
            showInterstitialFrom = null;
        }
    }

    private void checkSourceFragment() {
        int id = MainMenuViewModel.currentDestinationId.getValue();

        // Only canvas, painting (both variants) and share destinations trigger exit popups. Any
        // other source leaves the field unchanged.
        switch(id) {
            case R.id.canvasFragment:
                showInterstitialFrom = CanvasFragment.class.toString();
                break;
            case R.id.paintingFragment:
                showInterstitialFrom = ColoringFragment.class.toString();
                break;
            case R.id.paintingFragmentOpen:
                showInterstitialFrom = ColoringFragment.class.toString();
                break;
            case R.id.shareFragment:
                showInterstitialFrom = ShareFragment.class.toString();
                break;
            default:
                break;
        }
    }

    /**
     * Precedence is survey popup, then rating, then the exit interstitial with a rewarded
     * fallback. Nothing runs without an activity or when a GDPR or blocking fragment is on top of
     * the stack. The offline block at the end runs after whichever popup path was taken.
     */
    public void showBackToMenuPopups(String fromFragment) {
        final StackController stackController = StackController.getInstance();
        final Fragment fragment = stackController.top();
        final MainActivity activity = (MainActivity) getActivity();

        if (activity == null) { return; }
        if (fragment instanceof GDPRFragment || fragment instanceof BlockingFragment) { return; }

        final RatingPopupManager ratingPopupManager = RatingPopupManager.getInstance(activity);
        final boolean shouldShowSurveyPopup = ratingPopupManager.shouldShowSurveyPopup(fromFragment);
        final boolean shouldShowRating = ratingPopupManager.shouldShowRating();
        if (shouldShowSurveyPopup) {
            ratingPopupManager.showSurveyPopupIfNecessary(activity, fromFragment);
        } else if (shouldShowRating) {
            ratingPopupManager.showRatingPopup(stackController, activity);
        } else {
            // Painting exits use the ExitPainting spaces by default, while share and canvas exits
            // switch to their own remote flag and ad and rewarded spaces.
            boolean shouldShowAds = ColoringRemoteConfig.getInstance().getAdsOnExitPainting();
            String adSpace = "ExitPainting";
            String rewardedSpace = "ExitPainting";

            if (fromFragment.equals(ShareFragment.class.toString())) {
                shouldShowAds = ColoringRemoteConfig.getInstance().getAdsOnExitSharing();
                adSpace = "ExitShare";
                rewardedSpace = "rewardedOnExitShare";
            } else if (fromFragment.equals(CanvasFragment.class.toString())) {
                shouldShowAds = ColoringRemoteConfig.getInstance().getAdsOnExitCanvas();
                adSpace = "ExitCanvas";
                rewardedSpace = "rewardedOnExitCanvas";
            }
            // Short-circuit order matters: the interstitial is attempted only for non-hard
            // subscribers with ads enabled, and the rewarded offer follows only when
            // showInterstitial reports it did not show.
            if (shouldShowAds &&
                    !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber) &&
                    !AdsManager.getInstance().showInterstitial(adSpace)) {
                // Interstitial was not shown, offer the rewarded popup instead
                Log.d(TAG, "showInterstitialInMainThread: Show rewarded");
                if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement(rewardedSpace)) {
                    if (rewardedViewModel != null) {
                        rewardedViewModel.setShouldShowPopup(true);
                    }
                    stackController.goTo(RewardedPopupFragment.newInstance());
                    RewardedPopupManager.getInstance().didShowReward();
                }
            }
        }

        // Blocking fragment if offline
        if (!stackController.isConnected &&
                (stackController.shouldBlockInCurrentFragment() || ColoringRemoteConfig.getInstance().shouldBlockOfflineApp())) {
            // The blocking fragment is pushed before the connection check starts.
            stackController.pushBlockingFragment();
            stackController.verifyConnection();
        }
    }

    /**
     * Posts to the main thread and opens the rewarded popup if any of the three exit placements
     * allows it. The placement argument is not consulted.
     */
    private void showRewardedPopupIfNeeded(String placement) {
        Log.d(TAG, "showInterstitialInMainThread: Show rewarded");
        AppExecutors.getInstance().mainThread().execute(() -> {
            final RewardedPopupManager rewardedPopupManager = RewardedPopupManager.getInstance();
            if (rewardedPopupManager.shouldShowRewardedOnPlacement("rewardedOnExitPainting") ||
                    rewardedPopupManager.shouldShowRewardedOnPlacement("rewardedOnExitShare") ||
                    rewardedPopupManager.shouldShowRewardedOnPlacement("rewardedOnExitCanvas")) {
                if (rewardedViewModel != null) {
                    rewardedViewModel.setShouldShowPopup(true);
                }
                StackController.getInstance().goTo(RewardedPopupFragment.newInstance());
                RewardedPopupManager.getInstance().didShowReward();
            }
        });
    }

    /**
     * NavController throws when the action is not valid from the current destination, as after a
     * fast double tap. Such failures leave the user where they are.
     */
    private void safeNavigate(NavDirections action) {
        try {
            NavHostFragment.findNavController(this).navigate(action);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Navigation failures are ignored
        }
    }
    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.drawingsCollection);
        recyclerView.setAdapter(adapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove itself first so the transition starts only once, on the first layout
                // pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startPostponedEnterTransition();
            }
        });

        // Read again for each new view, so a return from the canvas lists the drawings as saved.
        imageListLiveData = Get.get(ContentManager.class).getDrawingImages();
        // Observing with the view lifecycle owner ties the subscription to this view, so a
        // recreated view does not stack observers.
        imageListLiveData.observe(getViewLifecycleOwner(), newList -> {
            if (imageList != null) {
                // use DiffUtils to find out the differences and propagate only them.
                DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return imageList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        // Items match only when they are the same LiveData instance.
                        return imageList.get(oldItemPosition) == newList.get(newItemPosition);
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        // Content is always reported as unchanged because each cell refreshes
                        // through its own LiveData observer, so the diff only needs to report
                        // inserts, removals and moves.
                        return true;
                    }
                }).dispatchUpdatesTo(new DrawCollectionFragmentListUpdateCallback(this));
            } else {
                adapter.notifyDataSetChanged();
            }
            // Rebinding happens on the next layout, by which time the adapter reads this new list.
            imageList = newList;
        });
    }

    private void setupListeners() {
        rootView.findViewById(R.id.backButton).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                try {
                    // A detached fragment makes getActivity null, and the resulting exception is
                    // swallowed along with navigation errors.
                    getActivity().onBackPressed();
                } catch (NullPointerException| IllegalStateException | IllegalArgumentException e) {

                }
            }
        });
    }

    @Override
    public NavDirections actionToPaintingImage(String imageName, String category, Long column, Long row, String previewUrl) {
        return DrawCollectionFragmentDirections.actionDrawCollectionFragmentToPaintingFragmentOpen(column, row, imageName, category, previewUrl);
    }

    @Override
    public NavDirections actionToPixelImage(String imageName, String category, Long column, Long row, String previewUrl) {
        return DrawCollectionFragmentDirections.actionDrawCollectionFragmentToPaintingFragment(imageName, category, column, row, previewUrl);
    }

    @Override
    public NavDirections actionToCanvasImage(String drawId) {
        return DrawCollectionFragmentDirections.actionDrawCollectionFragmentToCanvasFragment(drawId);
    }

    @Override
    public NavDirections actionToShare(String drawId) {
        // Remote config picks between the simplified and the full share screen, and both receive
        // the same drawing id.
        if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
            return DrawCollectionFragmentDirections.actionDrawCollectionFragmentToShareSimplifiedFragment(drawId);
        } else {
            return DrawCollectionFragmentDirections.actionDrawCollectionFragmentToShareFragment(drawId);
        }
    }

    /**
     * The menu item id carries the image hash used to look up the drawing, and the group id
     * selects the action. A missing drawing leaves the event unhandled, while unknown groups are
     * still reported as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final ContentManager contentManager = Get.get(ContentManager.class);
        final LiveData<ImageObject> imageObjectLiveData = contentManager.getImageObjectByHash(item.getItemId());
        final ImageObject imageObject = imageObjectLiveData!=null ? imageObjectLiveData.getValue() : null;
        if(imageObject == null) return false;

        switch (item.getGroupId()) {
            case 42:
                ColoringAnalytics.getInstance().deleteCanvas(PLACEMENT, imageObject.getImageID());
                contentManager.deleteImage(imageObjectLiveData);
                return true;
            case 39:
                ColoringAnalytics.getInstance().shareCanvas(PLACEMENT, imageObject.getImageID());
                safeNavigate(actionToShare(imageObject.getImageID()));
                return true;
            case 40:
                ColoringAnalytics.getInstance().editCanvas(PLACEMENT, imageObject.getImageID());
                // Editing clears the completed and shared flags before the canvas opens, so the
                // drawing is treated as in progress again.
                contentManager.setCompletedImage(imageObjectLiveData,  false);
                contentManager.resetSharedStatus(imageObjectLiveData);
                safeNavigate(actionToCanvasImage(imageObject.getImageID()));
                return true;
            case 41:
                // Cloning completes through a callback, and a null result means the clone failed,
                // so the user gets a toast instead of navigation.
                contentManager.cloneDraw(imageObjectLiveData, clonedImage -> {
                    if (clonedImage == null) {
                        Toast.makeText(getContext(),"Error while creating draw clone", Toast.LENGTH_LONG).show();
                    } else {
                        ColoringAnalytics.getInstance().cloneAndEditCanvas(PLACEMENT, clonedImage.getImageID());
                        safeNavigate(actionToCanvasImage(clonedImage.getImageID()));
                    }
                });
                return true;
            default:
                return true;
        }
    }
}
