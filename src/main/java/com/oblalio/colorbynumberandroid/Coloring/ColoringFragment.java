/*
 * Runs one color-by-number painting screen. It resolves the image through ContentManager LiveData
 * and reads its blueprint and saved progress on the disk executor. It then builds a ColoringView
 * whose OnColoringEventListener callbacks drive the palette RecyclerView, the progress bar with
 * gift milestones, the tutorials and the periodic saves. The bucket, eraser, pixel finder and
 * finder booster tools spend counts kept in EventManager; when a count runs out the user gets
 * either a PS fragment or a rewarded video, and rewardVideoListener credits the reward and may
 * offer a multiplied follow-up ad. Back and share first ask an existing ColoringView for an
 * export, store the thumbnail, broadcast a menu reload and only then navigate. Flags such as
 * isNavigating, isShowingRewardPopup, autoOpenedShare and isPaused stop a step from running twice
 * or while paused.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AdReward.AdRewardPopup;
import com.oblalio.colorbynumberandroid.Adjust.UAAnalyticsManager;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Ads.VideoRewardListener;
import com.oblalio.colorbynumberandroid.Analytics.Breadcrumb;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Animation.BounceAnimationInterpolator;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.AudioManager;
import com.oblalio.colorbynumberandroid.AutoFinish.AutoFinishManager;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.ColoringView;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.OnColoringEventListener;
import com.oblalio.colorbynumberandroid.Coloring.OpenGL.OnExportFinishedListener;
import com.oblalio.colorbynumberandroid.Coloring.Utils.ColorLinearLayout;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Introduction.ExplanationPopupFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Notification.ColoringNotifications;
import com.oblalio.colorbynumberandroid.Notification.DrawingStatus;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressManager;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressRewardPopup;
import com.oblalio.colorbynumberandroid.PaintingProgression.PaintingProgressionManager;
import com.oblalio.colorbynumberandroid.PaintingTutorial.NoColorTutorialManager;
import com.oblalio.colorbynumberandroid.PaintingTutorial.TutorialListener;
import com.oblalio.colorbynumberandroid.PaintingTutorial.WrongPixelTutorialManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupEventListener;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.CircleProgress;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressWarnings("ClickableViewAccessibility")
public class ColoringFragment extends Fragment {
    private static final String TAG = "PaintingFragment";
    /**
     * Bundle keys written by newInstance and read in onCreate; column, row, location and path are
     * only forwarded with each progression event.
     */
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_LOCATION = "location_placement";
    private static final String ARG_COLUMN = "column";
    private static final String ARG_ROW = "row";
    private static final String ARG_SHOULD_OPEN_PS = "openPS";
    private static final String ARG_PATH = "path";

    /**
     * Names compared with the entries of the remote-config sidebar lists in
     * setupConsumablesSidebar to decide which consumable goes into each slot.
     */
    private static final String ARG_PIXEL_FINDER = "PixelFinder";
    private static final String ARG_BUCKET = "Bucket";

    /**
     * One-based palette group, so palette position = selectedGroup - 1. Long-press handlers ignore
     * -1, and setSelectedGroup hides the colored aim for any negative value.
     */
    int selectedGroup = 1;
    private ImageView imageViewAim;
    private RelativeLayout coloredSwipeAim;
    private ImageView coloredSwipeAimIn;
    private ImageView coloredSwipeAimOut;
    ColoringView paintingView;
    View rootView;
    @SuppressWarnings("FieldCanBeLocal")
    private Switch glitterSwitch;
    private String imageID;
    private RecyclerView rv;
    private LinearLayoutManager llm;
    RVAdapterColors rva;
    ImageRepository imageRepository;
    ImageView imageViewEraser;
    ImageView imageViewBucket;
    private ImageView imageViewPreview;
    private RelativeLayout imageViewShareHolder;
    private FrameLayout imageViewEraserHolder;
    private FrameLayout imageViewBucketHolder;
    private FrameLayout imageViewEraserRipple;
    private FrameLayout imageViewBucketRipple;
    private TextView pixelFinderText;
    private TextView bucketBadgeTextHolder;
    private FrameLayout imageViewBucketBadgeHolder;
    private ImageView transitionImage;
    private FrameLayout imageViewPixelHolder;
    private RelativeLayout handHelperContainer;
    private View helperArrow;
    private View helperArrowContainer;
    private Toast noAdToast;
    private View adLoadingPanel;
    private FrameLayout bannerHolder;
    private FrameLayout glitterToggleHolder;
    private FrameLayout pixelFinderPlaceholder;
    private FrameLayout bucketPlaceholder;
    /**
     * Decided once in onViewCreated; onResume, onPause and onDestroy start, stop or remove the
     * banner only when it is true.
     */
    boolean bannerEnabled;
    private ImageObject currentImageObject;
    /**
     * Set once the finished painting has been zoomed out for sharing. autoOpenShare returns early
     * when it is true, and onReadyToPaint sets it for images already complete at open, so
     * paintingProgressContainer is never touched before it is looked up.
     */
    private boolean autoOpenedShare = false;
    /**
     * True only when onReadyToPaint found the painting already complete; updateColorProgress then
     * skips marking the image completed and counting it again.
     */
    private boolean isPaintingComplete = false;
    /**
     * Zero means the fragment has not been paused yet, and showResumePaintingInterstitial shows
     * nothing in that case.
     */
    private long lastOnPauseMs = 0; // When the fragment was last paused.
    /**
     * Refreshed whenever an interstitial or rewarded video is shown or ends; the resume
     * interstitial waits for its configured interval measured from this time.
     */
    private long lastInterstitialMs = 0; // When was the last interstitial shown.

    /**
     * Makes the open-image analytics and counters fire at most once per fragment instance, even if
     * the observer reports more than once.
     */
    private boolean sentEvents;
    /**
     * Set in onPause and cleared in onResume; while true, onUserPaintedRegion drops paint
     * callbacks, so progress, sounds and tutorials do not react.
     */
    private boolean isPaused = false;
    /**
     * Registered in onCreateView for "unlockMade" and unregistered in onDestroyView, so it only
     * lives as long as the view.
     */
    private BroadcastReceiver unlockReceiver;

    private String senderPath;

    private View paintingProgressContainer;
    private View[] milestoneViews;
    private ImageView[] milestoneIcons;
    private ImageView[] milestoneLines;
    private ClipDrawable progressBarClip;
    private TextView progressBarText;
    /**
     * Progress fractions in [0, 1] at which gift icons open, compared directly against
     * calculatePaintingProgress; empty for subscribers and for introduction images without gifts.
     * The layout offers three gift views.
     */
    private Float[] milestones;

    /**
     * Both are filled by setupPaintingProgress and stay zero until the painting is ready, which
     * makes setupPaintingProgression return early when onResume calls it first.
     */
    private long totalColors = 0;
    private long totalPixels = 0;
    /**
     * Set by showProgressReward and cleared by the popup's press or close listeners, so only one
     * progress reward popup exists at a time; goToShareFragment also waits while it is set.
     */
    private boolean isShowingRewardPopup = false;
    private static final int NO_COLOR = 0;
    private String imageSessionId = "";
    /**
     * Milliseconds between progression events, read from PaintingProgressionManager each time
     * progression is set up.
     */
    private long progressionInterval = 0;
    /**
     * Non-null only while a progression chain is scheduled; cancelProgressionHandler clears it on
     * pause, back and share.
     */
    private Handler progressionHandler = null;

    // Grid
    private Long gridColumn;
    /**
     * Kept as boxed longs from the arguments and passed unchanged to
     * PaintingProgressionManager.sendProgressionEvent.
     */
    private Long gridRow;
    /**
     * Set once an exit export starts navigating, so a second back or share press does not navigate
     * again; onResume clears it when the user returns to this screen.
     */
    private boolean isNavigating = false;

    private String openLocation;
    private boolean isColorProgressEnabled;

    /**
     * Reward type of the current ad reward popup sequence, either "pixelfinder" or "bucket"; the
     * "adTripleReward" branch uses it to pick which consumable the multiplied reward credits.
     */
    private String currentRewardType = null;
    /**
     * Counts popups shown in the current sequence; multiplying is offered only while this is below
     * adRewardMultiplyOpportunities.
     */
    private int consecutiveTimesShownRewardPopup;
    /**
     * Running total granted in the current sequence, shown as the amount in follow-up popups.
     */
    private int prizesGiven;
    /**
     * Amount a multiplied ad would add, always set to twice the reward just displayed.
     */
    private int pendingPrizes;
    /**
     * Reward still waiting for its popup; it is cleared only when StackController accepts the
     * popup, and onResume retries through "recoverState" while it is above zero.
     */
    private int pendingRewardDisplay;

    private RewardedViewModel rewardedViewModel;

    /**
     * Refreshes the pixel finder count label right away, then bounces the pixel finder button on
     * the main looper.
     */
    private void animatePixelFinderHolder() {
        updatePixelFinderCountLabel();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the fragment has been detached; a detached
                // fragment has no context to load the animation with.
                if (!isAdded()) return;
                Context context = getContext();
                if (context == null) {
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment " + this + " not attached to a context."));
                    return;
                }
                View view = rootView.findViewById(R.id.pixelFinderImageHolder);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                view.startAnimation(animation);
            }
        });
    }

    /**
     * Bounces the bucket button after refreshing its badge; RewardedPopupManager's reward is reset
     * at once, before the posted animation runs.
     */
    private void animateBucketHolder() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                Context context = getContext();
                if (context == null) {
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment " + this + " not attached to a context."));
                    return;
                }
                // The badge is refreshed inside the posted runnable so it shows the count after
                // the reward was added.
                updateBucketBadge();

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                imageViewBucketHolder.startAnimation(animation);
            }
        });
        RewardedPopupManager.getInstance().resetReward();
    }

    /**
     * When this fragment exits because the share fragment has become the current destination, it
     * slides out to the left; every other transition keeps the default animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();

        Context context = getContext();
        if (!enter && context != null && currentDestination != null) {
            if (currentDestination.getId() == R.id.shareFragment) {
                return AnimationUtils.loadAnimation(context, R.anim.exit_to_left);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Only runs for the "EnterPainting" and "ExitPainting" placements, which onAdDisplayFailed
     * passes when an interstitial could not be shown.
     */
    private void showRewardedPopupIfNeeded(final String placementTag) {
        if (!"EnterPainting".equals(placementTag) && !"ExitPainting".equals(placementTag)) {
            return;
        }

        // Maps the interstitial placement to its rewarded-popup placement, and
        // shouldShowRewardedOnPlacement decides on the main thread whether that placement is due.
        String rewardedPlacement = RewardedPopupManager.getInstance().getCorrespondingPlacementTag(placementTag);

        AppExecutors.getInstance().mainThread().execute(() -> {
            if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement(rewardedPlacement)) {
                if (rewardedViewModel != null) {
                    // Tells the shared RewardedViewModel that a popup is showing before the
                    // fragment is pushed.
                    rewardedViewModel.setShouldShowPopup(true);
                }
                RewardedPopupFragment rewardedPopupFragment = RewardedPopupFragment.newInstance();

                rewardedPopupFragment.setListener(new RewardedPopupEventListener() {
                    @Override
                    public void onRewardedAdFinished() {
                        // A finished rewarded ad bounces whichever consumable RewardedPopupManager
                        // reports as granted; losing the reward needs no UI change here.
                        handleRewardFromPopup();
                    }

                    @Override
                    public void onLoseReward() {

                    }
                });

                StackController.getInstance().goTo(rewardedPopupFragment);
                // Recording the display lets RewardedPopupManager apply its own pacing to later
                // placements.
                RewardedPopupManager.getInstance().didShowReward();
            }
        });
    }

    /**
     * Convenience overload that never asks for the subscription popup, so the entry interstitial
     * in onCreate stays allowed.
     */
    public static ColoringFragment newInstance(String imageID, String location, Long column, Long row, String path) {
        return newInstance(imageID, location, column, row, path, false);
    }

    public static ColoringFragment newInstance(String imageID, String location, Long column, Long row, String path, boolean shouldOpenSubscriptionPopup) {
        ColoringFragment fragment = new ColoringFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageID);
        args.putBoolean(ARG_SHOULD_OPEN_PS, shouldOpenSubscriptionPopup);
        args.putString(ARG_LOCATION, location);
        // Column and row must be non-null, because putLong takes a primitive and unboxing a null
        // Long throws NullPointerException.
        args.putLong(ARG_COLUMN, column);
        args.putLong(ARG_ROW, row);
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs every time the class is instantiated, including when the system recreates the fragment,
     * so with setDefaultConsumablesWithoutAds each new instance resets the bucket and pixel finder
     * counts to their configured starting values.
     */
    public ColoringFragment() {
        if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
            EventManager.getInstance().setRemainingBucketUses(ColoringRemoteConfig.getInstance().getInitialNumberOfBuckets());
            EventManager.getInstance().setRemainingPixelFinders(ColoringRemoteConfig.getInstance().getPixelFinderStartCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the color-progress flag first, because ColorHolder and the adapter choose between
        // two item layouts with it.
        super.onCreate(savedInstanceState);
        isColorProgressEnabled = ColoringRemoteConfig.getInstance().isColorProgressEnabled();
        boolean shouldOpenSubscriptionPopup = false;
        if (getArguments() != null) {
            imageID = getArguments().getString(ARG_IMAGE_ID);
            shouldOpenSubscriptionPopup = getArguments().getBoolean(ARG_SHOULD_OPEN_PS);
            //Event Related
            openLocation = getArguments().getString(ARG_LOCATION);
            senderPath = getArguments().getString(ARG_PATH);
            gridColumn = getArguments().getLong(ARG_COLUMN);
            gridRow = getArguments().getLong(ARG_ROW);
            // Introduction images are flagged by an extra argument that newInstance does not
            // write; it changes ad, banner, gift and popup behavior throughout this class.
            if (getArguments().containsKey("introductionImage")) {
                isIntroductionImage = getArguments().getBoolean("introductionImage");
            }
        }

        // Listeners are registered before any ad can be shown, so the entry interstitial below
        // already reports to this fragment.
        registerAdsListeners();

        // Interstitial when entering the image.
        boolean lastSessionEnded = (savedInstanceState == null);
        // The entry interstitial needs the remote flag, and for introduction images also the
        // introduction-specific flag.
        boolean itSFirstSessionImage = ColoringRemoteConfig.getInstance().getAdsOnEnterImage() && (!isIntroductionImage || ColoringRemoteConfig.getInstance().shouldShowInterstitialIntroductionImage());
        // Skipped when the fragment is restored from saved state or when the caller asked for the
        // subscription popup.
        if (lastSessionEnded && itSFirstSessionImage && !shouldOpenSubscriptionPopup) {
            // The one-second delay gives the screen time to appear before the ad is requested.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When no interstitial is shown, the rewarded popup for the
                    // "rewardedOnEnterPainting" placement may take its place.
                    boolean showedVideo = AdsManager.getInstance().showInterstitial("EnterPainting");
                    if (!showedVideo) {

                        Log.d(TAG, "showInterstitialInMainThread: Show rewarded");
                        if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnEnterPainting")) {
                            if (rewardedViewModel != null) {
                                rewardedViewModel.setShouldShowPopup(true);
                            }

                            RewardedPopupFragment rewardedPopupFragment = RewardedPopupFragment.newInstance();
                            StackController.getInstance().goTo(rewardedPopupFragment);

                            RewardedPopupManager.getInstance().didShowReward();
                        }
                    }
                }
            }, 1000);
        }

        // The LiveData is kept in a field because later callbacks observe it and pass it to every
        // ContentManager save.
        imageObjectLiveData = Get.get(ContentManager.class).getImageObject(imageID, true);

        // A one-shot observer: it removes itself after its first call, so the checks and events
        // below run once even though observeForever is not tied to a lifecycle.
        imageObjectLiveData.observeForever(new Observer<ImageObject>() {
            @Override
            public void onChanged(ImageObject imageObject) {
                    currentImageObject = imageObject;

                    // An introduction image that is missing from storage gets a temporary object
                    // so the painting can still open.
                    if (currentImageObject == null && isIntroductionImage) {
                        currentImageObject = Get.get(ContentManager.class).createTemporaryImageForIntroduction(ColoringRemoteConfig.getInstance().introductionImageId());
                    }

                    // Imported images are allowed to continue without an object; any other missing
                    // image is logged and the screen closes without the auto-finish popup.
                    if (currentImageObject == null && !isFromImport()) {
                        ColoringAnalytics.getInstance().onInvalidPaintingError(imageID);
                        goBack(false);
                        return;
                    }

                    // The release date is sent when known and null for imports without an object;
                    // free-image and total open counters are raised together here.
                    if (!sentEvents) {
                        sentEvents = true;
                        Date imageReleaseDate = null;
                        if (currentImageObject != null)
                            imageReleaseDate = currentImageObject.getReleaseDate();
                        ColoringAnalytics.getInstance().opennedImage(imageID, imageReleaseDate);

                        if (currentImageObject != null && currentImageObject.isFree()) {
                            EventManager.getInstance().incrementTimesOpenedFreeImages(1);
                        }
                        EventManager.getInstance().incrementTimesOpenedImages(1);
                        UAAnalyticsManager.getInstance().onImageOpen();
                    }
                imageObjectLiveData.removeObserver(this);
            }
        });

        // Routes system back through goBack(true), so the auto-finish popup and the export run
        // before leaving.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                goBack(true);
            }
        };
        // Passing this fragment as owner removes the callback automatically when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // Scoped to the activity so RewardedPopupFragment sees the same model instance.
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);
    }

    /**
     * Assigned in onCreate before any observer or save uses it.
     */
    LiveData<ImageObject> imageObjectLiveData;
    /**
     * Updates the main menu's current destination when that model exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (AppState.getInstance().getMainMenuViewModel() != null) {
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.paintingFragment);
        }
    }

    /**
     * Builds the painting screen. The ColoringView itself is created later, once the image object
     * and bitmaps are available, so any code here that touches paintingView checks it for null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Breadcrumb.log("onCreateView: PaintingFragment");

        rootView = inflater.inflate(R.layout.fragment_painting, container, false);
        setupAdLoadingPanel();

        // If onCreate's observer already delivered the image, loading starts now; otherwise a
        // second observer waits for the first non-null value and removes itself after loading.
        if (currentImageObject != null) {
            loadPainting(currentImageObject);
        } else {
            imageObjectLiveData.observeForever(new Observer<ImageObject>() {
                @Override
                public void onChanged(ImageObject imageObject) {
                    if (imageObject != null) {
                        currentImageObject = imageObject;

                        loadPainting(imageObject);
                        imageObjectLiveData.removeObserver(this);
                    }
                }
            });
        }

        rv = rootView.findViewById(R.id.colorsRV);
        // ColorLinearLayout serves as the palette's horizontal layout manager; llm is kept for the
        // hand-helper lookup.
        llm = new ColorLinearLayout(rootView.getContext());
        llm.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(llm);
        rva = new RVAdapterColors();
        rv.setAdapter(rva);

        helperArrow = rootView.findViewById(R.id.helpImageContainer);
        helperArrowContainer = rootView.findViewById(R.id.arrowContainer);
        ImageView helperArrowImage = rootView.findViewById(R.id.helperArrow);
        // The arrow bitmap is drawn without anti-aliasing or filtering so its pixel art stays
        // sharp when scaled.
        Bitmap helperArrowBitmap = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.helper_arrow_cbn);
        BitmapDrawable helperArrowDrawable = new BitmapDrawable(rootView.getResources(), helperArrowBitmap);
        helperArrowDrawable.setAntiAlias(false);
        helperArrowDrawable.getPaint().setFilterBitmap(false);
        helperArrowImage.setImageDrawable(helperArrowDrawable);

        imageViewAim = rootView.findViewById(R.id.imageViewAim);
        rootView.findViewById(R.id.imageViewShareRipple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShareFragment(v);
            }
        });
        View back = rootView.findViewById(R.id.imageViewBack);
        back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack(true);
            }
        });
        // With cheats enabled in remote config, a long press on back paints the whole picture;
        // returning false leaves the press unconsumed.
        if (ColoringRemoteConfig.getInstance().cheatsEnabled()) {
            back.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    autoFinishImage();
                    return false;
                }
            });
        }
        coloredSwipeAim = rootView.findViewById(R.id.aimViewHolder);
        coloredSwipeAimIn = rootView.findViewById(R.id.aimViewIn);
        coloredSwipeAimOut = rootView.findViewById(R.id.aimViewOut);
        // Only the holder is hidden when the eraser is disabled; the click listener is still
        // attached to its ripple.
        if (!ColoringRemoteConfig.getInstance().eraserEnabled()) {
            rootView.findViewById(R.id.imageViewEraserHolder).setVisibility(View.GONE);
        }

        imageViewEraser = rootView.findViewById(R.id.imageViewEraser);
        imageViewEraser.setBackgroundResource(R.drawable.ico_eraser);
        // Switches the renderer to the eraser and updates both tool icons; requestLayout on the
        // parent refreshes the toolbar after the background change.
        rootView.findViewById(R.id.imageViewEraserRipple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paintingView == null) return;
                paintingView.useEraser();
                imageViewEraser.setBackgroundResource(R.drawable.ico_eraser_selected);
                imageViewBucket.setBackgroundResource(R.drawable.ico_bucket);
                v.getParent().requestLayout();
            }
        });
        imageViewEraserHolder = rootView.findViewById(R.id.imageViewEraserHolder);
        imageViewEraserRipple = rootView.findViewById(R.id.imageViewEraserRipple);

        // When bucket painting is disabled the bucket fields stay null, so clearToolsSelection and
        // the badge code check imageViewBucketHolder or bucketBadgeTextHolder before use.
        if (!ColoringRemoteConfig.getInstance().getBucketPaintEnabled()) {
            rootView.findViewById(R.id.imageViewBucketHolder).setVisibility(View.GONE);
        } else {
            imageViewBucketHolder = rootView.findViewById(R.id.imageViewBucketHolder);
            imageViewBucketRipple = rootView.findViewById(R.id.imageViewBucketRipple);

            imageViewBucket = rootView.findViewById(R.id.imageViewBucket);
            imageViewBucket.setBackgroundResource(R.drawable.ico_bucket);
            bucketBadgeTextHolder = rootView.findViewById(R.id.bucketBadgeText);

            imageViewBucketBadgeHolder = rootView.findViewById(R.id.bucketBadgeHolder);
            // Hard subscribers have unlimited buckets, so the count badge is hidden; otherwise it
            // is raised above the icon.
            if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                imageViewBucketBadgeHolder.setVisibility(View.GONE);
            } else {
                imageViewBucketBadgeHolder.bringToFront();
            }
            // Bucket press: spend one use if allowed; otherwise send the user to the PS fragment
            // or a rewarded video, depending on config.
            rootView.findViewById(R.id.imageViewBucketRipple).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paintingView == null) return;
                    // Remembers the last real color so selectLastColorBeforeBucket can restore it
                    // when the PS flow interrupts the bucket.
                    if (selectedGroup > 0) lastGroupSelectedBeforeBucket = selectedGroup;
                    if (EventManager.getInstance().shouldAllowBucketUse()) {
                        if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                            // Only non-subscribers spend a use, and the badge is refreshed right
                            // away.
                            EventManager.getInstance().decrementRemainingBucketUses();
                            updateBucketBadge();
                        }
                        ColoringAnalytics.getInstance().userUsedBucket();

                        // The renderer takes a zero-based group index, hence selectedGroup - 1.
                        paintingView.useBucket(selectedGroup - 1);
                        imageViewEraser.setBackgroundResource(R.drawable.ico_eraser);
                        imageViewBucket.setBackgroundResource(R.drawable.ico_bucket_selected);
                    } else {
                        // With default consumables granted without ads, running out does nothing
                        // here.
                        if (!ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                            if (shouldShowPSOnOutOfTools()) {
                                selectLastColorBeforeBucket();
                                // The flag lets unlockReceiver press the bucket again
                                // automatically once an unlock is broadcast.
                                isBucketLastToolUsedBeforePS = true;
                                Fragment ps = AppInfo.isAmazon() ? IPController.createPSFragment("PS1", "PaintingScreen:OutOfBucket") : IPController.createPSFragment("PaintingScreen:OutOfBucket");
                                StackController.getInstance().push(ps);
                                return;
                            }

                            // The video listener is re-registered right before each rewarded ad so
                            // the "bucketAd" reward reaches this fragment.
                            ColoringAnalytics.getInstance().openVideoAdByBucketUseFailed();
                            registerVideoListener();
                            showVideoAd("bucketAd");
                        }
                    }

                    v.getParent().requestLayout();
                }
            });
        }

        this.pixelFinderPlaceholder = rootView.findViewById(R.id.pixelFinderPlaceholder);

        // With the pixel finder disabled its whole placeholder is hidden and imageViewPixelHolder
        // and pixelFinderText stay null.
        if (!ColoringRemoteConfig.getInstance().isPixelFinderEnabled()) {
            pixelFinderPlaceholder.setVisibility(View.GONE);
        } else {
            imageViewPixelHolder = rootView.findViewById(R.id.pixelFinderImageHolder);
            rootView.findViewById(R.id.imageViewPixelFinderRipple).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressedPixelFinder();
                }
            });

            pixelFinderText = rootView.findViewById(R.id.remainingPixelFinderLabel);
            // Subscribers have unlimited finders, so the remaining-count label is hidden.
            if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                FrameLayout remainingTextHolder = rootView.findViewById(R.id.remainingPixelTextHolder);
                remainingTextHolder.setVisibility(View.GONE);
            }

            // Clears the stroke and fill of the holder's background.
            GradientDrawable pixelFinderBackground = (GradientDrawable) imageViewPixelHolder.getBackground();
            // NO_COLOR is 0, the fully transparent color, so both the stroke color and the fill
            // become invisible.
            pixelFinderBackground.setStroke(5, NO_COLOR);
            pixelFinderBackground.setColor(NO_COLOR);
        }

        // The glitter holder is looked up only to hide it; glitterSwitch stays unset when glitter
        // is disabled.
        if (!ColoringRemoteConfig.getInstance().glitterEnabled()) {
            glitterToggleHolder = rootView.findViewById(R.id.glitterHolder);
            glitterToggleHolder.setVisibility(View.GONE);
        } else {
            glitterSwitch = rootView.findViewById(R.id.glitterSwitch);
            // The saved toggle wins over the remote default; the resolved state is written back so
            // it exists from now on.
            glitterSwitch.setChecked(getGlitterCurrentState());
            EventManager.getInstance().setGlitterToggleEnabled(glitterSwitch.isChecked());

            glitterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Before the ColoringView exists the change cannot be applied, so the toggle
                    // is set back to its previous state.
                    if (paintingView == null) {
                        glitterSwitch.setChecked(!isChecked);
                        return;
                    }
                    paintingView.renderer.getGlitter().setEnabled(isChecked);
                    EventManager.getInstance().setGlitterToggleEnabled(isChecked);
                    // Continuous rendering is switched on so the glitter change becomes visible
                    // immediately.
                    paintingView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    ColoringAnalytics.getInstance().onGlitterEvent(isChecked, imageID, (int) getPaintedRegionsCount(), paintingView.colorSet().size());
                }
            });
        }

        // The share button stays hidden until onReadyToPaint or updateColorProgress finds the
        // painting complete.
        imageViewShareHolder = rootView.findViewById(R.id.imageViewShareHolder);
        imageViewShareHolder.setVisibility(View.GONE);

        // Badge and label are filled from EventManager's counts before the first paint, and the
        // finder booster is wired and scheduled.
        updateBucketBadge();

        updatePixelFinderCountLabel();
        setupFinderBoost();
        sendImageEvent("repaint");

        // Both tutorial managers report back through tutorialListener, which needs paintingView to
        // exist before it shows anything.
        wrongPixelTutorialManager = new WrongPixelTutorialManager(tutorialListener);
        noColorTutorialManager = new NoColorTutorialManager(tutorialListener);


        bucketPlaceholder = rootView.findViewById(R.id.bucketPlaceholder);
        // In left-to-right layouts the remote right list is aligned to the parent's right edge and
        // the left list to its left edge; under RTL the two lists trade sides.
        if (ColoringRemoteConfig.getInstance().consumablesSidebarEnabled()) {
            String[] leftSideConsumables = Utils.isRTL() ?
                    ColoringRemoteConfig.getInstance().consumablesSidebarLeftList() :
                    ColoringRemoteConfig.getInstance().consumablesSidebarRightList();
            String[] rightSideConsumables = Utils.isRTL() ?
                    ColoringRemoteConfig.getInstance().consumablesSidebarRightList() :
                    ColoringRemoteConfig.getInstance().consumablesSidebarLeftList();

            setupConsumablesSidebar(leftSideConsumables, true);
            setupConsumablesSidebar(rightSideConsumables, false);
        } else {
            bucketPlaceholder.setVisibility(View.GONE);
        }

        // Any "unlockMade" broadcast refreshes both consumable labels; if the PS flow started from
        // the bucket, the bucket is pressed again to finish the interrupted action.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(
                unlockReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        updateBucketBadge();
                        updatePixelFinderCountLabel();

                        if (shouldShowPSOnOutOfTools() && isBucketLastToolUsedBeforePS) {
                            rootView.findViewById(R.id.imageViewBucketRipple).performClick();
                        }
                    }
                },
                new IntentFilter("unlockMade")
        );

        return rootView;
    }

    /**
     * Decodes the saved progress thumbnail and the blueprint on the disk executor, then builds the
     * preview and the ColoringView on the main thread.
     */
    private void loadPainting(ImageObject progressImage) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            final Bitmap progressBitmap = progressImage.loadProgressThumbnailImage();
            final Bitmap imageBitmap = progressImage.loadBlueprintImage();
            AppExecutors.getInstance().mainThread().execute(() -> {
                // The blueprint goes into the timelapse view, which loadShare later uses as the
                // shared element for the share transition.
                final BitmapDrawable imageDrawable = new BitmapDrawable(rootView.getResources(), imageBitmap);
                imageDrawable.getPaint().setFilterBitmap(false);

                transitionImage = rootView.findViewById(R.id.timelapseImageView);
                transitionImage.setImageDrawable(imageDrawable);
                BitmapDrawable drawable;
                // The preview shows saved progress when it exists and falls back to the blueprint
                // otherwise.
                if (progressBitmap != null) {
                    drawable = new BitmapDrawable(rootView.getResources(), progressBitmap);
                } else {
                    drawable = new BitmapDrawable(rootView.getResources(), imageBitmap);
                }

                // Filtering is off so the enlarged pixels stay crisp.
                drawable.getPaint().setFilterBitmap(false);
                imageViewPreview = rootView.findViewById(R.id.imageViewPreview);
                imageViewPreview.setImageDrawable(drawable);

                imageViewPreview.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
                imageViewPreview.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());

                // Without saved progress the blueprint preview is shown in grayscale: saturation 0
                // removes all color.
                if (progressBitmap == null) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    imageViewPreview.setColorFilter(filter);
                }

                // Without a blueprint no ColoringView is created; the preview stays and the
                // failure is reported.
                if (imageBitmap == null) {
                    ColoringAnalytics.getInstance().onException(new IllegalStateException("PaintingFragment could not load image. imageID: " + imageID));
                } else {
                    loadPaintingView(imageBitmap);
                }

            });
        });
    }


    /**
     * Waits for the first global layout so the placeholders have measured heights, then removes
     * the listener so the placement runs only once.
     */
    private void setupConsumablesSidebar(final String[] consumablesList, final boolean isRightSide) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The list index is the slot number counted from the bottom of that side.
                for (int i = 0; i < consumablesList.length; i++) {
                    String consumableName = consumablesList[i];
                    if (consumableName.equals(ARG_PIXEL_FINDER)) {
                        setConsumablePosition(pixelFinderPlaceholder, i, isRightSide);

                    } else if (consumableName.equals(ARG_BUCKET)) {
                        // The bucket holder has to leave the tools row first, since addView throws
                        // IllegalStateException for a child that already has a parent.
                        removeBucketFromToolsHolder();
                        bucketPlaceholder.addView(imageViewBucketHolder);
                        setConsumablePosition(bucketPlaceholder, i, isRightSide);
                    }
                }
            }
        });
    }

    /**
     * Gives the bucket holder the square floating-item size from resources before detaching it
     * from the tools row.
     */
    private void removeBucketFromToolsHolder() {
        int size = getResources().getDimensionPixelSize(R.dimen.painting_float_item_side);
        LinearLayout.LayoutParams bucketLayoutParams = (LinearLayout.LayoutParams) imageViewBucketHolder.getLayoutParams();
        bucketLayoutParams.width = size;
        bucketLayoutParams.height = size;
        imageViewBucketHolder.setLayoutParams(bucketLayoutParams);

        LinearLayout toolsHolder = rootView.findViewById(R.id.toolsRoundRectangle);
        toolsHolder.removeView(imageViewBucketHolder);
    }

    /**
     * Aligns the item to the chosen side and stacks it upward by slot. For example, height 120 px,
     * a dp1 margin of 3 px and slot 2 add (120 + 3) * 2 = 246 px to the bottom margin.
     */
    private void setConsumablePosition(final FrameLayout item, final int i, boolean isRightSide) {
        int margin = getResources().getDimensionPixelSize(R.dimen.dp1);

        RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        if (isRightSide) {
            itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        // Slot 0 keeps its layout margin, and each later slot adds one item height plus the dp1
        // gap.
        itemLayoutParams.setMargins(itemLayoutParams.leftMargin, itemLayoutParams.topMargin, itemLayoutParams.rightMargin,
                itemLayoutParams.bottomMargin + (itemLayoutParams.height + margin) * i);
        item.setLayoutParams(itemLayoutParams);
    }

    /**
     * Uses the user's saved glitter choice when EventManager has one, otherwise the remote initial
     * state.
     */
    private boolean getGlitterCurrentState() {
        return EventManager.getInstance().glitterToggleEnabledExists() ? EventManager.getInstance().getGlitterToggleEnabled() : ColoringRemoteConfig.getInstance().toggleGlitterInitialState();
    }

    /**
     * Paints every region through the ColoringView; the normal painting callbacks then update
     * progress and completion.
     */
    private void autoFinishImage() {
        if (paintingView == null)
            return;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                paintingView.paintWholePicture();
            }
        });
    }

    /**
     * Stores the group and, only while the colored aim is visible, either hides it for a negative
     * group or tints its inner ring with that group's color.
     */
    final void setSelectedGroup(int group) {
        selectedGroup = group;
        if (coloredSwipeAim.getVisibility() == ImageView.VISIBLE) {
            if (group < 0) {
                coloredSwipeAim.setVisibility(ImageView.GONE);
            } else {

                // Indexes colorSet directly by group, because entry 0 of the color set is not a
                // palette entry and palette groups start at 1.
                coloredSwipeAimIn.setColorFilter(((Integer)paintingView.colorSet().toArray()[group]), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Shows the remaining bucket count, "0" when empty and ads are not offered, or "AD" with the
     * optional reward amount. For example, with 0 uses and a reward count of 3 shown, the label
     * reads "AD + 3" at a width of 110 px.
     */
    private void updateBucketBadge() {
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            if (imageViewBucketBadgeHolder != null) {
                imageViewBucketBadgeHolder.setVisibility(View.GONE);
            }
            return;
        }
        if (bucketBadgeTextHolder != null) {
            if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                FrameLayout frameLayout = rootView.findViewById(R.id.bucketBadgeHolder);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                // A 45 px badge is wide enough for the count; the longer "AD + n" text widens it
                // to 110 px.
                layoutParams.width = 45;

                int bucketCount = EventManager.getInstance().getRemainingBucketUses();
                String labelText;
                if (bucketCount > 0) {
                    labelText = String.valueOf(bucketCount);
                } else if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds() || AppInfo.isAmazon()) {
                    labelText = "0";
                } else {
                    String rewardText = "";
                    // The reward amount is appended only outside the PBN build and when remote
                    // config asks for it.
                    if (!AppInfo.isPBN() && ColoringRemoteConfig.getInstance().shouldShowRewardedValue()) {
                        rewardText = " + " + ColoringRemoteConfig.getInstance().getBucketRewardCount();
                        layoutParams.width = 110;
                    }
                    labelText = "AD" + rewardText;
                }
                bucketBadgeTextHolder.setText(labelText);

                // Layout changes apply outside the PBN build; when the bucket sits in the sidebar
                // list placed on the right, the badge moves to the top end corner.
                if (!AppInfo.isPBN()) {
                    if (ColoringRemoteConfig.getInstance().consumablesSidebarEnabled()) {
                        String[] rightSideConsumableList = Utils.isRTL() ?
                                ColoringRemoteConfig.getInstance().consumablesSidebarLeftList() :
                                ColoringRemoteConfig.getInstance().consumablesSidebarRightList();
                        List<String> list = Arrays.asList(rightSideConsumableList);
                        if (list.contains("Bucket")) {
                            layoutParams.gravity = Gravity.TOP | Gravity.END;
                        }
                    }
                    frameLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Resets the eraser and bucket icons to unselected; the bucket is skipped when bucket painting
     * is disabled.
     */
    final void clearToolsSelection() {
        imageViewEraser.setBackgroundResource(R.drawable.ico_eraser);
        if (imageViewBucketHolder != null) {
            imageViewBucket.setBackgroundResource(R.drawable.ico_bucket);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The painting banner needs its placement allowed and, for introduction images, an extra
        // remote flag.
        bannerEnabled = AdsManager.getInstance().shouldShowBanner(AdsManager.BannerPlacement.atelierPlacement)
                && (!isIntroductionImage || ColoringRemoteConfig.getInstance().shouldShowAdBannerInIntroductionImage());
        bannerHolder = view.findViewById(R.id.painting_banner_holder);
        if (bannerEnabled) {
            AdsManager.getInstance().addBannerAdToView("PaintingLocation", bannerHolder);
            bannerHolder.setVisibility(View.VISIBLE);
            // After the first layout the banner height is known; the tools row, consumable
            // placeholders and hand helper are lifted by that height.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // didLayoutBanner makes the adjustment run once even if the listener fires
                    // again before it is removed.
                    if (didLayoutBanner) return;
                    didLayoutBanner = true;
                    if (!bannerEnabled) return;

                    LinearLayout toolsContainer = rootView.findViewById(R.id.toolsContainer);
                    int heightBanner = bannerHolder.getHeight();
                    // With the safe area enabled, a strip of banner height plus 16 dp is reserved,
                    // and the lift uses that strip's measured height instead.
                    if (ColoringRemoteConfig.getInstance().isBannerPaintingSafeAreaEnabled()) {
                        FrameLayout safeAreaView = rootView.findViewById(R.id.painting_banner_safe_area);
                        safeAreaView.setVisibility(View.VISIBLE);
                        int topMarginDps = 16;
                        final float density = getContext().getResources().getDisplayMetrics().density;
                        // Rounds dp to pixels; at density 2.0, 0.5 + 16 * 2.0 = 32.5 truncates to
                        // 32 px.
                        int topMarginPx = (int) (0.5f + topMarginDps * density);
                        int heightSafeArea = bannerHolder.getHeight() + topMarginPx;
                        safeAreaView.setMinimumHeight(heightSafeArea);
                        RelativeLayout.LayoutParams bigSquircleParams = (RelativeLayout.LayoutParams) toolsContainer.getLayoutParams();
                        bigSquircleParams.setMargins(bigSquircleParams.leftMargin, bigSquircleParams.topMargin, bigSquircleParams.rightMargin, 0);
                        toolsContainer.setLayoutParams(bigSquircleParams);

                        heightBanner = safeAreaView.getHeight();
                    }

                    // Every element is moved by the same amount so their positions relative to
                    // each other stay unchanged.
                    repositionHandHelper(0, heightBanner);
                    toolsContainer.setY(toolsContainer.getY() - heightBanner);
                    pixelFinderPlaceholder.setY(pixelFinderPlaceholder.getY() - heightBanner);
                    bucketPlaceholder.setY(bucketPlaceholder.getY() - heightBanner);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            bannerHolder.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver was registered with the view's context, so it is removed together with the
        // view.
        if (unlockReceiver != null && rootView != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner lives until the fragment is destroyed, not just its view.
        if (bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
            AdsManager.getInstance().removeBannerAdFromView(bannerHolder);
        }
    }


    /**
     * Both listeners are registered in onCreate; rewarded flows also re-register the video
     * listener before each ad.
     */
    private void registerAdsListeners() {
        registerInterstitialListener();
        registerVideoListener();
    }

    private void registerInterstitialListener() {
        AdsManager.getInstance().adsListener.registerInterstitialListener(interstitialMaxListener);
    }

    /**
     * Re-registering right before a rewarded ad makes AdsManager deliver that ad's reward to this
     * fragment's rewardVideoListener.
     */
    final void registerVideoListener() {
        AdsManager.getInstance().adsListener.registerVideoRewardListener(rewardVideoListener);
    }

    /**
     * Share entry point for the share button and the renderer's goToShare callback; it runs on the
     * main thread and may first show a rewarded popup.
     */
    private void goToShareFragment(final View view) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // Progression events stop as soon as the user heads for sharing.
            cancelProgressionHandler();
            // A progress reward popup or a navigation already in flight cancels this press.
            if (isShowingRewardPopup) return;
            if (isNavigating) {
                return;
            }

            // When the finish-painting rewarded popup is due, sharing continues only after it
            // ends, whether or not the reward was earned.
            boolean shouldShowRewardedPopup = RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnFinishPainting");
            if (shouldShowRewardedPopup) {
                if (rewardedViewModel != null) {
                    rewardedViewModel.setShouldShowPopup(true);
                }

                RewardedPopupFragment rewardedPopupFragment = RewardedPopupFragment.newInstance();

                rewardedPopupFragment.setListener(new RewardedPopupEventListener() {
                    @Override
                    public void onRewardedAdFinished() {
                        loadShare(view);
                    }

                    @Override
                    public void onLoseReward() {
                        loadShare(view);
                    }
                });

                StackController.getInstance().goTo(rewardedPopupFragment);
                RewardedPopupManager.getInstance().didShowReward();
            } else {
                loadShare(view);
            }
        });
    }


    /**
     * Exports the painting, saves the thumbnail and timelapse step, asks the menu to reload, then
     * navigates to one of three share screens chosen by remote config.
     */
    public void loadShare(final View view) {
        AppExecutors.getInstance().mainThread().execute(() -> {
            // Clears the ongoing-painting notification before leaving this screen.
            ColoringNotifications.getInstance().setCurrentPainting(null);
            // The three flags request timelapse, no progress bitmap, and the finished image,
            // matching the callback's three bitmaps in that order.
            paintingView.requestExport(true, false, true, (timelapseBitmap, progressThumbnail, exportedImageBitmap) -> {

                // Set inside the export callback so goBack's posted navigation returns early once
                // sharing has begun.
                isNavigating = true;
                if (exportedImageBitmap != null) {
                    Get.get(ContentManager.class).saveProgressThumbnail(imageObjectLiveData, exportedImageBitmap, null);
                }

                // Asks the menu to reload so it shows the painting's new state
                Intent intent = new Intent("requestMenuReload");
                LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);

                if (timelapseBitmap != null) {
                    Get.get(ContentManager.class).saveTimelapseStep(imageObjectLiveData, timelapseBitmap, null);
                }
                // Navigation is posted to the view's queue so it runs on the main thread.
                rootView.post(() -> {

                    NavController navController;
                    try {
                        navController = Navigation.findNavController(view);
                        // Navigates only while this fragment is still the current destination, so
                        // a repeated export callback cannot push the share screen twice.
                        int currentDestination = navController.getCurrentDestination().getId();
                        if (currentDestination != R.id.paintingFragment) {
                            return; // Avoid adding multiple times the same fragment.
                        }
                        ColoringFragmentDirections.ActionPaintingFragmentToShareFragment action =
                                ColoringFragmentDirections.actionPaintingFragmentToShareFragment(imageID);
                        // Three layouts are possible: the simplified share with a timelapse page,
                        // the simplified share without it, or the full share screen.
                        if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                            if (ColoringRemoteConfig.getInstance().shareSimplifiedWithTimelapsePage()) {
                                ColoringFragmentDirections.ActionPaintingFragmentToShareTimelapseFragment timelapseAction =
                                        ColoringFragmentDirections.actionPaintingFragmentToShareTimelapseFragment(imageID);

                                final BitmapDrawable timelapseImageDrawable = new BitmapDrawable(rootView.getResources(), exportedImageBitmap);
                                timelapseImageDrawable.getPaint().setFilterBitmap(false);

                                // The shared element starts at the same initial zoom as the
                                // preview so the transition begins where the preview ended.
                                transitionImage.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
                                transitionImage.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());

                                FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                                        .addSharedElement(transitionImage, "timelapseImage")
                                        .build();

                                // Shared element extras are only passed on API 21 (Lollipop) and
                                // later.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    navController.navigate(timelapseAction);
                                } else {
                                    navController.navigate(timelapseAction, extras);
                                }

                                transitionImage.setVisibility(View.VISIBLE);
                            } else {
                                navController.navigate(ColoringFragmentDirections.actionPaintingFragmentToShareSimplifiedFragment(imageID));
                            }
                        } else {
                            navController.navigate(action);
                        }
                    } catch (IllegalStateException | IllegalArgumentException e) {
                        ColoringAnalytics.getInstance().onException(e);
                    }

                });

            });
        });

    }

    /**
     * Leaves the painting screen. With shouldAutoFinish the auto-finish popup may take over; its
     * close action calls goBack(false), which cannot show the popup again.
     */
    public void goBack(boolean shouldAutoFinish) {
        cancelProgressionHandler();
        if (shouldAutoFinish && showAutoFinishIfNeeded(AutoFinishManager.PaintingMoment.Exit)) {
            return;
        }

        // Before the ColoringView exists there is nothing to export, so the fragment pops itself
        // right away.
        if (paintingView == null) {
            try {
                NavController navController = NavHostFragment.findNavController(this);
                int currentDestination = navController.getCurrentDestination().getId();
                // navigateUp runs only while this fragment is the current destination, so another
                // screen is never popped by mistake.
                if (currentDestination == R.id.paintingFragment) {
                    navController.navigateUp();
                }
            } catch (IllegalStateException e) {
                ColoringAnalytics.getInstance().onException(e);
            }
            return;
        }
        // Same export as loadShare: the finished image is saved as the thumbnail and the menu is
        // told to reload before navigating.
        paintingView.requestExport(true, false, true, (timelapse, progressThumbnail, exportedImageBitmap) -> {

            if (exportedImageBitmap != null) {
                Get.get(ContentManager.class).saveProgressThumbnail(imageObjectLiveData, exportedImageBitmap, null);
            }
            // Asks the menu to reload so it shows the painting's new state
            Intent intent = new Intent("requestMenuReload");
            LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (getActivity() == null) return; // Possible crash when using async calls with fragment.

                // Back pressed twice, or back after share started, runs the export again but
                // navigates at most once.
                if (isNavigating) {
                    return;
                }

                isNavigating = true;
                ColoringNotifications.getInstance().setCurrentPainting(null);

                isNavigating = true;
                try {
                    NavController navController = NavHostFragment.findNavController(this);
                    int currentDestination = navController.getCurrentDestination().getId();
                    if (currentDestination == R.id.paintingFragment) {
                        navController.navigateUp();
                    }
                } catch (IllegalStateException e) {
                    ColoringAnalytics.getInstance().onException(e);
                }
            });

        });

    }

    /**
     * Requests a rewarded video for adReason; the same string comes back as the tag in
     * rewardVideoListener.reward.
     */
    @SuppressWarnings("SameParameterValue")
    final void showVideoAd(String adReason) {
        boolean showedVideo = AdsManager.getInstance().showVideoAd(adReason, true);
        if (showedVideo) {
            // A shown video counts toward the interstitial spacing used on resume.
            lastInterstitialMs = new Date().getTime();
        } else {
            failedToLoadRewardedAd();
        }
    }

    /**
     * Shows the "no ads available" toast on the main thread; without a context nothing is shown.
     */
    private void failedToLoadRewardedAd() {
        final Context context = getContext();
        if (context == null) return;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled so repeated failures do not queue up toasts.
                if (noAdToast != null) {
                    noAdToast.cancel();
                }
                noAdToast = Toast.makeText(context, R.string.no_ads_available_text, Toast.LENGTH_LONG);
                noAdToast.show();
            }
        });
    }


    private boolean bumpPixelEnabled() {
        return ColoringRemoteConfig.getInstance().bumpWrongPixelPaint().equals("onlyNumbers");
    }

    /**
     * Creates the ColoringView on the main looper with this fragment's event listener, adds it to
     * the painting container and applies the glitter state.
     */
    private void loadPaintingView(final Bitmap imageBitmap) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                paintingView = new ColoringView(rootView.getContext(), imageBitmap, imageID, currentImageObject, new OnColoringEventListener() {
                    // State for the helper arrow: a reused buffer for window coordinates, the
                    // bobbing animator, the arrow angle in radians and its resting translation.
                    int[] location = new int[2];
                    ValueAnimator arrowAnimator;
                    double currentAngle = 0;
                    int currentArrowTranslationX = 0;
                    int currentArrowTranslationY = 0;


                    // Called for each painted region. color equal to group, or 0, updates the
                    // palette progress of group; only color equal to group counts as correct
                    // paint; any other positive color is treated as wrong paint.
                    @Override
                    public void onUserPaintedRegion(int x, int y, int color, final int group, final boolean isAutoFinish) {
                        if (isPaused) {
                            return;
                        }

                        // Only real user strokes restart the finder booster's idle timer;
                        // auto-finish painting does not.
                        if (!isAutoFinish) {
                            resetFinderBooster();
                        }

                        // Milestone rewards are checked only for user paint, never for
                        // auto-finish.
                        updatePaintingProgressBar(!isAutoFinish);
                        if (color == 0 || color == group) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    rva.updateColorProgress(group, isAutoFinish);
                                }
                            });
                            if (color == group) {
                                AchievementsManager.getInstance().didPaintedPixels(1);
                                AudioManager.getInstance().onPixelPaint();
                                wrongPixelTutorialManager.rightPixelPainted();
                                // Stamping lastToastTime after correct paint keeps the "choose a
                                // color" toast quiet for the next three seconds.
                                lastToastTime = new Date().getTime();
                            }

                        } else if (color > 0) {
                            wrongPixelTutorialManager.wrongPixelPainted(x, y);
                            // A wrong pixel gets a bump effect on its number and counts toward the
                            // wrong-pixel tutorial.
                            paintingView.renderer.numbers.addPixelBump(x, y);
                        }
                    }

                    // Saves whatever bitmaps the renderer asked for; the file writes run on the
                    // disk executor.
                    @Override
                    public void onShouldExport(boolean returnTimelapse, boolean returnProgress, boolean returnFinished) {
                        paintingView.requestExport(returnTimelapse, returnProgress, returnFinished, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapseBitmap, Bitmap progressBitmap, Bitmap exportedImageBitmap) {
                                AppExecutors.getInstance().diskIO().execute(() -> {
                                    if (timelapseBitmap != null)
                                        Get.get(ContentManager.class).saveTimelapseStep(imageObjectLiveData, timelapseBitmap, null);
                                    if (progressBitmap != null)
                                        Get.get(ContentManager.class).saveProgress(imageObjectLiveData, progressBitmap, null);
                                    if (exportedImageBitmap != null)
                                        Get.get(ContentManager.class).saveProgressThumbnail(imageObjectLiveData, exportedImageBitmap, null);
                                });
                            }
                        });
                    }

                    // Renderer-side bucket use: non-subscribers lose one use and the badge is
                    // refreshed on the main looper.
                    @Override
                    public void onUserUsedBucket(int group, int x, int y) {
                        if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                            EventManager.getInstance().decrementRemainingBucketUses();
                        }
                        ColoringAnalytics.getInstance().userUsedBucket();

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateBucketBadge();
                            }
                        });
                    }

                    // Each bucket-filled layer moves the progress bar and the palette entry of
                    // that color.
                    @Override
                    public void onBucketPaintedLayer(int color) {
                        updatePaintingProgressBar(true);
                        rva.updateColorProgress(color, false);
                    }

                    // After a bucket fill finishes, progress and the palette are updated once
                    // more, the painted total goes to achievements, and progress plus the finished
                    // image are saved.
                    @Override
                    public void onBucketPaintDone(int lastTouchedColor, int x, int y, int paintedTotal) {
                        updatePaintingProgressBar(true);
                        rva.updateColorProgress(lastTouchedColor, false);

                        AchievementsManager.getInstance().didUseBucket(paintedTotal);

                        // The flags request no timelapse, a progress bitmap and the finished
                        // image.
                        paintingView.requestExport(false, true, true, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapseBitmap, Bitmap progressBitmap, Bitmap exportedImageBitmap) {
                                if (timelapseBitmap != null)
                                    Get.get(ContentManager.class).saveTimelapseStep(imageObjectLiveData, timelapseBitmap, null);
                                if (progressBitmap != null)
                                    Get.get(ContentManager.class).saveProgress(imageObjectLiveData, progressBitmap, null);
                                if (exportedImageBitmap != null)
                                    Get.get(ContentManager.class).saveProgressThumbnail(imageObjectLiveData, exportedImageBitmap, null);
                            }
                        });
                    }

                    // Does nothing for subscribers or when default consumables are granted without
                    // ads; otherwise it opens the PS fragment or a bucket rewarded video.
                    @Override
                    public void onBucketUseFailed() {
                        if (!ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds() && !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                            if (shouldShowPSOnOutOfTools()) {
                                selectLastColorBeforeBucket();
                                Fragment ps = AppInfo.isAmazon() ? IPController.createPSFragment("PS1", "PaintingScreen:OutOfBucket") : IPController.createPSFragment("PaintingScreen:OutOfBucket");
                                StackController.getInstance().push(ps);
                                return;
                            }

                            ColoringAnalytics.getInstance().openVideoAdByBucketUseFailed();
                            registerVideoListener();
                            showVideoAd("bucketAd");
                        }
                    }

                    // Always requests a progress bitmap alongside the optional timelapse and
                    // finished image, and saves them on the disk executor.
                    @Override
                    public void onPaintRequestTimeLapseSave(boolean returnTimelapse, boolean returnFinished) {
                        paintingView.requestExport(returnTimelapse, true, returnFinished, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapseBitmap, Bitmap progressBitmap, Bitmap exportedImageBitmap) {
                                AppExecutors.getInstance().diskIO().submit(() -> {
                                    if (timelapseBitmap != null)
                                        Get.get(ContentManager.class).saveTimelapseStep(imageObjectLiveData, timelapseBitmap, null);
                                    if (progressBitmap != null)
                                        Get.get(ContentManager.class).saveProgress(imageObjectLiveData, progressBitmap, null);
                                    if (exportedImageBitmap != null)
                                        Get.get(ContentManager.class).saveProgressThumbnail(imageObjectLiveData, exportedImageBitmap, null);
                                });
                            }
                        });
                    }

                    // The renderer finished loading: sync the selection, fade out the preview, and
                    // then either offer sharing for a finished image or start progress,
                    // progression, the swipe tutorial and auto-finish.
                    @Override
                    public void onReadyToPaint() {
                        final FrameLayout imageViewPreviewBackground = rootView.findViewById(R.id.imageViewPreviewBackground);
                        // Set the selected color on the GL renderer, now that its initialized
                        paintingView.setSelectedGroup(selectedGroup);

                        // With auto-select enabled, a selected color that is already finished
                        // moves on to the next unfinished one.
                        if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled() && paintingView.colorSet() != null) {
                            selectNextColor();
                        }

                        Animation fadeOut = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fadeout);
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override public void onAnimationStart(Animation animation) {}
                            @Override public void onAnimationRepeat(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // After the fade the preview background is removed and auto zoom
                                // is recalculated for the visible GL view.
                                imageViewPreviewBackground.setVisibility(View.GONE);
                                paintingView.invalidateAutoZoom();
                                // Only the listed introduction image IDs, when partial progress is
                                // enabled, get the explanation popup, whose callback zooms into an
                                // unpainted region.
                                if (isIntroductionImage && ColoringRemoteConfig.getInstance().introductionImageHasPartialProgress()) {
                                    String[] introductionImagesWithProgress = {"BRU_animals_470", "HSV_animal496", "HSV_places40"};
                                    if (Arrays.asList(introductionImagesWithProgress).contains(imageID)) {
                                        ExplanationPopupFragment fragment = ExplanationPopupFragment.newInstance(imageID, () -> paintingView.zoomInUnpaintedRegion());
                                        StackController.getInstance().goTo(fragment);
                                    }
                                }
                            }
                        });

                        imageViewPreviewBackground.startAnimation(fadeOut);

                        // The palette now has its real item count, since getItemCount returned 0
                        // before paintingView existed.
                        rva.notifyDataSetChanged();
                        // Posted so the completion check runs after the palette rebind above.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {

                                if (paintingView.checkCompletedAll()) {
                                    isPaintingComplete = true;
                                    imageViewShareHolder.setVisibility(View.VISIBLE);
                                    autoOpenedShare = true;
                                } else {
                                    imageViewShareHolder.setVisibility(View.GONE);
                                    setupPaintingProgress();
                                    setupPaintingProgression(true);
                                    setupSwipeTutorial();
                                    setupAutoFinish();
                                }
                            }
                        });
                    }

                    // End of a long press hides whichever aim style is configured.
                    @Override
                    public void onLongPressDisable() {
                        if (selectedGroup == -1) {
                            return;
                        }
                        if (ColoringRemoteConfig.getInstance().shouldUseSwipeAimColored()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    coloredSwipeAim.setVisibility(RelativeLayout.GONE);
                                }
                            });
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewAim.setVisibility(ImageView.GONE);
                                }
                            });

                        }
                    }

                    // Start or move of a long press moves the aim so its center sits on the rect's
                    // left and top corner.
                    @Override
                    public void onLongPressEnable(final RectF rect) {
                        if (selectedGroup == -1) {
                            return;
                        }

                        if (ColoringRemoteConfig.getInstance().shouldUseSwipeAimColored()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    coloredSwipeAim.setX(rect.left - coloredSwipeAim.getWidth() / 2f);
                                    coloredSwipeAim.setY(rect.top - coloredSwipeAim.getHeight() / 2f);

                                    // The first appearance pops the colored aim from half size and
                                    // zero alpha, tints it, vibrates, paints the touch point and
                                    // marks the swipe tool as used; later moves only reposition
                                    // it.
                                    if (coloredSwipeAim.getVisibility() != RelativeLayout.VISIBLE) {
                                        coloredSwipeAim.setScaleX(.5f);
                                        coloredSwipeAim.setScaleY(.5f);
                                        coloredSwipeAim.setAlpha(0);
                                        coloredSwipeAim.setVisibility(RelativeLayout.VISIBLE);
                                        Object[] colorsSet = paintingView.colorSet().toArray();
                                        // Guards the tint against a group outside the color set.
                                        if (colorsSet != null && selectedGroup >= 0 && selectedGroup < colorsSet.length) {
                                            coloredSwipeAimIn.setColorFilter(((Integer) colorsSet[selectedGroup]), PorterDuff.Mode.MULTIPLY);
                                        }
                                        coloredSwipeAim.animate().setInterpolator(new BounceInterpolator()).scaleX(1).scaleY(1).alpha(1).start();
                                        vibrateOnSwipe();
                                        paintLastTouchPoint();
                                        TutorialManager.getInstance().setUsedTool(TutorialManager.Tool.SWIPE, true);
                                    }
                                }
                            });
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewAim.setX(rect.left - imageViewAim.getWidth() / 2f);
                                    imageViewAim.setY(rect.top - imageViewAim.getHeight() / 2f);

                                    if (imageViewAim.getVisibility() != ImageView.VISIBLE) {
                                        imageViewAim.setVisibility(ImageView.VISIBLE);
                                        vibrateOnSwipe();
                                        paintLastTouchPoint();
                                        TutorialManager.getInstance().setUsedTool(TutorialManager.Tool.SWIPE, true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void goToShare() {
                        goToShareFragment(rootView);
                    }

                    // Points the helper arrow at pixelBounds from inside helperArrowContainer,
                    // tilts it toward the pixel and keeps it bobbing along its own direction.
                    @Override
                    public void updateHelpPixelDirection(RectF pixelBounds) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            float containerTop = helperArrowContainer.getY();
                            float containerBottom = containerTop + helperArrowContainer.getHeight();

                            // Arrow sizes are 32 dp long and 34 dp wide in pixels; at density 2.0
                            // that is 64 px and 68 px, so arrowRadius is 34 px.
                            float arrowLength = 32 * Resources.getSystem().getDisplayMetrics().density;
                            float arrowSize = 34 * Resources.getSystem().getDisplayMetrics().density;
                            float arrowRadius = arrowSize / 2;

                            helperArrow.getLocationInWindow(location);
                            // One infinite 500 ms back-and-forth animator is created per guide
                            // session and cancelled in onPixelGuideDismissed.
                            if(arrowAnimator == null) {
                                arrowAnimator = ValueAnimator.ofFloat(0, 1);
                                arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                arrowAnimator.setDuration(500);
                                arrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                arrowAnimator.addUpdateListener(valueAnimator -> {
                                    float scale = (Float)valueAnimator.getAnimatedValue();
                                    // Each frame shifts the arrow from its resting translation by
                                    // up to arrowRadius along currentAngle, scaled by the animated
                                    // value in [0, 1].
                                    int xOffset = (int) (((Math.sin(currentAngle)) * arrowRadius));
                                    int yOffset = (int) (((Math.cos(currentAngle)) * arrowRadius));
                                    helperArrow.setTranslationX(currentArrowTranslationX + (int)(xOffset * scale));
                                    helperArrow.setTranslationY(currentArrowTranslationY - (int)(yOffset * scale));
                                });
                                arrowAnimator.start();
                            }

                            // About 35.4 dp: (16 dp + 34 dp) / sqrt(2); at density 2.0, (32 + 68)
                            // / 1.414 ≈ 70.7 px.
                            float arrowVerticalHitbox = (arrowLength / 2 + arrowSize)/(float)Math.sqrt(2);

                            // topDistance is how far the pixel's top lies below the container's
                            // top; bottomDistance is positive when the pixel's bottom lies above
                            // the container's top.
                            float topDistance = pixelBounds.top - containerTop;
                            float bottomDistance = containerTop - pixelBounds.bottom;

                            float offsetX = pixelBounds.centerX();
                            float yPos = pixelBounds.top;

                            // The arrow's y is clamped into the container, first from above here
                            // and from below later.
                            yPos = Math.max(containerTop, yPos);

                            // Closer than the hitbox, the arrow slides right by up to half the
                            // pixel width. For example, width 20 px, hitbox 70 px, topDistance 35
                            // px adds min(10, 35 * 10 / 70) = 5 px.
                            if (topDistance < arrowVerticalHitbox) { // Hit top
                                float xMultiplier = Math.min(pixelBounds.width()/ 2f, (arrowVerticalHitbox - topDistance) * (pixelBounds.width()/ 2f) / arrowVerticalHitbox );
                                offsetX += xMultiplier;
                            }

                            // When the pixel's bottom is above the container's top, the arrow
                            // slides left in proportion to that distance, capped at half the pixel
                            // width.
                            if (bottomDistance > 0 ) { // Pixel is below
                                float xMultiplier = Math.min(pixelBounds.width()/ 2f, bottomDistance * (pixelBounds.width()/ 2f) / arrowVerticalHitbox );
                                offsetX -= xMultiplier;
                            }

                            // Keeps the arrow's x inside the container's width.
                            offsetX = Math.max(0, Math.min(helperArrowContainer.getWidth(), offsetX));

                            yPos = Math.min(containerBottom, yPos);

                            // atan2 gives the angle from the pixel center to the arrow point;
                            // subtracting 1.5π turns it into the rotation used for the arrow
                            // image.
                            currentAngle = Math.atan2(yPos - pixelBounds.centerY(),
                                    offsetX - pixelBounds.centerX()) - 1.5 * Math.PI;

                            // The arrow sits one radius away from the point along its angle,
                            // corrected for its pivot, with y made relative to the container top.
                            int xOffset = (int) (((offsetX + (Math.sin(currentAngle)) * arrowRadius) - helperArrow.getPivotX()));
                            int yOffset = (int) (((yPos - (Math.cos(currentAngle)) * arrowRadius) - helperArrow.getPivotY()) - containerTop);

                            currentArrowTranslationX = xOffset;
                            currentArrowTranslationY = yOffset;
                            helperArrow.setX(xOffset);
                            helperArrow.setY(yOffset);
                            helperArrow.setRotation((float) Math.toDegrees(currentAngle));
                        });
                    }

                    // Fades the helper arrow in; the pointing itself happens in
                    // updateHelpPixelDirection.
                    @Override
                    public void onPixelGuideInitialized() {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            helperArrow.setAlpha(0);
                            helperArrow.setVisibility(View.VISIBLE);
                            helperArrow.animate().alpha(1);
                        });
                    }

                    // Hides the arrow, stops its animator, clears the stored translation and tells
                    // the wrong-pixel tutorial it was dismissed.
                    @Override
                    public void onPixelGuideDismissed() {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            helperArrow.setVisibility(View.GONE);
                            arrowAnimator.cancel();
                            arrowAnimator = null;
                            currentArrowTranslationX = 0;
                            currentArrowTranslationY = 0;
                            helperArrow.setTranslationX(0);
                            helperArrow.setTranslationY(0);
                            wrongPixelTutorialManager.wrongPixelTutorialDismissed();
                        });
                    }

                    @Override
                    public void onNeedsToUpdateColors() {
                    }

                    // Painting with a color that is already finished triggers the no-color
                    // tutorial and the throttled "choose a color" toast.
                    @Override
                    public void onPaintingWithFinishedColor(final int x, final int y) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                noColorTutorialManager.pixelPaintedWithoutColor(x, y);
                                showChooseColorToast();
                            }
                        });
                    }
                });

                // The GL view becomes visible only once it is added to the container.
                final ViewGroup layout = rootView.findViewById(R.id.paintingContainer);
                layout.addView(paintingView);
                // The renderer starts with the same glitter state as the switch.
                if (ColoringRemoteConfig.getInstance().glitterEnabled()) {
                    paintingView.renderer.getGlitter().setEnabled(getGlitterCurrentState());
                }
            }
        });
    }


    /**
     * Returns true when the color-finish vibration ran, which updateColorProgress uses to skip the
     * regular painting vibration.
     */
    private boolean vibrateOnColorFinish() {
        if (ColoringRemoteConfig.getInstance().isVibrateOnColorFinishedEnabled() && selectedGroup != 0) {
            long duration = ColoringRemoteConfig.getInstance().getVibrateOnColorFinishDuration();
            int amplitude = ColoringRemoteConfig.getInstance().getVibrateOnColorFinishAmplitude();
            vibrate(duration, amplitude);
            return true;
        }
        return false;
    }

    /**
     * Painting vibration also depends on the user's setting; both vibrations are skipped while
     * selectedGroup is 0.
     */
    private boolean vibrateOnPainting() {
        if (UserSettings.getInstance().shouldVibrateWhenColoring() && selectedGroup != 0) {
            long duration = ColoringRemoteConfig.getInstance().getVibrateOnPaintingDuration();
            int amplitude = ColoringRemoteConfig.getInstance().getVibrateOnPaintingAmplitude();
            vibrate(duration, amplitude);
            return true;
        }
        return false;
    }

    /**
     * Swipe vibration depends only on remote duration and amplitude.
     */
    private void vibrateOnSwipe() {
        long duration = ColoringRemoteConfig.getInstance().getVibrateOnSwipeDuration();
        int amplitude = ColoringRemoteConfig.getInstance().getVibrateOnSwipeAmplitude();
        vibrate(duration, amplitude);
    }

    private void paintLastTouchPoint() {
        paintingView.paintLastTouchPoint();
    }

    /**
     * Runs on the dedicated vibrator executor; any failure, such as getActivity() returning null
     * after detach or an invalid amplitude, lands in the empty catch.
     */
    private void vibrate(final long duration, final int amplitude) {
        AppExecutors.getInstance().vibrator().execute(() -> {
            try {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists from API 26 (O); older devices only get a duration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
                } else {
                    vibrator.vibrate(duration);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Restarts the finder booster timer; every user stroke calls this, so the booster appears only
     * after the user has been idle for the display delay.
     */
    void resetFinderBooster() {
        AppExecutors.getInstance().mainThread().execute(finderBoosterRunnable);
    }

    /**
     * Slides the finder booster in from off screen, keeps it for the configured time, slides it
     * out, and optionally animates its lamp, ad icon and countdown bar.
     */
    private void showRegionFinderBoost() {
        Log.d("[finder-boost]", "show");
        ColoringAnalytics.getInstance().pixelfinderBoosterDisplay();
        final long displayDuration = ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDurationMs();

        // finderLocation is a bit mask of the FLAG_FINDER_* values. For example, 5 = TOP_RIGHT |
        // SIDE_PIXELFINDER puts it at the right edge and 100 dp above the pixel finder
        // placeholder.
        if ((ColoringRemoteConfig.getInstance().finderLocation() & FLAG_FINDER_TOP_RIGHT) != 0) {
            finderBooster.setX(rootView.getWidth() - finderBooster.getWidth());
        }
        if ((ColoringRemoteConfig.getInstance().finderLocation() & FLAG_FINDER_CENTER) != 0) {
            finderBooster.setY((rootView.getHeight() - finderBooster.getHeight()) / 2f);
        }

        // The side placement is checked after the center flag, so when both are set its y wins.
        if ((ColoringRemoteConfig.getInstance().finderLocation() & FLAG_FINDER_SIDE_PIXELFINDER) !=  0) {
            finderBooster.setY(rootView.findViewById(R.id.pixelFinderPlaceholder).getY() - 100 * Resources.getSystem().getDisplayMetrics().density);
        }

        // Offscreen reposition
        //noinspection UnnecessaryLocalVariable
        float finderIn = finderBooster.getX();
        // It starts two widths off screen: to the right for top-right placement, to the left
        // otherwise.
        float finderOut = finderIn - (2 * finderBooster.getWidth()) * ((ColoringRemoteConfig.getInstance().finderLocation() & FLAG_FINDER_TOP_RIGHT) != 0 ? -1 : 1);
        finderBooster.setX(finderOut);

        finderBooster.setVisibility(View.VISIBLE);

        // The in-animation moves x back to the on-screen position; the out-animation starts after
        // displayDuration.
        final ObjectAnimator animatorIn = ObjectAnimator.ofFloat(finderBooster, "x", finderIn);
        final ObjectAnimator animatorOut = ObjectAnimator.ofFloat(finderBooster, "translationX", finderOut);

        animatorIn.setDuration(500);
        animatorOut.setDuration(500);

        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorOut.start();
                    }
                }, displayDuration);
            }
        });

        // At the end the x position is reset and the booster hidden; resetFinderBooster can show
        // it again later.
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finderBooster.setX(0);
                finderBooster.setVisibility(View.GONE);
            }
        });
        animatorIn.start();

        // The countdown starts 600 ms in, roughly after the 500 ms slide-in, and runs for the
        // display time.
        if (ColoringRemoteConfig.getInstance().getFinderBoosterAnimated()) {
            animateFinderBoosterLamp();
            animateFinderBoosterAd();
            animateFinderBoosterProgress(600, displayDuration);
        }
    }

    /**
     * Pulses the lamp between 92.5% and 107.5% in 300 ms halves; each half starts the other only
     * while the booster is visible, so the loop ends when it hides.
     */
    private void animateFinderBoosterLamp() {
        finderBoosterLampIcon.setScaleX(.925f);
        finderBoosterLampIcon.setScaleY(.925f);

        final AnimatorSet animatorSetUp = new AnimatorSet();
        final ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", .925f, 1.075f).setDuration(300);
        final ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", .925f, 1.075f).setDuration(300);

        final AnimatorSet animatorSetDown = new AnimatorSet();
        final ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", 1.075f, .925f).setDuration(300);
        final ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", 1.075f, .925f).setDuration(300);

        animatorSetUp.playTogether(scaleXUp, scaleYUp);
        animatorSetDown.playTogether(scaleXDown, scaleYDown);

        animatorSetUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) animatorSetDown.start();
            }
        });

        animatorSetDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) animatorSetUp.start();
            }
        });

        animatorSetUp.start();
    }

    /**
     * Pops the ad icon from zero to full size with an overshoot after a 600 ms delay.
     */
    private void animateFinderBoosterAd() {
        finderBoosterAdIcon.setScaleX(0);
        finderBoosterAdIcon.setScaleY(0);

        final AnimatorSet animatorSetIn = new AnimatorSet();
        final ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleX", 0, 1).setDuration(400);
        final ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleY", 0, 1).setDuration(400);
        animatorSetIn.playTogether(scaleXIn, scaleYIn);
        animatorSetIn.setInterpolator(new OvershootInterpolator(3f));
        animatorSetIn.setStartDelay(600);

        animatorSetIn.start();
    }

    /**
     * Drains the bar from 10000 to 0 at a constant rate; the large maximum keeps the drain smooth.
     */
    private void animateFinderBoosterProgress(long delay, long duration) {
        finderBoosterProgress.setMax(10000);
        finderBoosterProgress.setProgress(10000);
        finderBoosterProgress.setVisibility(View.VISIBLE);

        final ObjectAnimator animator = ObjectAnimator.ofInt(finderBoosterProgress, "progress", 10000, 0);

        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Runs once for a just-finished painting: zooms out to show the whole picture and hides the
     * progress bar.
     */
    public void autoOpenShare() {
        if (autoOpenedShare)
            return;

        autoOpenedShare = true;
        paintingView.autoZoomOut();
        paintingProgressContainer.setVisibility(View.GONE);
    }


    /**
     * Shows the "ResumePainting" interstitial after a long enough pause and enough time since the
     * last ad. For example, with intervals of 30000 and 60000 ms, a pause at t = 0, a resume at t
     * = 40000 and a last ad at t = -30000 pass both checks.
     */
    private void showResumePaintingInterstitial() {
        long currentTimeMs = new Date().getTime();
        int adsOnResumePauseIntervalMs = ColoringRemoteConfig.getInstance().getAdsOnResumePauseIntervalMs();
        int adsOnResumeInterstitialIntervalMs = ColoringRemoteConfig.getInstance().getAdsOnResumeInterstitialIntervalMs();
        // lastOnPauseMs must be set, and a negative pause interval turns the feature off.
        if (this.lastOnPauseMs > 0 &&
                adsOnResumePauseIntervalMs >= 0 &&
                currentTimeMs - this.lastOnPauseMs >= adsOnResumePauseIntervalMs &&
                currentTimeMs - this.lastInterstitialMs >= adsOnResumeInterstitialIntervalMs) {
            if (!isIntroductionImage || ColoringRemoteConfig.getInstance().shouldShowInterstitialIntroductionImage())
                showInterstitialInMainThread("ResumePainting");
        }
    }

    /**
     * The 200 ms delay lets the resumed screen settle before the ad; the timestamp is stored even
     * if AdsManager showed nothing.
     */
    private void showInterstitialInMainThread(final String placementTag) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showInterstitial(placementTag);
                lastInterstitialMs = new Date().getTime();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        Breadcrumb.log("onResume: PaintingFragment");
        if (bannerEnabled) {
            // Banner refresh is stopped in onPause and restarted here.
            AdsManager.getInstance().startBannerAutoRefresh();
        }
        if (paintingView != null) {
            paintingView.onResume();
        }
        // Clearing these lets painting callbacks and navigation work again after the user returns,
        // for example from the share screen.
        isPaused = false;
        if (isNavigating) {
            isNavigating = false;
        }

        showResumePaintingInterstitial();
        // Restarts progression events without sending the first one again; before the painting is
        // ready it returns early.
        setupPaintingProgression(false);

        // A reward popup that could not be shown earlier is retried now.
        if (pendingRewardDisplay > 0) {
            rewardVideoListener.reward("recoverState");
        }
    }

    /**
     * The GL view pauses in onStop, while onPause only notifies it through onFragmentPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (paintingView != null) {
            paintingView.onPause();
        }
    }

    /**
     * Records the pause time for the resume interstitial and stops the banner refresh and
     * progression events.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (paintingView != null) {
            paintingView.onFragmentPause();
        }
        isPaused = true;
        this.lastOnPauseMs = new Date().getTime();
        if (bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
        }

        cancelProgressionHandler();
    }

    // Rewarded

    final void handleRewardFromPopup(){
        // A bucket reward above zero bounces the bucket; any other reward bounces the pixel
        // finder, and the reward is then reset.
        if (RewardedPopupManager.getInstance().getBucketReward()>0){
            animateBucketHolder();
        } else {
            animatePixelFinderHolder();
        }

        RewardedPopupManager.getInstance().resetReward();
    }

    /**
     * Same rules as updateBucketBadge: the count, "0" when no ads are offered, or "AD" with the
     * optional pixel finder reward amount.
     */
    private void updatePixelFinderCountLabel() {
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            FrameLayout remainingTextHolder = rootView.findViewById(R.id.remainingPixelTextHolder);
            remainingTextHolder.setVisibility(View.GONE);
            return;
        }
        if (pixelFinderText != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.remainingPixelTextHolder);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            // 45 px fits a count; the longer "AD + n" text uses 110 px.
            layoutParams.width = 45;

            int remainingPixelFinders = EventManager.getInstance().getRemaniningPixelFinders();
            String labelText;
            if (remainingPixelFinders > 0) {
                labelText = Integer.toString(remainingPixelFinders);
            } else if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds() || AppInfo.isAmazon()) {
                labelText = "0";
            } else {
                String rewardText = "";
                if (!AppInfo.isPBN() && ColoringRemoteConfig.getInstance().shouldShowRewardedValue()) {
                    rewardText = " + " + ColoringRemoteConfig.getInstance().getPixelFinderRewardCount();
                    layoutParams.width = 110;
                }
                labelText = "AD" + rewardText;
            }

            pixelFinderText.setText(labelText);
            if (!AppInfo.isPBN()) {
                frameLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Wires the booster's tap to a rewarded video, fills its reward label and schedules its first
     * appearance.
     */
    private void setupFinderBoost() {
        finderBooster = rootView.findViewById(R.id.finder_booster_holder);
        finderBooster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressedFinderBoost();

            }
        });

        finderBoosterLampIcon = rootView.findViewById(R.id.finder_booster_lamp_icon);
        finderBoosterAdIcon = rootView.findViewById(R.id.finder_booster_ad_icon);
        finderBoosterProgress = rootView.findViewById(R.id.finder_booster_progress);
        finderBoosterRewardLabel = rootView.findViewById(R.id.finder_booster_reward_label);
        // The label shows the configured booster reward, such as "+3" for a reward of 3.
        finderBoosterRewardLabel.setText("+" + ColoringRemoteConfig.getInstance().getFinderBoosterReward());

        resetFinderBooster();
    }

    /**
     * One handler holds at most one pending booster display, because the runnable clears it before
     * posting again.
     */
    private final Handler finderBoosterHandler = new Handler(Looper.getMainLooper());
    /**
     * Only non-subscribers with the pixel finder enabled see the booster, and only when a rewarded
     * video, or an interstitial used as reward fallback, is ready.
     */
    private final Runnable finderBoosterRunnable = () -> {
        boolean userIsSubscribed = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
        boolean isPixelFinderEnabled = ColoringRemoteConfig.getInstance().isPixelFinderEnabled();
        if (!userIsSubscribed && isPixelFinderEnabled) {
            boolean hasVideo = AdsManager.getInstance().isVideoReadyToShow();
            boolean hasInterstitialAsReward = ColoringRemoteConfig.getInstance().useInterstitialAsRewardFallback() &&
                    AdsManager.getInstance().isInterstitialReadyToShow();

            // When no ad is ready nothing is cleared or posted, so a display scheduled earlier
            // stays pending.
            if (hasVideo || hasInterstitialAsReward) {
                finderBoosterHandler.removeCallbacksAndMessages(null);
                finderBoosterHandler.postDelayed(
                        this::showRegionFinderBoost,
                        ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDelayMs());
            }
        }
    };

    /**
     * Spends a pixel finder, reveals the next unpainted pixel and selects its color in the
     * palette; when none are left it opens the PS fragment or a rewarded video.
     */
    private void pressedPixelFinder() {
        if (paintingView == null)
            return;

        // Pressing the finder ends any bucket-driven PS flow, so unlockReceiver will not retry the
        // bucket.
        isBucketLastToolUsedBeforePS = false;

        int nPixelFinders = EventManager.getInstance().getRemaniningPixelFinders();
        if (EventManager.getInstance().shouldAllowPixelFinderUse()) {
            if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                // Non-subscribers spend one, and the label updates at once.
                EventManager.getInstance().setRemainingPixelFinders(--nPixelFinders);
                updatePixelFinderCountLabel();
            }
            ColoringAnalytics.getInstance().pressedPixelfinder();
            AchievementsManager.getInstance().didUsePixelFinder();

            // showNextPixel returns the one-based group of the revealed pixel; a different group
            // is selected by clicking its palette item.
            int group = paintingView.showNextPixel();
            if (group != selectedGroup) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                // The palette item for group g is at position g - 1.
                View view = layoutManager.findViewByPosition(group - 1);
                if (view == null) {
                    // For an off-screen item the palette scrolls first and the click waits for the
                    // scroll to settle; the listener removes itself on that idle state.
                    rv.smoothScrollToPosition(group);
                    rv.getLayoutManager().findViewByPosition(group - 1);
                    rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                View view = rv.getLayoutManager().findViewByPosition(group - 1);
                                rv.removeOnScrollListener(this);
                                if (view == null) {
                                    ColoringAnalytics.getInstance().onException(new IllegalStateException("PaintingFragment could not find color to call 'performClick'."));
                                } else {
                                    view.performClick();
                                }
                            }
                        }
                    });
                } else {
                    view.performClick();
                }
            }

        } else {
            // Nothing happens for subscribers or when default consumables are granted without ads.
            if (!ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds() && !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                if (shouldShowPSOnOutOfTools()) {
                    clearToolsSelection();
                    AppExecutors.getInstance().mainThread().execute(() -> selectNextColor());
                    Fragment ps = AppInfo.isAmazon() ? IPController.createPSFragment("PS2", "PaintingScreen:OutOfPixelFinder") : IPController.createPSFragment("PaintingScreen:OutOfPixelFinder");
                    StackController.getInstance().push(ps);
                    return;
                }

                ColoringAnalytics.getInstance().pressedPixelfinderWatchVideo();
                registerVideoListener();
                showVideoAd("pixelFinderAd");
            }
        }
    }

    /**
     * Tapping the booster plays a rewarded video tagged "pixelFinderBoosterAd", which grants the
     * booster reward.
     */
    private void pressedFinderBoost() {
        Log.d("[finder-boost]", "pressedFinderBoost");

        ColoringAnalytics.getInstance().pressedPixelfinderBooster();
        registerVideoListener();
        showVideoAd("pixelFinderBoosterAd");
    }

    /**
     * The ad loading panel is prepared by AdLoadingPanel using the view from this layout.
     */
    private void setupAdLoadingPanel() {
        adLoadingPanel = rootView.findViewById(R.id.adLoadingPanel);
        AdLoadingPanel.setupAdLoadingPanel(adLoadingPanel);
    }

    /**
     * Fills totalColors and totalPixels from the renderer, picks the milestones for the image's
     * tier and draws the progress bar, unless painting progress is disabled.
     */
    private void setupPaintingProgress() {
        paintingProgressContainer = rootView.findViewById(R.id.paintingProgressContainer);
        // The color set holds one entry besides the palette, so the palette has size - 1 groups.
        totalColors = paintingView.colorSet().size() - 1;
        totalPixels = countTotalPixels();
        boolean isPro = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
        if (!PaintingProgressManager.isPaintingProgressEnabled()) {
            paintingProgressContainer.setVisibility(View.GONE);
            return;
        }
        paintingProgressContainer.setVisibility(View.VISIBLE);

        // Subscribers and introduction images without gifts get no milestones, so the bar shows
        // only the percentage.
        int tier = calculateTier();
        if (isPro || (isIntroductionImage && !ColoringRemoteConfig.getInstance().shouldShowGiftsInIntroductionImage())) {
            milestones = new Float[]{};
        } else {
            milestones = PaintingProgressManager.getMilestones(tier);
        }

        setupPaintingProgressBar();
    }

    /**
     * Sums the pixel counts of groups 1 through totalColors.
     */
    private long countTotalPixels() {
        long c = 0;
        for (int i = 1; i <= totalColors; i++) {
            c += paintingView.colorPixelsCount(i);
        }
        return c;
    }

    /**
     * Picks the highest tier whose region threshold totalPixels reaches, one-based, or 0. For
     * example, thresholds [100, 500, 2000] and 800 pixels: 2000 fails, 500 passes, so tier 2.
     */
    private int calculateTier() {
        // Tier 0 applies whenever the first-session ad limit does not allow ads.
        if (!AdsManager.getInstance().shouldShowAdsFirstSessionImageLimit())
            return 0;

        Integer[] tierRegions = PaintingProgressManager.getTierRegions();
        for (int i = tierRegions.length - 1; i >= 0; i--) {
            if (totalPixels >= tierRegions[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Places up to three gift icons along the bar, sets the fill level and text from current
     * progress, and opens the gifts already reached without rewarding them.
     */
    private void setupPaintingProgressBar() {
        milestoneViews = new View[]{
                rootView.findViewById(R.id.paintingProgressGift0),
                rootView.findViewById(R.id.paintingProgressGift1),
                rootView.findViewById(R.id.paintingProgressGift2),
        };
        milestoneIcons = new ImageView[]{
                rootView.findViewById(R.id.paintingProgressGift0Image),
                rootView.findViewById(R.id.paintingProgressGift1Image),
                rootView.findViewById(R.id.paintingProgressGift2Image),
        };
        milestoneLines = new ImageView[]{
                rootView.findViewById(R.id.paintingProgressGift0Line),
                rootView.findViewById(R.id.paintingProgressGift1Line),
                rootView.findViewById(R.id.paintingProgressGift2Line),
        };


        // Gift views beyond the number of milestones are hidden.
        int numberOfMilestones = milestones.length;
        for (int i = 0; i < milestoneViews.length; i++) {
            milestoneViews[i].setVisibility(i < numberOfMilestones ? View.VISIBLE : View.GONE);
        }
        ImageView progressBarImage = rootView.findViewById(R.id.paintingProgressImage);
        progressBarClip = (ClipDrawable) progressBarImage.getDrawable();
        progressBarText = rootView.findViewById(R.id.paintingProgressText);
        float progressBarWidth = rootView.getResources().getDimension(R.dimen.painting_progress_bar_width);
        float progressBarGiftWidth = rootView.getResources().getDimension(R.dimen.painting_progress_bar_gift_size);
        for (int i = 0; i < numberOfMilestones; i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) milestoneViews[i].getLayoutParams();
            // Centers each gift on its mark. For example, a 300 px bar, milestone 0.5 and a 40 px
            // gift give 150 - 20 = 130 px.
            params.leftMargin = (int) (magicProportion(milestones[i], progressBarWidth) - progressBarGiftWidth / 2);
            milestoneViews[i].setLayoutParams(params);
        }

        float paintingProgress = calculatePaintingProgress();

        // The starting progress is handed to EventManager.checkImageCorruption together with the
        // image ID.
        EventManager.getInstance().checkImageCorruption(imageID, paintingProgress);

        // ClipDrawable levels run from 0 to 10000; magicProportion maps 0.5 to 5000.
        int progress = (int) magicProportion(paintingProgress, 10000f);
        progressBarClip.setLevel(progress);
        progressBarText.setText(((int) (100 * paintingProgress)) + "%");

        // checkMilestones is false here, so gifts reached before this visit open without a popup.
        int openedGifts = updateGifts(paintingProgress, false);

        ColoringAnalytics.getInstance().onPaintingProgressSetup(numberOfMilestones, openedGifts, paintingProgress);
    }

    /**
     * Fraction of all pixels completed; callers run it only after setupPaintingProgress has set
     * totalPixels.
     */
    private float calculatePaintingProgress() {
        return (float) getPaintedRegionsCount() / totalPixels;
    }

    /**
     * Sums completed pixels over groups 1 through totalColors, so the result counts pixels.
     */
    private long getPaintedRegionsCount() {
        long c = 0;
        for (int i = 1; i <= totalColors; i++) {
            c += paintingView.colorCountPixelsCompleted(i);
        }
        return c;
    }

    /**
     * Updates progress after a paint; it does nothing until setupPaintingProgressBar has found the
     * clip drawable, or when progress is disabled.
     */
    private void updatePaintingProgressBar(boolean checkMilestones) {
        if (progressBarClip == null || !ColoringRemoteConfig.getInstance().isPaintingProgressEnabled()) {
            return;
        }
        final float paintingProgress = calculatePaintingProgress();

        // Progress is stored with EventManager on every update, not just when leaving.
        EventManager.getInstance().updateImageProgress(imageID, paintingProgress);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int progress = (int) magicProportion(paintingProgress, 10000f);
                progressBarClip.setLevel(progress);
                progressBarText.setText(((int) (paintingProgress * 100)) + "%");
            }
        });
        updateGifts(paintingProgress, checkMilestones);
    }

    /**
     * Opens every reached gift and returns how many are reached. With checkMilestones, the first
     * reached gift whose line is still visible shows one reward popup. For example, milestones
     * [0.25, 0.5, 0.75] at 0.6: first call rewards gift 0, the next rewards gift 1.
     */
    private int updateGifts(float paintingProgress, boolean checkMilestones) {
        int openedGifts = 0;
        int reachedMilestone = -1;

        for (int i = 0; i < milestones.length; i++) {
            if (paintingProgress >= milestones[i]) {
                openedGifts++;
                final ImageView icon = milestoneIcons[i];
                final ImageView line = milestoneLines[i];
                // A hidden line marks a gift that was already opened, so it is counted but not
                // opened again.
                if (line.getVisibility() == View.GONE) {
                    continue;
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        icon.setImageResource(R.drawable.painting_progress_gift_openned);
                        line.setVisibility(View.GONE);
                    }
                });

                // Only the first newly reached milestone gives a reward
                if (checkMilestones) {
                    reachedMilestone = i;
                    break;
                }
            }
        }
        // Only one new milestone is rewarded per call.
        if (checkMilestones && reachedMilestone >= 0) {
            showProgressReward(reachedMilestone);
        }
        return openedGifts;
    }

    /**
     * Builds and shows the progress reward popup with the milestone number, its fraction, the
     * reward text and the reward amount.
     */
    private void showProgressReward(final int reachedMilestone) {
        // The flag is set before posting, so calls that follow at once return early.
        if (isShowingRewardPopup) return;
        isShowingRewardPopup = true;

        new Handler(Looper.getMainLooper()).post(() -> {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                // The popup counts milestones from 1.
                final int currentMilestone = reachedMilestone + 1;
                final int totalMilestones = milestones != null ? milestones.length : 0;
                final float milestoneProgress = milestones != null && totalMilestones > reachedMilestone?
                        milestones[reachedMilestone] : 0;
                final String message = activity.getResources().getString(PaintingProgressManager.getRewardTextId());
                final int consumablesAmount = PaintingProgressManager.getRewardForAd();

                // A missing reward text is reported and no popup is shown; isShowingRewardPopup
                // stays set in that case.
                if (message == null){
                    ColoringAnalytics.getInstance().onGenericError("RewardTextNull");
                    return;
                }

                PaintingProgressRewardPopup fragment = PaintingProgressRewardPopup.newInstance(
                        totalMilestones,
                        currentMilestone,
                        milestoneProgress,
                        message,
                        consumablesAmount,
                        pressedProgressReward,
                        closedProgressReward
                );
                StackController.getInstance().goTo(fragment);
            }
        });
    }

    /**
     * Accepting the progress reward plays the ad chosen by PaintingProgressManager; its reward
     * comes back through the ad listeners.
     */
    private View.OnClickListener pressedProgressReward = view -> {
        isShowingRewardPopup = false;
        boolean showedVideo = PaintingProgressManager.showAd();
        if (showedVideo) {
            lastInterstitialMs = new Date().getTime();
        } else {
            failedToLoadRewardedAd();
        }
    };

    /**
     * Closing the popup without watching only allows the next progress reward.
     */
    private View.OnClickListener closedProgressReward = view -> {
        isShowingRewardPopup = false;
    };

    /**
     * Starts periodic progression analytics for this image; sendFirstEvent sends one event
     * immediately, which onReadyToPaint asks for and onResume does not.
     */
    private void setupPaintingProgression(final boolean sendFirstEvent) {
        // Nothing is tracked before the painting's totals are known or without an image object.
        if (totalColors <= 0 || totalPixels <= 0 || currentImageObject == null)
            return;

        if (!PaintingProgressionManager.isPaintingProgressionEnabled())
            return;

        progressionInterval = PaintingProgressionManager.getProgressionInterval();

        String imageID = this.currentImageObject.getImageID();
        long initialProgress = getPaintedRegionsCount();
        Context context = rootView.getContext();
        // The session ID is derived from the image ID and its painted count at the start of the
        // session.
        imageSessionId = PaintingProgressionManager.imageSessionId(context, imageID, initialProgress);

        if (sendFirstEvent) {
            sendProgressionEvent();
        }

        startProgressionHandler();
    }

    /**
     * Any earlier chain is cancelled first, so only one chain of events runs; each run sends an
     * event and schedules the next.
     */
    private void startProgressionHandler() {
        cancelProgressionHandler();
        progressionHandler = new Handler();
        progressionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProgressionEvent();
                startProgressionHandler();
            }
        }, progressionInterval);
    }

    /**
     * Removes all pending events and drops the handler, so a later start begins a new chain.
     */
    private void cancelProgressionHandler() {
        if (progressionHandler != null) {
            progressionHandler.removeCallbacksAndMessages(null);
            progressionHandler = null;
        }
    }

    /**
     * Each event reports the current painted count with the fixed totals and the opening context
     * from the arguments.
     */
    private void sendProgressionEvent() {
        PaintingProgressionManager.sendProgressionEvent(currentImageObject, imageSessionId, totalColors, totalPixels,
                getPaintedRegionsCount(), this.openLocation, gridColumn, gridRow, senderPath);
    }

    /**
     * A negative delay disables the swipe tutorial.
     */
    private void setupSwipeTutorial() {
        long delay = ColoringRemoteConfig.getInstance().getSwipeTutorialDelayMs();

        if (delay < 0)
            return;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showSwipeTutorialIfNeeded();
        }, delay);
    }

    /**
     * The tutorial is skipped once the fragment is detached or when TutorialManager says it is no
     * longer needed.
     */
    private void showSwipeTutorialIfNeeded() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        TutorialManager tutorialManager = TutorialManager.getInstance();
        if (!tutorialManager.shouldShowTutorial(TutorialManager.Tool.SWIPE))
            return;

        tutorialManager.showTutorialPopup(TutorialManager.Tool.SWIPE, true);
    }

    /**
     * Hands AutoFinishManager the actions it may run, painting everything or playing the
     * "autoFinish" video, and checks the entry popup after 50 ms.
     */
    private void setupAutoFinish() {
        Context context = getContext();
        if (!ColoringRemoteConfig.getInstance().autoFinishImportEnabled() || context == null)
            return;

        AutoFinishManager manager = AutoFinishManager.getInstance(context);
        manager.setPaintingMethod(() -> autoFinishImage());
        manager.setVideoMethod(() -> showVideoAd("autoFinish"));

        int delay = 50;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showAutoFinishIfNeeded(AutoFinishManager.PaintingMoment.Enter);
        }, delay);
    }

    /**
     * Returns true when the auto-finish popup was shown; on exit its close action is
     * goBack(false), on entry there is no close action.
     */
    private boolean showAutoFinishIfNeeded(AutoFinishManager.PaintingMoment moment) {
        Context context = getContext();
        if (!ColoringRemoteConfig.getInstance().autoFinishImportEnabled() || context == null)
            return false;

        AutoFinishManager manager = AutoFinishManager.getInstance(context);
        if (moment == AutoFinishManager.PaintingMoment.Exit) {
            manager.setCloseMethod(() -> goBack(false));
        } else {
            manager.setCloseMethod(null);
        }

        if (manager.shouldShowPopup(moment, imageID)) {
            manager.showPopup(rootView);
            return true;
        }

        return false;
    }

    /**
     * Scrolls the palette so that a color tapped near either visible edge has another unfinished
     * color beside it. For example, with items 4 to 9 visible and none finished, tapping 5 scrolls
     * to 4 and tapping 8 scrolls to 9, while 6 and 7 stay put.
     */
    void adjustPalettePosition(int pos) {
        LinearLayoutManager paletteLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int nVisibleColors = paletteLayoutManager.getChildCount();
        int paletteSize = paletteLayoutManager.getItemCount();

        int firstVisible = paletteLayoutManager.findFirstVisibleItemPosition();
        // lastVisible is one past the last visible position; as a one-based group it names the
        // last visible item.
        int lastVisible = firstVisible + nVisibleColors;

        // Counts finished colors at the end of the visible range until two unfinished ones are found
        int paintedFromEnd = 0;
        int unpaintedFromEnd = 0;
        // checkCompleted takes one-based groups, so group lastVisible is position lastVisible - 1.
        boolean wasCompleted = paintingView.checkCompleted(lastVisible);
        while (unpaintedFromEnd < 2) {
            if (wasCompleted) {
                paintedFromEnd++;
            } else {
                unpaintedFromEnd++;
            }

            wasCompleted = paintingView.checkCompleted(lastVisible - paintedFromEnd - unpaintedFromEnd);
        }

        // Same count from the start of the visible range
        int paintedFromStart = 0;
        int unpaintedFromStart = 0;
        // Group firstVisible + 1 is the first visible position.
        boolean first = paintingView.checkCompleted(firstVisible + 1);
        while (unpaintedFromStart < 2) {
            if (first) {
                paintedFromStart++;
            } else {
                unpaintedFromStart++;
            }

            first = paintingView.checkCompleted(firstVisible + paintedFromStart + unpaintedFromStart + 1);
        }


        // Near the start, walk left past finished colors to the first unfinished one and scroll
        // there, not below 0.
        if (pos <= firstVisible + 1 + paintedFromStart) {
            pos--;
            while (pos > 0) {
                if (!paintingView.checkCompleted(pos + 1)) {
                    break;
                }

                pos--;
            }
            rv.smoothScrollToPosition(Math.max(0, pos));

        } else if (pos >= lastVisible - 2 - paintedFromEnd) {
            // Near the end, walk right past finished colors to the first unfinished one and scroll
            // there, not past the last item.
            pos++;
            while (pos < paletteSize - 1) {
                if (!paintingView.checkCompleted(pos + 1)) {
                    break;
                }
                pos++;
            }
            rv.smoothScrollToPosition(Math.min(paletteSize - 1, pos));
        }

    }

    /**
     * Shared by the toast throttle and correct painting, both of which stamp it.
     */
    private long lastToastTime = 0;
    /**
     * Shows at most one "choose a color" toast per three seconds; synchronized keeps the time
     * check and update together.
     */
    private synchronized void showChooseColorToast() {
        final Context context = getContext();
        if (context == null) return;

        long currentTime = new Date().getTime();
        if (currentTime - lastToastTime < 3000) return;
        lastToastTime = currentTime;

        Toast toast = Toast.makeText(context, R.string.choose_color_to_paint, Toast.LENGTH_SHORT);
        // The toast's view is styled only below Android 11 (R); from then on text toasts built by
        // makeText no longer expose their view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            View view = toast.getView();
            if (view.getBackground() != null) {
                view.getBackground().setColorFilter(AppInfo.popupColor(), PorterDuff.Mode.SRC_IN);
            }
            TextView text = view.findViewById(android.R.id.message);
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
            text.setTextColor(Color.WHITE);
        }

        toast.show();
    }

    /**
     * Un-highlights the current color and, when it is finished, moves to the next unfinished
     * color, wrapping around the palette. For example, with 5 colors and group 4 finished, it
     * tries 5, then 1, 2 and 3, and returns if all of them are finished.
     */
    private void selectNextColor() {
        ColorHolder selectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup - 1);

        float dp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());

        // A visible holder loses its highlight directly; an off-screen one is rebound so it draws
        // unselected when scrolled back.
        if (selectedHolder != null) {
            if (isColorProgressEnabled && selectedHolder.colorProgress != null) {
                selectedHolder.colorProgress.setStrokeWidth(2 * dp1);
            } else {
                GradientDrawable selectedHolderBackground = (GradientDrawable) selectedHolder.itemView.getBackground();
                selectedHolderBackground.setStroke(5, NO_COLOR);
            }
        } else {
            rv.getAdapter().notifyItemChanged(selectedGroup - 1);
        }

        // An unfinished selection stays selected, with only the highlight removed above.
        if (!paintingView.checkCompleted(selectedGroup)) {
            return;
        }

        int paletteSize = rva.getItemCount();

        int nextIndex = selectedGroup - 1;
        int nextGroup;
        // Indexes are zero-based positions; the loop stops at the first unfinished group or when
        // it comes back to the start.
        do {
            nextIndex = (nextIndex + 1) % paletteSize;

            if (nextIndex == selectedGroup - 1) {
                return; // There's no remaining colors.
            }

            nextGroup = nextIndex + 1;
        } while (paintingView.checkCompleted(nextGroup));
        // The fragment and the renderer are both told about the new group, and the new holder is
        // highlighted.
        setSelectedGroup(nextGroup);
        paintingView.setSelectedGroup(nextGroup);
        selectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup - 1);

        if (selectedHolder != null) {
            if (isColorProgressEnabled) {
                selectedHolder.colorProgress.setStrokeWidth(4 * dp1);
            } else {
                GradientDrawable selectedHolderBackground = (GradientDrawable) selectedHolder.itemView.getBackground();
                selectedHolderBackground.setStroke(5, Color.LTGRAY);
            }
        }

        clearToolsSelection();
        // With scroll-to-bound enabled the palette also scrolls around the new color.
        if (ColoringRemoteConfig.getInstance().scrollToBoundColorEnabled()) {
            adjustPalettePosition(nextIndex);
        }
    }

    /**
     * Any image ID containing "import" counts as imported.
     */
    private boolean isFromImport() {
        return imageID.contains("import");
    }

    /**
     * Prefers the object's remote ID; otherwise strips the "import_" and "repaint_" markers from
     * the local ID, for example "repaint_abc" becomes "abc".
     */
    final String remoteImageId() {
        String remoteId = currentImageObject == null ? null : currentImageObject.remoteImageId;
        return remoteId == null ? imageID.replaceAll("import_", "").replaceAll("repaint_", "") : remoteId;
    }

    /**
     * Posted because LiveData.observeForever must be called on the main thread; the observer
     * removes itself at the first non-null value.
     */
    private void sendImageEvent(String eventId) {
        AppExecutors.getInstance().mainThread().execute(() -> imageObjectLiveData.observeForever(new Observer<ImageObject>() {
            @Override
            public void onChanged(ImageObject imageObject) {
                if (imageObject == null) {
                    return;
                }
                imageObjectLiveData.removeObserver(this);
            }
        }));
    }

    /**
     * Palette adapter: position p shows group p + 1 from the renderer's color set, with progress,
     * check mark, collapse and highlight state.
     */
    public class RVAdapterColors extends RecyclerView.Adapter<ColorHolder> {
        /**
         * Layout size of the first bound item, used to give a collapsed item its size back.
         */
        RecyclerView.LayoutParams originalParams;

        /**
         * Refreshes one group's palette entry after painting and handles completion of that color
         * and of the whole picture.
         */
        public void updateColorProgress(final int group, final boolean isAutoFinish) {

            // The holder is looked up before the post and may be null when the item is off screen;
            // the posted code checks it before use.
            ColorHolder holder = (ColorHolder) rv.findViewHolderForAdapterPosition(group - 1);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The notification receives the overall completion as a percentage.
                    float progress = paintingView.checkCompletion() * 100.0f;
                    ColoringNotifications.getInstance().setCurrentPainting(new DrawingStatus(imageID, progress, getContext()));

                    if (isColorProgressEnabled) {
                        if (holder != null && holder.colorProgress != null) {
                            holder.colorProgress.setProgressWithAnimation(paintingView.colorCountPixelsCompleted(group));
                        }
                    }
                    if (paintingView.checkCompleted(group) && holder != null) {
                        AudioManager.getInstance().onColorFinished();
                        holder.imageCheck.setVisibility(View.VISIBLE);
                        // On auto-finish nothing vibrates; otherwise the color-finish vibration
                        // runs when enabled and the regular painting vibration only as a fallback.
                        if (!(isAutoFinish || vibrateOnColorFinish())) {
                            vibrateOnPainting();
                        }
                        // With color pop, a floating copy animates away while the real item is
                        // collapsed to width 0 and rebound.
                        if (!isAutoFinish && ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                            instantiateImageCompleteAnimationHelper(holder, group - 1);
                            holder.itemView.getLayoutParams().width = 0;
                            rva.notifyItemChanged(group - 1);
                        }
                        if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled()) {
                            selectNextColor();
                        }
                    } else {
                        // A collapsed item whose color is no longer finished is rebound so
                        // onBindViewHolder gives it its size back.
                        if (holder != null && holder.itemView.getLayoutParams().width == 0) {
                            rva.notifyItemChanged(group - 1);
                        } else if (holder != null) {
                            holder.imageCheck.setVisibility(View.GONE);
                        }
                        if (!(isAutoFinish)) {
                            vibrateOnPainting();
                        }
                    }

                    // Completed ALL the image sections
                    if (paintingView.checkCompletedAll()) {
                        AchievementsManager.getInstance().didPaintImage(imageID);
                        imageViewShareHolder.setVisibility(View.VISIBLE);
                        // The image is marked completed, counted and broadcast only when it was
                        // unfinished both at open and in storage.
                        if (!isPaintingComplete && !currentImageObject.isCompleted()) {
                            Get.get(ContentManager.class).setCompletedImage(currentImageObject);
                            EventManager.getInstance().incrementPaintedImagesCount();

                            Intent intent = new Intent("setImageCompleted");
                            intent.putExtra("imageID", imageID);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                        // Zooms out for the finished picture once; later calls return early.
                        autoOpenShare();
                        if (!currentImageObject.isFromCommunity()) {
                            ColoringAnalytics.getInstance().finishedImage(imageID, totalColors, totalPixels, currentImageObject.getReleaseDate());
                        } else {
                            ColoringAnalytics.getInstance().finishedCommunityImage(remoteImageId(), imageID,
                                    totalColors, totalPixels, currentImageObject.getReleaseDate());
                        }
                        sendImageEvent("finish");
                    } else {
                        imageViewShareHolder.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Overlays a copy of the finished palette item at its screen position, slides it up by its
         * height in 400 ms, then shrinks it to nothing in the next 400 ms and removes it.
         */
        public void instantiateImageCompleteAnimationHelper(ColorHolder holder, int position) {
            View mView;
            if (isColorProgressEnabled) {
                mView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_colorwithprogress, null, false);
                int dpSize = Utils.dpToPx(getActivity(), 50);
                mView.setLayoutParams(new ViewGroup.LayoutParams(dpSize, dpSize));
            } else {
                mView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_color, null, false);
            }

            final ColorHolder new_holder = new ColorHolder(mView);

            int[] holderLocation = new int[2];
            // The item's screen coordinates become the overlay's left and top margins in rootView.
            holder.itemView.getLocationOnScreen(holderLocation);

            ((RelativeLayout) rootView).addView(mView);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
            layoutParams.setMargins(holderLocation[0], holderLocation[1], 0, 0);

            if (!ColoringRemoteConfig.getInstance().isColorProgressEnabled()) {
                layoutParams.width = holder.itemView.getLayoutParams().width;
                layoutParams.height = holder.itemView.getLayoutParams().height;
            }
            mView.setLayoutParams(layoutParams);

            // Binding the copy at the same position gives it the same color and state.
            rva.onBindViewHolder(new_holder, position);

            new_holder.textViewNumber.setText(holder.textViewNumber.getText());

            // Negative translation moves the copy up by its own height.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(new_holder.itemView, "translationY", -new_holder.itemView.getLayoutParams().height);
            animator.setDuration(400);
            animator.start();

            // The pivot is shifted up by the item height so the shrink centers on the copy's
            // raised position.
            Animation animation = new ScaleAnimation(1, 0, 1, 0, mView.getLayoutParams().width / 2f, (mView.getLayoutParams().height / 2f - new_holder.itemView.getLayoutParams().height));
            animation.setDuration(400);
            animation.setStartOffset(400);
            final View finalMView = mView;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((RelativeLayout) rootView).removeView(finalMView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mView.startAnimation(animation);
        }

        /**
         * Removes the highlight of a visible palette item; off-screen items are left alone.
         */
        public void deselectColors(int group) {
            ColorHolder holder = (ColorHolder) rv.findViewHolderForAdapterPosition(group - 1);
            if (holder == null) {
                return;
            }
            float dp2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, rootView.getResources().getDisplayMetrics());

            if (isColorProgressEnabled) {
                holder.colorProgress.setStrokeWidth(dp2);
            } else {
                GradientDrawable selectedHolderBackground = (GradientDrawable) holder.itemView.getBackground();
                selectedHolderBackground.setStroke(5, NO_COLOR);
            }
        }

        /**
         * Picks the progress-ring or plain item layout; each item reports clicks to
         * ColorOnClickListener.
         */
        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View mView;

            if (isColorProgressEnabled) {
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colorwithprogress, viewGroup, false);
            } else {
                mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false);
            }
            mView.setOnClickListener(new ColorOnClickListener());
            return new ColorHolder(mView);
        }

        /**
         * Binds group i + 1: fill color, number, collapse state, progress ring and check mark.
         */
        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int i) {
            // Position 0 maps to group 1, which is also colorSet index 1.
            i += 1;
            Object[] colorSet = paintingView.colorSet().toArray();

            final int color = (int) colorSet[i];

            final GradientDrawable backgroundDrawable = (GradientDrawable) holder.itemView.getBackground();
            backgroundDrawable.setColor(NO_COLOR);

            final GradientDrawable colorDrawable = (GradientDrawable) holder.colorHolder.getBackground();
            colorDrawable.setColor(color);

            holder.textViewNumber.setText("" + i);


            // Only the first RecyclerView layout params are remembered, before any collapse
            // changes them.
            if (originalParams == null && holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                originalParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            }

            // With color pop, finished colors are collapsed to 0 by 0 and hidden; unfinished ones
            // get their remembered size back.
            if (ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                if (paintingView.checkCompleted(i) && holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

                } else if (originalParams != null && holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(originalParams.width, originalParams.height));
                }
            }

            if (isColorProgressEnabled) {
                if (paintingView.checkCompleted(i)) {
                    holder.textViewNumber.setVisibility(View.VISIBLE);
                }
                // The ring uses the color multiplied by 0.90, and its maximum is the group's pixel
                // count so progress counts pixels.
                holder.colorProgress.setColor(holder.colorProgress.multiplyColor(color, 0.90f));
                holder.colorProgress.setMax((int) paintingView.colorPixelsCount(i));
                holder.colorProgress.setProgress(paintingView.colorCountPixelsCompleted(i));
                float dp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());
                // The selected group gets a 4 dp ring, all others 2 dp.
                holder.colorProgress.setStrokeWidth(dp1 * ((selectedGroup - 1 == i - 1) ? 4 : 2));
            } else {
                colorDrawable.setStroke(1, Color.LTGRAY);
            }

            holder.imageCheck.setVisibility(paintingView.checkCompleted(i) ? View.VISIBLE : View.GONE);
        }

        /**
         * Zero until the ColoringView exists; then one item per palette group.
         */
        @Override
        public int getItemCount() {
            if (paintingView == null) {
                return 0;
            }
            return paintingView.colorSet().size() - 1;
        }

        /**
         * Handles palette taps: moves the highlight, informs the renderer and tutorials, clears
         * tools, zooms if needed and optionally scrolls the palette.
         */
        class ColorOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Tapping position p selects group p + 1.
                int pos = rv.getChildLayoutPosition(v);
                float dp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());

                ColorHolder c = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup - 1);

                if (c != null) {
                    if (isColorProgressEnabled && c.colorProgress != null) {
                        c.colorProgress.setStrokeWidth(2 * dp1);
                    } else {
                        GradientDrawable selectedHolderBackground = (GradientDrawable) c.itemView.getBackground();
                        selectedHolderBackground.setStroke(5, NO_COLOR);
                    }
                } else {
                    // The previous holder is off screen, so it is rebound to drop its highlight.
                    notifyItemChanged(selectedGroup - 1);
                }

                noColorTutorialManager.clearTutorial();

                setSelectedGroup(pos + 1);
                int newGroup = selectedGroup - 1;

                paintingView.setSelectedGroup(newGroup + 1);
                c = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup - 1);
                if (c != null) {
                    if (isColorProgressEnabled) {
                        c.colorProgress.setStrokeWidth(4 * dp1);
                    } else {
                        GradientDrawable selectedHolderBackground = (GradientDrawable) c.itemView.getBackground();
                        selectedHolderBackground.setStroke(5, Color.LTGRAY);
                    }
                }
                clearToolsSelection();


                // The renderer may zoom toward the newly chosen color.
                paintingView.autoZoomIfNeeded();

                if (noColorTutorialManager.shouldShowOnboarding()) {
                    clearPaletteHelper();
                }
                if (ColoringRemoteConfig.getInstance().scrollToBoundColorEnabled()) {
                    adjustPalettePosition(pos);
                }
            }
        }
    }

    /**
     * View references of one palette item; colorProgress exists only in the progress layout and
     * stays null in the plain one.
     */
    private class ColorHolder extends RecyclerView.ViewHolder {
        TextView textViewNumber;
        View colorHolder;
        ImageView imageCheck;
        CircleProgress colorProgress;
        FrameLayout itemFrameHolder;

        private ColorHolder(View itemView) {
            super(itemView);

            if (isColorProgressEnabled) {
                textViewNumber = itemView.findViewById(R.id.textViewNumber);
                imageCheck = itemView.findViewById(R.id.imageCheck);
                colorHolder = itemView.findViewById(R.id.colorHolder);
                colorProgress = itemView.findViewById(R.id.colorProgress);
            } else {
                textViewNumber = itemView.findViewById(R.id.textViewNumber);
                colorHolder = itemView.findViewById(R.id.colorHolder);
                imageCheck = itemView.findViewById(R.id.imageCheck);
            }
        }
    }


    /**
     * Keeps the banner layout shift from running twice.
     */
    private boolean didLayoutBanner = false;
    /**
     * Read from the "introductionImage" argument in onCreate.
     */
    private boolean isIntroductionImage = false;

    private NoColorTutorialManager noColorTutorialManager;
    private WrongPixelTutorialManager wrongPixelTutorialManager;

    /**
     * The tutorial managers call back here; both actions need the ColoringView and the palette to
     * exist.
     */
    private TutorialListener tutorialListener = new TutorialListener() {
        @Override
        public void onShowWrongPixelTutorial() {
            paintingView.showPixelTutorial();
        }

        @Override
        public void onShowNoColorTutorial() {
            instantiateNoColorPaletteHelper();
        }
    };

    /**
     * Credits rewards for every rewarded tag this fragment uses and runs the ad reward popup
     * sequence that can multiply a reward.
     */
    private VideoRewardListener rewardVideoListener = new VideoRewardListener() {
        @Override
        public void reward(String tag) {
            Log.d(TAG, "reward: Reward on Painting Fragment");
            switch (tag) {
                case "bucketAd": {
                    int bucketReward = ColoringRemoteConfig.getInstance().getBucketRewardCount();
                    giveBucketReward(bucketReward);
                    if (ColoringRemoteConfig.getInstance().isAdRewardPopupEnabled()) {
                        showRewardPopup("bucket", bucketReward, bucketReward, true);
                    }
                    break;
                }
                case "paintingProgressBucketAd": {
                    int progressReward = PaintingProgressManager.getRewardForAd();
                    giveBucketReward(progressReward);
                    if (ColoringRemoteConfig.getInstance().isAdRewardPopupEnabled()) {
                        showRewardPopup("bucket", progressReward, progressReward, true);
                    }
                    break;
                }
                case "autoFinish":
                    autoFinishImage();
                    break;
                // The multiplied ad credits pendingPrizes, twice the amount last shown, to the
                // current reward type and shows the new total.
                case "adTripleReward": {
                    int multipliedReward = pendingPrizes;
                    if ("pixelfinder".equals(currentRewardType)) {
                        givePixelFinderReward(multipliedReward);
                    } else {
                        giveBucketReward(multipliedReward);
                    }
                    showRewardPopup(currentRewardType, prizesGiven, multipliedReward, false);
                    break;
                }
                case "paintingProgressFinderAd": {
                    int progressReward = PaintingProgressManager.getRewardForAd();
                    givePixelFinderReward(progressReward);
                    if (ColoringRemoteConfig.getInstance().isAdRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", progressReward, progressReward, true);
                    }
                    break;
                }
                case "pixelFinderBoosterAd": {
                    int boosterReward = ColoringRemoteConfig.getInstance().getFinderBoosterReward();
                    givePixelFinderReward(boosterReward);
                    if (ColoringRemoteConfig.getInstance().isBoosterRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", boosterReward, boosterReward, true);
                    }
                    break;
                }
                case "pixelFinderAd": {
                    int pixelFinderReward = ColoringRemoteConfig.getInstance().getPixelFinderRewardCount();
                    givePixelFinderReward(pixelFinderReward);
                    if (ColoringRemoteConfig.getInstance().isAdRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", pixelFinderReward, pixelFinderReward, true);
                    }
                    break;
                }
                // Re-shows the pending popup that onResume found undisplayed.
                case "recoverState":
                    showRewardPopup(currentRewardType, prizesGiven, pendingRewardDisplay, false);
                    break;
                default:
                    break;
            }
        }

        // A finished ad counts toward the spacing of the resume interstitial.
        @Override
        public void adEnded() {
            lastInterstitialMs = new Date().getTime();
        }

        // Shows the reward popup. A new sequence resets the counters, and pendingPrizes becomes
        // twice the displayed reward. For example, a bucket reward of 3 sets pendingPrizes to 6;
        // watching the multiplied ad credits 6 and shows 9 with 18 offered next.
        private void showRewardPopup(String rewardId, int reward, int given, boolean newSequence) {
            currentRewardType = rewardId;
            pendingRewardDisplay = reward;
            if (newSequence) {
                // Starting a sequence resets the popup count and the pending amount, and sets the
                // running total to the amount just granted.
                consecutiveTimesShownRewardPopup = pendingPrizes = 0;
                prizesGiven = given;
            }
            pendingPrizes = reward * 2;
            final int timesShown = consecutiveTimesShownRewardPopup;
            // Multiplying is offered while opportunities remain in this sequence and the multiply
            // cooldown has run out.
            final boolean canMultiply = ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > timesShown
                    && EventManager.getInstance().getCurrentMultiplyRewardsCooldown() <= 0;

            AdRewardPopup popup = AdRewardPopup.newInstance(rewardId, reward, canMultiply, view -> {
                // Closing the first popup of a sequence starts the cooldown; later closes count it
                // down, as long as any opportunities are configured.
                if (timesShown == 0 && EventManager.getInstance().getCurrentMultiplyRewardsCooldown() == 0
                        && ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    EventManager.getInstance().setMultiplyRewardsCooldown(ColoringRemoteConfig.getInstance().adRewardMultiplyCooldown());
                } else if (ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    EventManager.getInstance().decreaseMultiplyRewardsCooldown();
                }
                if (getContext() == null) {
                    return;
                }
                if (rewardId.equals("pixelfinder")) {
                    View pixelFinderHolder = rootView.findViewById(R.id.pixelFinderImageHolder);
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                    animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                    pixelFinderHolder.startAnimation(animation);
                } else {
                    updateBucketBadge();
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                    animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                    imageViewBucketHolder.startAnimation(animation);
                }
            }, view -> {
                // The multiply button plays the "adTripleReward" video, registering the listener
                // first when AdsManager asks for it.
                if (AdsManager.getInstance().hasToRegisterVideoListener()) {
                    registerVideoListener();
                }
                showVideoAd("adTripleReward");
            });

            new Handler(Looper.getMainLooper()).post(() -> {
                if ((MainActivity) getActivity() != null) {
                    // When goTo accepts the popup the pending display is cleared and the sequence
                    // count rises; otherwise onResume retries it.
                    if (StackController.getInstance().goTo(popup)) {
                        pendingRewardDisplay = 0;
                        consecutiveTimesShownRewardPopup++;
                    }
                    ColoringAnalytics.getInstance().didShowAdRewardPopup("finder", canMultiply ? 3 : 1);
                }
            });
        }

        // Both give helpers add to EventManager's count and to the sequence total, then bounce the
        // matching button.
        private void givePixelFinderReward(int quantity) {
            EventManager.getInstance().incrementRemainingPixelFinders(quantity);
            prizesGiven += quantity;
            animatePixelFinderHolder();
        }

        private void giveBucketReward(int quantity) {
            EventManager.getInstance().incrementRemainingBucketUses(quantity);
            prizesGiven += quantity;
            ColoringAnalytics.getInstance().wonBucketByAd();
            animateBucketHolder();
        }
    };

    /**
     * Interstitial listener: records each display, turns the two progress reward placements into
     * rewards and offers a rewarded popup when an entry or exit interstitial fails to display.
     */
    private MaxAdListener interstitialMaxListener = new MaxAdListener() {
        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            lastInterstitialMs = new Date().getTime();
            String placement = maxAd.getPlacement();
            // Painting progress rewards can be paid with an interstitial
            if (placement.equals("paintingProgressFinderAd") || placement.equals("paintingProgressBucketAd")) {
                // An interstitial shown for a progress reward is treated like a finished rewarded
                // video.
                rewardVideoListener.reward(placement);
                rewardVideoListener.adEnded();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            // Only the "EnterPainting" and "ExitPainting" placements lead to a popup there.
            showRewardedPopupIfNeeded(maxAd.getPlacement());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
        }
    };

    /**
     * Bits of ColoringRemoteConfig.finderLocation(); they can be combined, and
     * showRegionFinderBoost tests each one.
     */
    final static int FLAG_FINDER_TOP_RIGHT = 0x1;
    final static int FLAG_FINDER_CENTER = 0x2;
    final static int FLAG_FINDER_SIDE_PIXELFINDER = 0x4;

    /**
     * Shows the hand over the first fully visible palette item and animates it; the item is taken
     * to be on screen.
     */
    private void instantiateNoColorPaletteHelper() {
        int firstCompletelyVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
        ColorHolder c = (ColorHolder) rv.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition);

        if (handHelperContainer == null) {
            handHelperContainer = rootView.findViewById(R.id.handHelper);
        }

        handHelperContainer.setVisibility(View.VISIBLE);

        int[] rvLocation = new int[2];
        c.itemView.getLocationOnScreen(rvLocation);

        // A negative offset moves the hand right by the item's screen x, because
        // repositionHandHelper subtracts it. For example, an item at x = 240 moves the hand 240 px
        // right.
        int xPos = -rvLocation[0];
        repositionHandHelper(xPos, 0);
        animateHandHelper();

        ColoringAnalytics.getInstance().paletteTutorialTriggered();
    }

    /**
     * Resets the hand's x, stops its animation and hides it, only while it is visible.
     */
    private void clearPaletteHelper() {
        if (handHelperContainer != null && handHelperContainer.getVisibility() != View.GONE) {
            handHelperContainer.setX(0);
            handHelperContainer.clearAnimation();
            handHelperContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the hand with the move_up animation, reversing direction on each repeat.
     */
    private void animateHandHelper() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.move_up);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        handHelperContainer.startAnimation(animation);
    }

    /**
     * Shifts the hand by subtracting the offsets; the banner layout uses it to lift the hand by
     * the banner height.
     */
    private void repositionHandHelper(int offsetX, int offsetY) {
        if (handHelperContainer == null) {
            handHelperContainer = rootView.findViewById(R.id.handHelper);
        }

        handHelperContainer.setX(handHelperContainer.getX() - offsetX);
        handHelperContainer.setY(handHelperContainer.getY() - offsetY);
    }

    /**
     * Booster views looked up in setupFinderBoost and used by its show and pulse animations.
     */
    private View finderBooster;
    private View finderBoosterLampIcon;
    private View finderBoosterAdIcon;
    private ProgressBar finderBoosterProgress;
    private TextView finderBoosterRewardLabel;

    /**
     * True while a PS fragment was opened because buckets ran out; unlockReceiver then presses the
     * bucket again.
     */
    boolean isBucketLastToolUsedBeforePS = false;

    /**
     * Decides whether running out of a tool opens the PS fragment instead of a rewarded video.
     */
    final boolean shouldShowPSOnOutOfTools(){
        return ColoringRemoteConfig.getInstance().getPSOnPaintingScreenEnabled();
    }

    /**
     * Restores the color chosen before the bucket, moves on if it is finished and clears the tool
     * icons, all on the main thread.
     */
    final void selectLastColorBeforeBucket(){
        AppExecutors.getInstance().mainThread().execute(() -> {
            setSelectedGroup(lastGroupSelectedBeforeBucket);
            paintingView.setSelectedGroup(lastGroupSelectedBeforeBucket);
            selectNextColor();
            clearToolsSelection();
        });
    }

    /**
     * Set on each bucket press while selectedGroup is positive.
     */
    int lastGroupSelectedBeforeBucket;

    /**
     * Maps a progress fraction onto the bar, leaving a small margin at each end.
     */
    private float magicProportion(float percent, float size) {
        // Maps [0, 1] to 2.44%..97.56% of size. For example, with size 10000: 0 gives 244, 0.5
        // gives 4756 + 244 = 5000, and 1 gives 9512 + 244 = 9756.
        return size*(percent) *0.95120f + size * .0244f;
    }
}
