/*
 * Runs the free-drawing screen: it loads a saved drawing or creates a new entry, hosts a
 * CanvasView, and wires a horizontal palette, tool buttons, undo/redo and finish to it. Canvas
 * callbacks, which may arrive off the main thread, feed painting actions into both the in-memory
 * history controller and a persisted forward history, and bucket fills draw from a shared
 * allowance in EventManager that rewarded ads refill. Saving goes through requestSaveExport on
 * back, finish and process backgrounding, and navigation only happens in the export callbacks.
 * Interstitials, a banner and a rewarded popup are shown at entry, on resume and when buckets run
 * out, gated by remote config and subscription state.
 */
package com.oblalio.colorbynumberandroid.Canvas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Ads.VideoRewardListener;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Animation.BounceAnimationInterpolator;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.Action;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.BucketAction;
import com.oblalio.colorbynumberandroid.Canvas.DrawingsActions.CanvasForwardHistory;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasEventListener;
import com.oblalio.colorbynumberandroid.Canvas.OpenGL.CanvasView;
import com.oblalio.colorbynumberandroid.Canvas.ViewHolders.CanvasColorViewHolder;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;

import java.util.Date;

public class CanvasFragment extends Fragment
{
    /**
     * Log tag; the enter-canvas and rewarded-popup paths log under it.
     */
    private static final String TAG = "CanvasFragment";

    private AppCompatImageButton backButton;
    private AppCompatImageButton undoButton;
    private AppCompatImageButton redoButton;
    private AppCompatImageButton doneButton;
    private AppCompatImageButton colorPickerButton;
    private TextView bucketCountLabel;
    private ImageView coloredSwipeAimIn;
    private ImageView coloredSwipeAimOut;

    private View rootView;
    private View bucketButtonHolder;
    private View bucketButtonView;
    private View eraserButtonView;

    private View bucketBadgeHolder;
    /**
     * Holder of the swipe aim: a marker that follows the finger while swipe painting and is tinted
     * with the current color.
     */
    RelativeLayout coloredSwipeAim;
    private RecyclerView colorCollection;
    private RecyclerView.Adapter<CanvasColorViewHolder> colorCollectionAdapter;
    /**
     * Id of the drawing; null when a new drawing is opened, then filled in by the
     * generateNewDrawEntry callback in setupCanvasView.
     */
    String drawId;
    private ImageObject canvasImageObject;
    private LiveData<ImageObject> canvasImageObjectLD;
    /**
     * Side length of the square canvas in pixels; stays null unless passed as an argument, and
     * setupCanvasView then picks a default.
     */
    private Integer canvasSize;
    CanvasView canvasView;
    CanvasForwardHistory forwardHistory;
    /**
     * Adapter position of the highlighted palette swatch; starts at 0 and is kept in step with the
     * canvas color by changeCurrentColor and the swatch click handler.
     */
    private int currentSelectedIndex;
    /**
     * Read once when the fragment is constructed, so the palette for this screen stays fixed even
     * if remote config changes later.
     */
    final int[] paletteColors = ColoringRemoteConfig.getInstance().canvasPalette();
    private RewardedViewModel rewardedViewModel;
    /**
     * True when the screen was opened for an existing drawing; goBack then always saves instead of
     * deleting an empty drawing.
     */
    private boolean reopenned = false;
    /**
     * Keeps the enter interstitial to one per fragment instance, even when the view is created
     * again.
     */
    private boolean showedEnterInterstitial = false;
    /**
     * Process lifecycle observer installed in onSurfaceReady; kept so it can be replaced or
     * removed in onDestroyView.
     */
    private LifecycleEventObserver backgroundWatcher;

    public static CanvasFragment newInstance()
    {
        return new CanvasFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // canvasSize is read only when drawId is also present; without a drawId it stays null and
        // setupCanvasView chooses the size.
        if (getArguments() != null)
        {
            if (getArguments().containsKey("drawId"))
            {
                drawId = getArguments().getString("drawId");
                if (getArguments().containsKey("canvasSize"))
                {
                    canvasSize = getArguments().getInt("canvasSize");
                }
            }
        }
        // Both listeners are registered with the shared ad manager so rewards from either ad type
        // reach this fragment.
        AdsManager.getInstance().adsListener.registerVideoRewardListener(rewardVideoListener);
        AdsManager.getInstance().adsListener.registerInterstitialListener(rewardInterstitialMaxListener);
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);

        // if I reopened a drawing
        reopenned = drawId != null;
        // The system back gesture is bound to this fragment's lifecycle and takes the same
        // save-then-leave path as the back button.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    /**
     * Saves and leaves when there is something worth keeping; otherwise drops the empty draw entry
     * on the disk thread and leaves at once. If the export fails nothing happens, so the user
     * stays on the canvas.
     */
    private void goBack()
    {
        /*
         * When button back is pressed, check if image is empty
         */
        if(reopenned || !canvasView.checkImageEmpty())
        {
            canvasView.requestSaveExport(true, drawId, new CanvasView.ExportListener()
            {
                @Override
                public void exportDone(Bitmap finalImage)
                {
                    // Export callbacks can run off the main thread, so navigation is posted to the
                    // root view.
                    rootView.post(()->{
                        back();
                    });
                }
                @Override
                public void exportFailed(Exception error) {}
            });
        }
        else
        {
            AppExecutors.getInstance().diskIO().submit(() ->
            {
                Get.get(ContentManager.class).deleteImage(drawId);
            });
            rootView.post(CanvasFragment.this::back);
        }
    }

    /**
     * Export with no follow-up, used when the process goes to the background; the same save path
     * is used whether it succeeds or fails.
     */
    final void saveImage()
    {
        canvasView.requestSaveExport(true, drawId, new CanvasView.ExportListener()
        {
            @Override
            public void exportDone(Bitmap finalImage)
            {
            }
            @Override
            public void exportFailed(Exception error) {}
        });
    }

    /**
     * Navigates up only while the canvas is still the current destination, so a late export
     * callback after the user has already left does not pop a different screen; navigation errors
     * are ignored.
     */
    private void back()
    {
        try
        {
            // Can throw if the current fragment is gone from the back stack.
            NavController navController = NavHostFragment.findNavController(this);
            if (navController.getCurrentDestination().getId() == R.id.canvasFragment)
                navController.navigateUp();
        }
        catch (IllegalArgumentException | IllegalStateException ignored) { }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: views are bound first, the canvas view must exist before setupListeners
        // observes its history, and the enter transition is postponed until onSurfaceReady starts
        // it.
        rootView = inflater.inflate(R.layout.canvas_fragment, container, false);
        bindVariables();
        setupCanvasView();
        setupRecyclerView();
        setupListeners();
        postponeEnterTransition();
        setupTools();
        updateBadges();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Show the enter interstitial only if it is not a recreation.
        boolean wasRecreated = (savedInstanceState != null);
        // A non-null saved state means the system recreated the view, so no ad is shown on such a
        // pass.
        if (!wasRecreated && !showedEnterInterstitial)
        {
            if (ColoringRemoteConfig.getInstance().getAdsOnEnterCanvas() && !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber))
            {
                showedEnterInterstitial = true;
                // After one second the EnterCanvas interstitial is tried; only if it is not shown
                // does the rewarded popup get a chance, and only when its placement rule allows
                // it.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if(!AdsManager.getInstance().showInterstitial("EnterCanvas")){
                        Log.d(TAG, "onViewCreated: Show rewarded");
                        if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnEnterCanvas"))
                        {
                            if (rewardedViewModel != null)
                                rewardedViewModel.setShouldShowPopup(true);
                            StackController.getInstance().goTo(RewardedPopupFragment.newInstance());
                            RewardedPopupManager.getInstance().didShowReward();
                        }
                    }
                }, 1000);
            }
        }
        // The banner is set up on every view creation, first entry or not, and also sets
        // bannerHolder, which the toast margin uses.
        setupAdBanner();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // When the canvas exits toward the share screen it slides out to the left; every other
        // transition uses the default animation.
        NavDestination destination = NavHostFragment.findNavController(this).getCurrentDestination();
        Context context = getContext();
        if (!enter && context != null && destination != null && destination.getId() == R.id.shareFragment)
        {
            return AnimationUtils.loadAnimation(context,R.anim.exit_to_left);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Reports the canvas as the current destination to the main menu view model, when one
        // exists.
        if (AppState.getInstance().getMainMenuViewModel() != null)
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.canvasFragment);
    }

    private void setupTools()
    {
        /*
         * Initialize bucket button
         */
        if(!ColoringRemoteConfig.getInstance().isCanvasBucketEnabled())
        {
            bucketButtonHolder.setVisibility(View.GONE);
            return;
        }
        // Subscribers and unlimited-bucket configurations hide the remaining-uses badge, matching
        // updateBadges, which leaves its text alone in those cases.
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber) || ColoringRemoteConfig.getInstance().isBucketsUnlimitedCanvas())
        {
            bucketBadgeHolder.setVisibility(View.GONE);
        }
    }

    private void bindVariables()
    {
        backButton = rootView.findViewById(R.id.backButton);
        undoButton = rootView.findViewById(R.id.undoButton);
        redoButton = rootView.findViewById(R.id.redoButton);
        doneButton = rootView.findViewById(R.id.finishButton);
        colorPickerButton = rootView.findViewById(R.id.colorPickerButton);
        bucketButtonHolder = rootView.findViewById(R.id.imageViewBucketHolder);
        bucketButtonView = rootView.findViewById(R.id.imageViewBucketRipple);
        eraserButtonView = rootView.findViewById(R.id.imageViewEraserRipple);
        bucketBadgeHolder = rootView.findViewById(R.id.bucketBadgeHolder);
        bucketCountLabel = rootView.findViewById(R.id.bucketBadgeText);
        coloredSwipeAim = rootView.findViewById(R.id.aimViewHolder);
        coloredSwipeAimIn = rootView.findViewById(R.id.aimViewIn);
        coloredSwipeAimOut = rootView.findViewById(R.id.aimViewOut);
        colorCollection = rootView.findViewById(R.id.colorCollection);
    }

    /**
     * Chooses the starting image and size, sets up forward history, and creates the canvas view
     * with its event callbacks. Example: reopening drawing "d1" with no canvasSize argument and a
     * 64-pixel progress image gives a 64 canvas; if the LiveData has no value yet, image stays
     * null and the size falls back to 32.
     */
    private void setupCanvasView()
    {
        /*
         * Initialize canvas view
         */
        ContentManager contentManager = Get.get(ContentManager.class);
        Bitmap image = null;
        int size = 32;
        if (drawId != null)
        {
            // getValue reads the current value only; if the object is not loaded yet, the canvas
            // starts without an image.
            canvasImageObjectLD = contentManager.getImageObject(drawId, true);
            canvasImageObject = canvasImageObjectLD.getValue();
            if (canvasImageObject != null)
                image = canvasImageObject.loadProgressStateImage();
            if (canvasSize == null)
                canvasSize = image != null ? image.getWidth() : size;
        }
        else
        {
            if (canvasSize == null)
                canvasSize = size;
            // A new entry is created with the chosen size; the callback stores its id in drawId.
            canvasImageObjectLD = contentManager.generateNewDrawEntry(canvasSize, (String newDrawId) -> drawId = newDrawId);
            // The observer keeps the first non-null ImageObject and then removes itself, so later
            // updates do not replace canvasImageObject.
            canvasImageObjectLD.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObject)
                {
                    if (imageObject != null)
                    {
                        canvasImageObject = imageObject;
                        canvasImageObjectLD.removeObserver(this);
                    }
                }
            });
        }
        forwardHistory = new CanvasForwardHistory(drawId);
        // The stored forward history is loaded on the disk thread and replaces the empty instance
        // created just above when its callback runs.
        AppExecutors.getInstance().diskIO().submit(() ->
        {
            CanvasForwardHistory.load(drawId, (CanvasForwardHistory history) ->
            {
                forwardHistory = history;
            });
        });
        canvasView = new CanvasView(rootView.getContext().getApplicationContext(), image, canvasSize, new CanvasEventListener()
        {
            @Override
            public void onSwipePaintingEnabled(RectF swipeAimRectReference)
            {
                // The aim is centered on the rect's left/top point, starts at half scale and
                // transparent, and bounces to full size with a short vibration.
                coloredSwipeAim.post(() -> {
                    coloredSwipeAim.setX(swipeAimRectReference.left - coloredSwipeAim.getWidth() / 2.f);
                    coloredSwipeAim.setY(swipeAimRectReference.top - coloredSwipeAim.getHeight() / 2.f);
                    coloredSwipeAim.setScaleX(.5f);
                    coloredSwipeAim.setScaleY(.5f);
                    coloredSwipeAim.setAlpha(0.f);
                    updateAimColor();
                    coloredSwipeAim.animate()
                            .setInterpolator(new BounceInterpolator())
                            .scaleX(1.f)
                            .scaleY(1.f)
                            .alpha(1.f)
                            .start();
                    vibrateOnSwipe();
                });
                // Made visible in a separate post queued after the setup post, so the aim is
                // positioned and scaled before it appears.
                coloredSwipeAim.post(() -> coloredSwipeAim.setVisibility(View.VISIBLE));
            }

            @Override
            public void onSwipePainting(RectF swipeAimRectReference)
            {
                coloredSwipeAim.post(() -> {
                    coloredSwipeAim.setX(swipeAimRectReference.left - coloredSwipeAim.getWidth() / 2.f);
                    coloredSwipeAim.setY(swipeAimRectReference.top - coloredSwipeAim.getHeight() / 2.f);
                });
            }

            @Override
            public void onSwipePaintingDisabled()
            {
                coloredSwipeAim.post(() -> coloredSwipeAim.setVisibility(View.GONE));
            }

            @Override
            public void onUserPaintedPixel(int x, int y, Integer previousColor) { }

            @Override
            public void onUserErasedPixel(int x, int y) { }

            @Override
            public void onUserPickedColor(int color)
            {
                // Picking a transparent pixel changes nothing; any other picked color becomes the
                // current color and returns the user to the brush.
                if (color == Color.TRANSPARENT)
                    return;
                ColoringAnalytics.getInstance().canvasPickedColor(drawId, color);

                changeCurrentColor(color);
                setCurrentTool(UserTools.BRUSH);
            }

            @Override
            public void onTapWithNoneTool()
            {
                // Could be called off main thread
                AppExecutors.getInstance().mainThread().execute(CanvasFragment.this::showChooseColorToast);
            }

            @Override
            public void onUserDidAction(Action paintingAction)
            {
                // Empty actions are dropped so they don't create undo steps, analytics events or
                // bucket charges.
                if (paintingAction.size() == 0)
                    return;
                ColoringAnalytics.getInstance().canvasDidAction(drawId, paintingAction.size());
                // The action goes into both histories so undo/redo and the saved forward history
                // stay in the same order.
                canvasView.getHistoryController().didAction(paintingAction);
                forwardHistory.addAction(paintingAction);
                if (paintingAction instanceof BucketAction)
                {
                    // Only bucket actions spend a bucket use, with the number of filled pixels
                    // passed on.
                    onUserUsedBucket(paintingAction.size());
                }
            }

            @Override
            public boolean canConsume(UserTools tool)
            {
                // The canvas asks before applying a bucket fill; false, for example while an ad is
                // shown to earn buckets, cancels the fill.
                if (tool == UserTools.BUCKET)
                    return userWillUseBucket();
                return true;
            }

            @Override
            public void onSurfaceReady()
            {
                // Resumes the enter transition postponed in onCreateView, now that the surface can
                // draw.
                startPostponedEnterTransition();
                if (ColoringRemoteConfig.getInstance().shouldSelectFirstColorOpeningCanvas())
                {
                    if (paletteColors.length > 0)
                        changeCurrentColor(paletteColors[0]);
                    setCurrentTool(UserTools.BRUSH);
                }
                // Saves the drawing when the app goes to background and recovers it on return
                final LifecycleEventObserver watcher = new LifecycleEventObserver()
                        {
                            // Tracks whether the app was last seen in the foreground, so each
                            // background/foreground pair saves once and recovers once even if
                            // events repeat.
                            boolean onForeground = true;
                            @Override
                            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event)
                            {
                                switch (event)
                                {
                                    case ON_STOP:
                                        if (!onForeground)
                                            return;
                                        onForeground = false;
                                        saveImage();
                                        break;
                                    case ON_START:
                                        if (onForeground)
                                            return;
                                        onForeground = true;
                                        canvasView.recoverState();
                                        break;
                                    default: break;
                                }
                            }
                        };
                // Installed on the main thread and only while the view exists; an earlier watcher
                // is removed first so at most one is registered.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getView() == null)
                        return;
                    if (backgroundWatcher != null)
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(backgroundWatcher);
                    backgroundWatcher = watcher;
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(watcher);
                });
            }
        }, true);
        ((ViewGroup)rootView.findViewById(R.id.canvasContainer)).addView(canvasView);
    }

    // Shows at most one toast every three seconds
    private long lastToastTime = 0;
    /**
     * Synchronized because it can be reached from the canvas thread; lastToastTime allows at most
     * one toast every three seconds. Example: a toast at 10.0 s blocks a tap at 11.5 s (1500 <
     * 3000) but allows one at 13.0 s.
     */
    final synchronized void showChooseColorToast()
    {
        Context context = getContext();
        if (context == null)
            return;
        long now = new Date().getTime();
        if (now - lastToastTime < 3_000)
            return;
        lastToastTime = now;
        Toast toast = Toast.makeText(context, R.string.choose_color_to_paint, Toast.LENGTH_SHORT);
        // Before Android 11 the toast view can be restyled with the popup color and bold white
        // text; from Android 11 the default toast is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            View toastView = toast.getView();
            toastView.getBackground().setColorFilter(AppInfo.popupColor(), PorterDuff.Mode.SRC_IN);
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            toastMessage.setTypeface(toastMessage.getTypeface(), Typeface.BOLD);
            toastMessage.setTextColor(Color.WHITE);
        }
        View toolsHolder = rootView.findViewById(R.id.toolsHolder);
        View hudContainer = rootView.findViewById(R.id.hudContainer);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final float pixelUnit = Resources.getSystem().getDisplayMetrics().density;
        // The vertical margin is a fraction of the root height that lifts the toast above the
        // tools and banner. Example: tools 200 px, 40 dp at density 2.625 = 105 px, banner 150 px,
        // root 1920 px gives 455 / 1920 ≈ 0.237.
        toast.setMargin(0,
                ((toolsHolder.getHeight() + 40 * pixelUnit) + bannerHolder.getHeight()) / rootView.getHeight());
        toast.show();
    }

    private void setupRecyclerView()
    {
        (colorCollectionAdapter = new RecyclerView.Adapter<CanvasColorViewHolder>()
        {
            @NonNull
            @Override
            public CanvasColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                return CanvasColorViewHolder.newInstance(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull CanvasColorViewHolder holder, int position)
            {
                // Rebinds the old swatch so it draws unselected, moves the index to this swatch,
                // switches to the brush and applies its color.
                holder.itemView.setOnClickListener(view -> {
                    ColoringAnalytics.getInstance().canvasPressedColor(drawId, holder.getColor());
                    notifyItemChanged(currentSelectedIndex);
                    currentSelectedIndex = holder.getAdapterPosition();
                    setCurrentTool(UserTools.BRUSH);
                    holder.setSelected(true);
                    setCurrentColor(holder.getColor());
                });
                // A swatch is shown selected when its color equals the canvas's current color, so
                // highlighting follows the color rather than the index.
                holder.setup(paletteColors[position], paletteColors[position] == canvasView.getCurrentColor());
            }

            @Override
            public int getItemCount()
            {
                return paletteColors.length;
            }

            // Positions double as stable ids because the palette never changes while the screen is
            // open.
            @Override
            public long getItemId(int position)
            {
                return position;
            }
        }).setHasStableIds(true);
        colorCollection.setAdapter(colorCollectionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        colorCollection.setLayoutManager(layoutManager);
        ((SimpleItemAnimator)colorCollection.getItemAnimator()).setSupportsChangeAnimations(false);

    }


    /**
     * Undo, redo, back and done are ignored while a stroke is in progress, so history and export
     * don't run in the middle of a stroke.
     */
    private boolean isPainting()
    {
        return canvasView.isPaintingInProgress();
    }

    private void setupListeners()
    {
        /*
         * Initialize button listeners
         */
        backButton.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().canvasPressedBack(drawId);
            if(isPainting()) return;
            goBack();
        });

        undoButton.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().canvasPressedUndo(drawId);
            if(isPainting()) return;
            canvasView.getHistoryController().undo();
            // The forward history is updated right after the in-memory undo.
            forwardHistory.undoAction();
        });

        redoButton.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().canvasPressedRedo(drawId);
            if(isPainting()) return;
            canvasView.getHistoryController().redo();
            forwardHistory.redoAction();
        });

        doneButton.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().canvasPressedDone(drawId);
            if(isPainting()) return;
            requestFinishConfirmation();
        });

        colorPickerButton.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().canvasPressedPicker(drawId);
            // Picker, bucket and eraser buttons act as toggles; pressing the active tool again
            // returns to the brush.
            toggleCurrentTool(UserTools.PICKER, UserTools.BRUSH);
        });

        bucketButtonView.setOnClickListener((View view)->{
            ColoringAnalytics.getInstance().pressedBucket();
            // Only when the bucket has just been turned on is the allowance checked;
            // userWillUseBucket may show an ad, and its result is not used here.
            if (toggleCurrentTool(UserTools.BUCKET, UserTools.BRUSH))
                userWillUseBucket();
        });

        eraserButtonView.setOnClickListener((View view) -> {
            ColoringAnalytics.getInstance().canvasPressedEraser(drawId);
            toggleCurrentTool(UserTools.ERASER, UserTools.BRUSH);
        });

        if (canvasView != null)
        {
            // Buttons follow the history LiveData for the view's lifetime and start disabled until
            // the first values arrive.
            canvasView.getHistoryController().canUndoLiveData().observe(getViewLifecycleOwner(), canUndo -> undoButton.setEnabled(canUndo));
            canvasView.getHistoryController().canRedoLiveData().observe(getViewLifecycleOwner(), canRedo -> redoButton.setEnabled(canRedo));
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
        }
    }

    ///////////////
    // UI & Tools
    final void changeCurrentColor(int color)
    {
        // The canvas color is set even when the color is not in the palette; only the palette
        // highlight depends on the search below.
        setCurrentColor(color);
        int i;
        // Looking for index of color in palette
        for (i = 0; i < paletteColors.length && paletteColors[i] != color; ++i) { }
        // If not found
        if (i >= paletteColors.length)
            return;
        int previousIndex = currentSelectedIndex;
        int newIndex = currentSelectedIndex = i;
        // Adapter updates and scrolling are posted because this may run off the main thread, such
        // as from the picker callback.
        colorCollection.post(() ->
        {
            colorCollectionAdapter.notifyItemChanged(previousIndex);
            colorCollectionAdapter.notifyItemChanged(newIndex);
            colorCollection.smoothScrollToPosition(newIndex);
        });
    }

    private void setCurrentColor(int color)
    {
        canvasView.setCurrentColor(color);
        updateAimColorSafe();
    }

    // Method can be called from other threads
    private void updateAimColorSafe()
    {
        // The aim is tinted only while visible; onSwipePaintingEnabled tints it again each time it
        // appears.
        if (coloredSwipeAim.getVisibility() == View.VISIBLE)
            coloredSwipeAim.post(CanvasFragment.this::updateAimColor);
    }

    // Must be called from UI's main thread
    final void updateAimColor()
    {
        // MULTIPLY with the aim's image shows white for the eraser and the current color for every
        // other tool.
        if (canvasView.getCurrentTool() == UserTools.ERASER)
            // Color white on eraser
            coloredSwipeAimIn.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        else
            coloredSwipeAimIn.setColorFilter(canvasView.getCurrentColor(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Returns true when the given tool was switched on and false when it was turned off. Example:
     * with PICKER active, toggling PICKER selects BRUSH and returns false.
     */
    private boolean toggleCurrentTool(UserTools tool, UserTools alternate)
    {
        if (canvasView.getCurrentTool() == tool)
        {
            setCurrentTool(alternate);
            return false;
        }
        else
        {
            setCurrentTool(tool);
            return true;
        }
    }

    // Can be called from any thread
    final void setCurrentTool(UserTools tool)
    {
        // The canvas tool is set first because updateToolSelection and updateAimColorSafe read it
        // back from the canvas.
        canvasView.setCurrentTool(tool);
        updateToolSelection();
        updateAimColorSafe();
    }

    // Can be called from any thread
    private void updateToolSelection()
    {
        // The tool is captured before posting, so the buttons show the tool as it was at call
        // time.
        final UserTools currentTool = canvasView.getCurrentTool();
        rootView.post(() -> {
            colorPickerButton.setSelected(currentTool == UserTools.PICKER);
            bucketButtonView.setSelected(currentTool == UserTools.BUCKET);
            eraserButtonView.setSelected(currentTool == UserTools.ERASER);
        });
    }

    /**
     * Reports whether the image has at least two non-black pixels, with alpha removed before
     * comparing. Example: a 32x32 image with one colored pixel returns false; a second colored
     * pixel returns true at once.
     */
    private boolean checkColoredPixels(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int coloredCount = 0;
        for (int x = 0; x < width; ++x)
        {
            for (int y = 0; y < height; ++y)
            {
                int color = image.getPixel(x, y);
                color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                if (color == Color.BLACK)
                    continue;
                ++coloredCount;
                if (coloredCount > 1)
                    return true;
            }
        }
        return false;
    }

    private void requestFinishConfirmation() {
        // Finishing saves first; a drawing with fewer than two colored pixels is routed to
        // exportFailed, which does nothing, so the user stays on the canvas.
        canvasView.requestSaveExport(true, drawId, new CanvasView.ExportListener() {
            @Override
            public void exportDone(Bitmap finalImage)
            {
                // If image is not empty
                if(checkColoredPixels(finalImage))
                {
                    // Mark the image as completed
                    Get.get(ContentManager.class).setCompletedImage(canvasImageObject);
                    rootView.post(()->goToShare(finalImage));
                }
                else
                    exportFailed(new Exception());
            }
            @Override
            public void exportFailed(Exception error) {}
        });
    }

    /**
     * Chooses the share screen from remote config: the full share screen by default, the
     * simplified one when enabled, or the timelapse page, which animates the finished image as a
     * shared element.
     */
    private void goToShare(Bitmap finalImage){
        NavDirections action = CanvasFragmentDirections.actionCanvasFragmentToShareFragment(drawId);
        if(ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()){
            action = CanvasFragmentDirections.actionCanvasFragmentToShareSimplifiedFragment(drawId);
            if (ColoringRemoteConfig.getInstance().shareSimplifiedWithTimelapsePage()) {
                CanvasFragmentDirections.ActionCanvasFragmentToShareTimelapseFragment timelapseAction
                        = CanvasFragmentDirections.actionCanvasFragmentToShareTimelapseFragment(drawId);

                ImageView timelapseImageView = rootView.findViewById(R.id.timelapseImageView);

                BitmapDrawable drawable = new BitmapDrawable(rootView.getResources(), finalImage);
                // Filtering is turned off so the scaled pixel art stays sharp, and the initial
                // zoom matches the image's starting scale on the timelapse page.
                drawable.getPaint().setFilterBitmap(false);
                timelapseImageView.setImageDrawable(drawable);
                timelapseImageView.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
                timelapseImageView.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());
                timelapseImageView.setVisibility(View.VISIBLE);

                FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                        .addSharedElement(timelapseImageView, "timelapseImage")
                        .build();

                try {
                    // Shared-element extras are passed only from Lollipop on, because
                    // shared-element transitions need API 21; navigation errors are ignored.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Navigation.findNavController(rootView).navigate(timelapseAction);
                    } else {
                        Navigation.findNavController(rootView).navigate(timelapseAction, extras);
                    }
                }catch(IllegalArgumentException | IllegalStateException e){}
                // Returns so the default navigation below doesn't also run.
                return;
            }
        }
        NavHostFragment.findNavController(this).navigate(action);
    }

    private void updateBadges()
    {
        // Returns early if called before bindVariables has bound the views.
        if (bucketCountLabel == null)
            return;

        final ColoringBilling coloringBilling = ColoringBilling.getInstance();
        if (coloringBilling.isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber) || ColoringRemoteConfig.getInstance().isBucketsUnlimitedCanvas())
            return;

        int remainingBucketUses = EventManager.getInstance().getRemainingBucketUses();
        // Shows the remaining bucket uses, or "AD" when they are used up and the next fill needs a
        // rewarded ad.
        if (remainingBucketUses > 0)
            bucketCountLabel.setText("" + remainingBucketUses);
        else
            bucketCountLabel.setText("AD");
    }


    final void onUserUsedBucket(int size)
    {
        // Only limited, non-subscribed users spend a use; the badge refresh is posted because this
        // runs from a canvas callback.
        if (!ColoringRemoteConfig.getInstance().isBucketsUnlimitedCanvas() && !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber))
        {
            EventManager.getInstance().decrementRemainingBucketUses();
            new Handler(Looper.getMainLooper()).post(CanvasFragment.this::updateBadges);
        }
        ColoringAnalytics.getInstance().userUsedBucket();
        if (!ColoringRemoteConfig.getInstance().isBucketsUnlimitedCanvas() || ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber))
            AchievementsManager.getInstance().didUseBucket(size);
        // Every bucket fill returns to the brush, so each fill is a separate, counted choice.
        setCurrentTool(UserTools.BRUSH);
    }

    ////////////
    // Bucket //

    final boolean userWillUseBucket()
    {
        // If I got buckets
        if (EventManager.getInstance().getRemainingBucketUses() > 0)
            return true;
        // Subscribers and unlimited buckets need no ad
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber) || ColoringRemoteConfig.getInstance().isBucketsUnlimitedCanvas())
            return true;
        ColoringAnalytics.getInstance().openVideoAdByBucketUseFailed();
        // Registered again before showing, so the bucketAd reward reaches this fragment.
        AdsManager.getInstance().adsListener.registerVideoRewardListener(rewardVideoListener);
        // A shown ad counts as an interstitial for the resume cooldown; if none is available, the
        // user sees a no-ads toast.
        if(AdsManager.getInstance().showVideoAd("bucketAd", true))
            lastInterstitialMs = new Date().getTime();
        else
            failedToLoadRewardedAd();
        // In the ad path the current fill is always refused; buckets are granted later through the
        // reward callback.
        return false;
    }

    ////////////////////////////////
    // RewardVideoListener methods
    private VideoRewardListener rewardVideoListener = new VideoRewardListener(){

        @Override
        public void reward(String placement){
            // The reward size depends on the placement; placements other than the two bucket ones
            // grant nothing here.
            switch (placement){
                case "bucketAd":
                    giveBucketReward(ColoringRemoteConfig.getInstance().getBucketRewardCount());
                    break;
                case "paintingProgressBucketAd":
                    giveBucketReward(PaintingProgressManager.getRewardForAd());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void adEnded() {
            // Ad end restarts the interstitial cooldown used by showResumePaintingInterstitial.
            lastInterstitialMs = new Date().getTime();
        }

        private void giveBucketReward(int rewardCount){
            // Uses are added right away; only the badge update and bounce animation need the
            // fragment to still be attached.
            EventManager.getInstance().incrementRemainingBucketUses(rewardCount);
            ColoringAnalytics.getInstance().wonBucketByAd();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!CanvasFragment.this.isAdded())
                    return;
                Context context = CanvasFragment.this.getContext();
                if (context == null)
                {
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment " + this + " not attached to a context."));
                    return;
                }
                updateBadges();
                Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                bounceAnimation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                bucketButtonHolder.startAnimation(bounceAnimation);
            });
        }
    };
    private MaxAdListener rewardInterstitialMaxListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {

        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // An interstitial counts as a reward for its placement when it is displayed, so a
            // bucket placement grants buckets and also restarts the interstitial cooldown.
            rewardVideoListener.reward(ad.getPlacement());
            rewardVideoListener.adEnded();
        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdClicked(MaxAd ad) {

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle to the canvas view, restarts banner refresh, then may show the resume
        // interstitial.
        if (canvasView != null)
            canvasView.onResume();
        if (bannerEnabled)
            AdsManager.getInstance().startBannerAutoRefresh();
        showResumePaintingInterstitial();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (canvasView != null)
            canvasView.onPause();
        if (bannerEnabled)
            AdsManager.getInstance().stopBannerAutoRefresh();
        // Pause time feeds the resume check, which needs a non-zero value, so the first resume
        // after creation never shows an ad.
        lastOnPauseMs = new Date().getTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The process observer outlives the view, so it is removed here to stop saves and
        // recoveries after the view is gone.
        if (backgroundWatcher != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(backgroundWatcher);
            backgroundWatcher = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is detached only when it was attached in setupAdBanner.
        if (bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
            AdsManager.getInstance().removeBannerAdFromView(bannerHolder);
        }
    }

    /////////////////
    // AD Creation //
    private FrameLayout bannerHolder;
    /**
     * Set in setupAdBanner; onResume, onPause and onDestroy manage the banner only when it is
     * true.
     */
    private boolean bannerEnabled;
    public void setupAdBanner()
    {
        bannerHolder = rootView.findViewById(R.id.bannerHolder);
        bannerEnabled = AdsManager.getInstance().shouldShowBanner(AdsManager.BannerPlacement.canvasPlacement);
        if (bannerEnabled)
        {
            AdsManager.getInstance().addBannerAdToView("MenuLocation", bannerHolder);
            bannerHolder.setVisibility(View.VISIBLE);
        }
        else
            bannerHolder.setVisibility(View.GONE);
    }

    ///////////////////
    // Interstitials //
    private long lastOnPauseMs = 0;
    private long lastInterstitialMs = 0;

    private void showResumePaintingInterstitial()
    {
        long now = new Date().getTime();
        int pauseDelay = ColoringRemoteConfig.getInstance().getAdsOnResumePauseIntervalMs();
        int interstitialDelay = ColoringRemoteConfig.getInstance().getAdsOnResumeInterstitialIntervalMs();
        // Shows the ResumePainting interstitial when a pause time exists, the pause delay is
        // non-negative, the pause lasted at least that delay, and the last interstitial is old
        // enough. Example: delays of 30000 and 60000 ms, a 45-second pause and the last ad 90
        // seconds ago show one; a negative pause delay turns this off.
        if (lastOnPauseMs > 0 && pauseDelay >= 0 && now - lastOnPauseMs >= pauseDelay && now - lastInterstitialMs >= interstitialDelay)
            showInterstitialInMainThread("ResumePainting");
    }

    // Shows the interstitial on the main thread after a short delay
    private void showInterstitialInMainThread(final String placement)
    {
        // The delay lets the resume finish first; the timestamp is updated whether or not an ad
        // was actually shown.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
        {
            AdsManager.getInstance().showInterstitial(placement);
            lastInterstitialMs = new Date().getTime();
        }, 200);
    }

    ////////////////////
    // Rewarded Popup //

    private void showRewardedPopupIfNeeded(String placement)
    {
        Log.d(TAG, "onViewCreated: Show rewarded");
        // The placement is mapped to its popup tag; the decision and the navigation then run on
        // the main thread.
        String correspondingPlacementTag = RewardedPopupManager.getInstance().getCorrespondingPlacementTag(placement);
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement(correspondingPlacementTag))
            {
                if (rewardedViewModel != null)
                    rewardedViewModel.setShouldShowPopup(true);
                StackController.getInstance().goTo(RewardedPopupFragment.newInstance());
                RewardedPopupManager.getInstance().didShowReward();
            }
        });
    }

    private void failedToLoadRewardedAd()
    {
        Context context = getContext();
        if (context == null)
            return;
        // The context is read before posting, so the toast still has one to use if the fragment
        // detaches in the meantime.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, R.string.no_ads_available_text, Toast.LENGTH_LONG).show());
    }

    ////////////
    // Vibrate

    final void vibrateOnSwipe()
    {
        // Vibration runs on its own executor so the UI thread isn't blocked.
        AppExecutors.getInstance().vibrator().submit(() ->
        {
            vibrate(10);
        });
    }

    private void vibrate(long milliseconds)
    {
        try {
            // From API 26 a one-shot effect at the default amplitude is used, otherwise the older
            // duration call; any exception, such as when no activity is attached, is ignored.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }catch(Exception e){
        }
    }
}
