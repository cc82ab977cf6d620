/*
 * Runs one color-by-number painting screen. It builds a painting view from the stored bitmap, a
 * horizontal palette of numbered colors, and tool buttons for the eraser, the bucket and the pixel
 * finder. The painting view reports touches and fills through a listener. The fragment answers by
 * updating per-color progress, a milestone bar with gift rewards and completion state, and it
 * saves each exported timelapse, progress and color bitmap through the image manager. Bucket and
 * finder counts live in the event manager and are refilled by rewarded-ad callbacks, which can
 * chain into reward popups with a multiply offer. selectedGroup is shared across all of this: 0
 * means eraser, -1 means bucket, and n means the palette color at adapter position n-1.
 */
package com.oblalio.colorbynumberandroid.Painting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AdReward.AdRewardPopup;
import com.oblalio.colorbynumberandroid.Adjust.UAAnalyticsManager;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Ads.VideoRewardListener;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Animation.BounceAnimationInterpolator;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.AudioManager;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Community.ConnectionManagement.ImageRepository;
import com.oblalio.colorbynumberandroid.DataManagement.ImageInfo;
import com.oblalio.colorbynumberandroid.DataManagement.ImageManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Introduction.ExplanationPopupFragment;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Notification.ColoringNotifications;
import com.oblalio.colorbynumberandroid.Notification.DrawingStatus;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.OnExportFinishedListener;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.OnPaintingEventListener;
import com.oblalio.colorbynumberandroid.Painting.OpenGL.PaintingView;
import com.oblalio.colorbynumberandroid.Painting.Utils.ColorLinearLayout;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressManager;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressRewardPopup;
import com.oblalio.colorbynumberandroid.PaintingProgression.PaintingProgressionManager;
import com.oblalio.colorbynumberandroid.PaintingTutorial.NoColorTutorialManager;
import com.oblalio.colorbynumberandroid.PaintingTutorial.TutorialListener;
import com.oblalio.colorbynumberandroid.PaintingTutorial.WrongPixelTutorialManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.TutorialManager.TutorialManager;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.CircleProgress;
import com.oblalio.colorbynumberandroid.View.SafeClickListener;
import com.brirarix.ads.InterstitialEventListener;
import com.brirarix.ads.BriraRixBanner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PaintingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PaintingFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate. The separate
     * "introductionImage" key is read in onCreate but is not put by either newInstance overload.
     */
    private static final String ARG_SHOULD_OPEN_PS = "openPS";
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_LOCATION = "location_placement";
    private static final String ARG_COLUMN = "column";
    private static final String ARG_ROW = "row";
    private static final String ARG_PATH = "path";
    private static final String TAG = "PaintingFragment";
    /**
     * Amount the "adTripleReward" placement pays out. showRewardPopup sets it to twice the reward
     * it is showing, so a popup for 3 buckets leaves 6 pending.
     */
    private int pendingPrizes;
    /**
     * Number of reward popups pushed in the current chain. A triggering reward resets it to 0, and
     * it is compared with the remote multiply-opportunity count to decide whether the multiply
     * button is offered.
     */
    private int consecutiveTimesShownRewardPopup;
    /**
     * Amount the last reward popup was built to show. It is cleared to 0 only once the popup is
     * actually pushed onto the stack. If it is still positive, onResume replays it through the
     * "recoverState" placement.
     */
    private int pendingRewardDisplay;
    /**
     * Running total granted in the current reward chain. Each give*Reward call adds to it, and a
     * triggering popup overwrites it with the trigger's own count.
     */
    private int prizesGiven;
    private View rootView;
    private RecyclerView rv;
    private String imageID;
    private ImageView imageViewPreview;
    private RVAdapterColors rva;
    private LinearLayoutManager llm;
    private BriraRixBanner briraRixBannerView;
    /**
     * Tool or color currently active: 0 is eraser, -1 is bucket, 1..n is palette group n. It
     * starts at 1, so the first color is selected until onReadyToPaint or a click changes it.
     */
    private int selectedGroup = 1;
    private ImageView imageViewAim, imageViewEraser;
    private RelativeLayout coloredSwipeAim;
    private ImageView coloredSwipeAimIn, coloredSwipeAimOut;
    private RelativeLayout imageViewShareHolder;
    /**
     * Set once the completion zoom-out has run, or when the image is already complete on load, so
     * autoOpenShare acts at most once per fragment.
     */
    private boolean autoOpenedShare = false;
    private boolean isPaintingComplete = false;
    private PaintingView paintingView;
    /**
     * Wall-clock milliseconds used by showResumePaintingInterstitial. A value of 0 here means the
     * fragment was never paused, which blocks the resume interstitial.
     */
    private long lastOnPauseMs = 0;
    private long lastInterstitialMs = 0;
    /**
     * True between onPause and onResume. Paint events that arrive in that window are dropped by
     * onUserPaintedRegion.
     */
    private boolean isPaused = false;
    /**
     * Both stay 0 until setupPaintingProgress fills them. totalColors excludes color-set entry 0,
     * and totalPixels sums the pixel counts of groups 1..totalColors.
     */
    private long totalColors = 0, totalPixels = 0;
    private View helperArrow;
    private View helperArrowContainer;
    private FrameLayout imageViewBucketHolder;
    private FrameLayout imageViewEraserHolder;
    private FrameLayout imageViewPixelHolder;
    private TextView pixelFinderText;
    private FrameLayout imageViewEraserRipple;
    private FrameLayout imageViewBucketRipple;
    private ImageView imageViewBucket, transitionImage;
    private FrameLayout imageViewBucketBadgeHolder;
    private ImageView[] milestoneIcons;
    private ImageView[] milestoneLines;
    private View[] milestoneViews;
    private View paintingProgressContainer;
    /**
     * Progress fractions between 0 and 1 at which gifts unlock, one per gift slot. The array is
     * empty for subscribers and for introduction images without gifts.
     */
    private Float[] milestones;
    /**
     * Clip drawable of the progress bar. Its level runs 0..10000 and is set through
     * magicProportion; while it is null, progress updates are skipped.
     */
    private ClipDrawable progressBarClip;
    private TextView progressBarText;
    /**
     * Set while a painting-progress reward popup is up. It blocks a second popup and blocks
     * goToShareFragment until one of the popup's buttons clears it.
     */
    private boolean isShowingRewardPopup;
    private ImageInfo imageInfo;
    private String openLocation;
    private Long gridColumn;
    private Long gridRow;
    private String senderPath;
    private Handler progressionHandler;
    private long progressionInterval;
    /**
     * Identifier from PaintingProgressionManager. It is sent with every periodic progression event
     * for this image.
     */
    private String imageSessionId = "";
    private ImageRepository imageRepository;
    private boolean sentEvents;
    private View finderBooster;
    private Handler finderBoosterHandler;
    private View finderBoosterLampIcon;
    private ProgressBar finderBoosterProgress;
    private View finderBoosterAdIcon;
    private boolean isColorProgressEnabled;
    private RelativeLayout handHelperContainer;
    private NoColorTutorialManager noColorTutorialManager;
    private WrongPixelTutorialManager wrongPixelTutorialManager;
    /**
     * Set once an exit export has finished, so a second goBack or share callback does not navigate
     * twice. onResume clears it so that navigation works again after returning to this screen.
     */
    private boolean isNavigating;
    /**
     * "pixelfinder" or "bucket", taken from the last reward popup. It decides what the
     * triple-reward ad grants and what a recovered popup shows.
     */
    private String currentRewardType = null;
    private RewardedViewModel rewardedViewModel;
    private boolean isIntroductionImage;

    /**
     * Refreshes the finder count at once, then posts the bounce to the main looper. Because the
     * posted work can run after the fragment has detached, it re-checks attachment first.
     */
    private void animatePixelFinderHolder() {
        updatePixelFinderCountLabel();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded turns false once the fragment is removed. Running the animation then
                // would touch views that no longer belong to a screen.
                if (!isAdded()) {
                    // If PaintingFragment is not currently attached with a context then we should not  make this animation
                    return;
                }
                Context c = getContext();
                // The case of being added but having no context is reported to analytics as an
                // exception instead of crashing, and the animation is skipped.
                if (c == null) {
                    ColoringAnalytics.getInstance().onException(
                            new IllegalStateException("Fragment " + this + " not attached to a context."));
                    return;
                }
                // This local shadows the rootView field. It holds the finder button's holder found
                // inside the fragment's root layout.
                View rootView = PaintingFragment.this.rootView.findViewById(R.id.pixelFinderImageHolder);
                Animation bounceAnim = AnimationUtils.loadAnimation(c, R.anim.bounce);
                double duration = 0.2;   // between 0 and 1 is a good value
                double amplitude = 20.0; // between 1 and higher
                bounceAnim.setInterpolator(new BounceAnimationInterpolator(duration, amplitude));
                rootView.startAnimation(bounceAnim);
            }
        });
    }

    /**
     * Works like animatePixelFinderHolder for the bucket. The badge text refresh runs inside the
     * posted runnable, and the holder is null-checked because it only exists when the bucket tool
     * is enabled.
     */
    private void animateBucketHolder() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    // If PaintingFragment is not currently attached with a context then we should not  make this animation
                    return;
                }
                Context c = getContext();
                if (c == null) {
                    ColoringAnalytics.getInstance().onException(
                            new IllegalStateException("Fragment " + this + " not attached to a context."));
                    return;
                }
                updateBucketBadge();
                Animation bounceAnim = AnimationUtils.loadAnimation(c, R.anim.bounce);
                double duration = 0.2;   // between 0 and 1 is a good value
                double amplitude = 20.0; // between 1 and higher
                bounceAnim.setInterpolator(new BounceAnimationInterpolator(duration, amplitude));
                if (imageViewBucketHolder != null) {
                    imageViewBucketHolder.startAnimation(bounceAnim);
                }
            }
        });
        // This runs on the calling thread before the posted animation, so the popup manager's
        // reward is reset even if the fragment detaches before the bounce plays.
        RewardedPopupManager.getInstance().resetReward();

    }

    /**
     * Gives a custom slide-left exit only when the navigation controller's current destination is
     * the share screen. Every other transition falls through to the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        String dstPage = "";
        NavController navController = NavHostFragment.findNavController(this);
        NavDestination currentDestination = navController.getCurrentDestination();
        Context c = getContext();
        if (!enter && c != null) {
            if (null != currentDestination) {
                // With no current destination dstPage stays empty, so the comparison below cannot
                // match and the default animation is used.
                dstPage = String.valueOf(currentDestination.getId());
            }

            final Animation currentAnimation;
            if (dstPage.equals("" + R.id.shareFragment)) {
                currentAnimation = AnimationUtils.loadAnimation(c, R.anim.exit_to_left);
                return currentAnimation;
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Fallback for a failed interstitial. Only the "EnterPainting" and "ExitPainting" reasons get
     * a rewarded popup, and every other placement name returns right away.
     */
    private void showRewardedPopupIfNeeded(String reason) {
        if (!"EnterPainting".equals(reason) && !"ExitPainting".equals(reason)) {
            return;
        }

        // The reason is mapped to its rewarded placement tag before the hop to the main thread.
        // The tag is then used both for the show decision and for analytics.
        final String placementTag = RewardedPopupManager.getInstance().getCorrespondingPlacementTag(reason);

        AppExecutors.getInstance().mainThread().execute(() -> {
            if (!RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement(placementTag)) {
                return;
            }

            // The activity-scoped view model is flagged before the popup is pushed, so the popup
            // fragment sharing that model can see the request.
            if (rewardedViewModel != null) {
                rewardedViewModel.setShouldShowPopup(true);
            }
            RewardedPopupFragment rewardedPopup = RewardedPopupFragment.newInstance();
            rewardedPopup.setListener(new RewardedPopupFragment.RewardedFragmentPopupListener() {
                @Override
                public void onRewardedPopupFirstLaunch() {
                    ColoringAnalytics.getInstance().onRewardedPopupNewFeatureFirstPresented();
                }

                @Override
                public void onRewardedPopupPresented() {
                    ColoringAnalytics.getInstance().onRewardedPopupFragmentPresented(placementTag);
                }

                // Runs when the popup reports a result. Popup type, ad-click flag and reward count
                // are read first, and only then is resetAfterUse called, so analytics receives
                // this popup's values.
                @Override
                public void onRewardResultReceived() {
                    animateBucketHolder();

                    String popupUsed = RewardedPopupManager.getInstance().getPopupUsed();
                    boolean didWatchAd = RewardedPopupManager.getInstance().userDidClickToWatchAd();
                    int reward = RewardedPopupManager.getInstance().getReceivedRewards();
                    RewardedPopupManager.getInstance().resetAfterUse();
                    ColoringAnalytics.getInstance().onRewardedPopupResultFragmentReceived(placementTag, popupUsed, reward, didWatchAd);
                }
            });
            StackController.getInstance().goTo(rewardedPopup);
            // Recorded only after goTo, so the manager's show bookkeeping counts the popup that
            // was just pushed.
            RewardedPopupManager.getInstance().didShowReward();
        });
    }

    /***
     * newInstance
     *
     * @param imageID string with image id of painting
     * @param location string about location of the caller
     */
    public static PaintingFragment newInstance(String imageID, String location, Long column, Long row, String path) {
        // Convenience overload that never opens painting settings, so the entry interstitial stays
        // possible.
        return PaintingFragment.newInstance(imageID, location, column, row, path, false);
    }

    /**
     * column and row must be non-null. Bundle.putLong takes a primitive long, and auto-unboxing a
     * null Long throws NullPointerException.
     */
    public static PaintingFragment newInstance(String imageID, String location,
                                               Long column, Long row, String path, boolean openPS) {
        PaintingFragment fragment = new PaintingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, imageID);
        args.putBoolean(ARG_SHOULD_OPEN_PS, openPS);
        args.putString(ARG_LOCATION, location);
        args.putLong(ARG_COLUMN, column);
        args.putLong(ARG_ROW, row);
        args.putString(ARG_PATH, path);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When consumables are configured to work without ads, every construction resets the remaining
     * buckets and finders to their configured starting counts. That includes instances the system
     * re-creates.
     */
    public PaintingFragment() {
        if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
            EventManager.getInstance().setRemainingBucketUses(ColoringRemoteConfig.getInstance().getInitialNumberOfBuckets());
            EventManager.getInstance().setRemainingPixelFinders(ColoringRemoteConfig.getInstance().getPixelFinderStartCount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here. The same flag later picks the palette item layout and the ColorHolder
        // lookups, so it must not change while the view exists.
        isColorProgressEnabled = ColoringRemoteConfig.getInstance().isColorProgressEnabled();

        boolean shouldStartPaintingSettings = false;
        if (getArguments() != null) {
            imageID = getArguments().getString(ARG_IMAGE_ID);
            shouldStartPaintingSettings = getArguments().getBoolean(ARG_SHOULD_OPEN_PS);
            openLocation = getArguments().getString(ARG_LOCATION);
            senderPath = getArguments().getString(ARG_PATH);
            gridColumn = getArguments().getLong(ARG_COLUMN);
            gridRow = getArguments().getLong(ARG_ROW);
            if (getArguments().containsKey("introductionImage")) {
                isIntroductionImage = getArguments().getBoolean("introductionImage");
            }
        }

        // Listeners are registered before any ad can be shown, so rewards and interstitial
        // timestamps from the entry ad reach this fragment.
        registerAdsListeners();

        // A restored instance has a saved state, so the entry interstitial is not repeated after a
        // configuration change.
        boolean isFreshStart = savedInstanceState == null;
        boolean isShowingInterstitialOnPainting = ColoringRemoteConfig.getInstance().getAdsOnEnterImage();

        if (isIntroductionImage && !ColoringRemoteConfig.getInstance().shouldShowInterstitialIntroductionImage()) {
            isShowingInterstitialOnPainting = false;
        }

        // The entry ad needs three things: a fresh start, entry ads enabled, and no request to
        // open painting settings. Introduction images can additionally be excluded by remote
        // config above.
        if (isFreshStart && isShowingInterstitialOnPainting && !shouldStartPaintingSettings) {
            Handler handler = new Handler(Looper.getMainLooper());
            // After 1000 ms the interstitial is tried first. Only when showInterstitial returns
            // false does the rewarded popup for "rewardedOnEnterPainting" get a chance.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AdsManager.getInstance().showInterstitial("EnterPainting")) {
                        Log.d(TAG, "showInterstitialInMainThread: Show rewarded");
                        if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnEnterPainting")) {
                            if (rewardedViewModel != null) {
                                rewardedViewModel.setShouldShowPopup(true);
                            }
                            RewardedPopupFragment rewardedPopup = RewardedPopupFragment.newInstance();
                            StackController.getInstance().goTo(rewardedPopup);
                            RewardedPopupManager.getInstance().didShowReward();
                        }
                    }

                }
            }, 1000);
        }

        // Looks up metadata for the id passed in arguments. A null id or an unknown image yields
        // null and is handled below.
        imageInfo = ImageManager.getInstance().getImage(imageID);

        // Introduction images may not be registered in the image manager, so placeholder metadata
        // is built with the current time for both dates and a single "introduction" tag.
        if (imageInfo == null && isIntroductionImage) {
            imageInfo = new ImageInfo(imageID,
                    ImageInfo.ImageType.ImageTypeImage,
                    new Date(),
                    new Date(),
                    true,
                    Collections.singletonList("introduction"));
        }

        // Imported images are allowed to have no metadata. Any other missing image is reported,
        // and goBack runs before any view exists, so it only navigates up.
        if (imageInfo == null && !isFromImport()) {
            ColoringAnalytics.getInstance().onInvalidPaintingError(imageID);
            goBack();
            return;
        }

        // Guards the open counters so they are incremented once per fragment instance even if
        // onCreate logic is reached again.
        if (!sentEvents) {
            sentEvents = true;
            ColoringAnalytics.getInstance().opennedImage(imageID);
            if (imageInfo != null && imageInfo.isFree()) {
                EventManager.getInstance().incrementTimesOpenedFreeImages(1);
            }
            EventManager.getInstance().incrementTimesOpenedImages(1);
            UAAnalyticsManager.getInstance().onImageOpen();
        }

        // Sends the system back button through goBack, so the painting is exported and saved
        // before leaving. The callback is tied to this fragment's lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // Scoped to the activity rather than the fragment. The rewarded popup fragments therefore
        // observe the same view model instance.
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);
    }

    /**
     * Marks the main menu view model as being on the painting destination as soon as the fragment
     * attaches, before any view is created.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (AppState.getInstance().getMainMenuViewModel() != null) {
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.paintingFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_painting, container, false);
        BitmapDrawable bmd;
        GifDrawable gifD;

        // A saved color image means earlier progress exists. That is shown in full color,
        // otherwise the source bitmap is shown desaturated as a preview.
        Bitmap colorPreview = ImageManager.getInstance().getColorImage(imageID);

        gifD = ImageManager.getInstance().getGifLocal(imageID);

        Bitmap colorBmp;
        // For animated images, the GIF's current frame is used as the bitmap to paint.
        if (gifD != null) {
            colorBmp = gifD.getCurrentFrame();
        } else {
            colorBmp = ImageManager.getInstance().getImageLocal(imageID);
        }

        if (colorPreview != null) {
            bmd = new BitmapDrawable(rootView.getResources(), colorPreview);
        } else {
            bmd = new BitmapDrawable(rootView.getResources(), colorBmp);
        }

        // Turning off bitmap filtering keeps the pixel-art edges sharp when the preview is scaled
        // instead of blurring them.
        bmd.getPaint().setFilterBitmap(false);

        imageViewPreview = rootView.findViewById(R.id.imageViewPreview);
        imageViewPreview.setImageDrawable(bmd);

        // The preview starts at the same configured zoom as the painting, so the fade to the live
        // view lines up.
        imageViewPreview.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
        imageViewPreview.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());

        if (colorPreview == null) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the unpainted preview gray until the painting view replaces it.
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageViewPreview.setColorFilter(filter);
        }
        // Without a bitmap the painting view is never created. paintingView then stays null, which
        // the click handlers and goBack check before use.
        if (colorBmp == null) {
            ColoringAnalytics.getInstance()
                    .onException(new IllegalStateException("PaintingFragment could not load image. imageID: " + imageID));
        } else {
            loadPaintingView(colorBmp);
        }

        rv = rootView.findViewById(R.id.colorsRV);
        // Custom horizontal layout manager for the palette strip.
        llm = new ColorLinearLayout(rootView.getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(llm);

        // The adapter reports 0 items until paintingView exists. onReadyToPaint later calls
        // notifyDataSetChanged to fill the strip.
        rva = new RVAdapterColors();
        rv.setAdapter(rva);

        helperArrow = rootView.findViewById(R.id.helpImageContainer);
        helperArrowContainer = rootView.findViewById(R.id.arrowContainer);

        ImageView helperArrowImageView = rootView.findViewById(R.id.helperArrow);
        // The arrow bitmap is drawn without anti-aliasing or filtering so it stays crisp at any
        // scale.
        BitmapDrawable helperArrowDrawable = new BitmapDrawable(rootView.getResources(),
                BitmapFactory.decodeResource(rootView.getResources(), R.drawable.helper_arrow_cbn));
        helperArrowDrawable.setAntiAlias(false);
        helperArrowDrawable.getPaint().setFilterBitmap(false);

        helperArrowImageView.setImageDrawable(helperArrowDrawable);

        imageViewAim = rootView.findViewById(R.id.imageViewAim);

        rootView.findViewById(R.id.imageViewShareRipple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShareFragment(v);
            }
        });

        View imageViewBack = rootView.findViewById(R.id.imageViewBack);

        // The back button uses SafeClickListener rather than a plain click listener before running
        // the same export-then-leave path as system back.
        imageViewBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack();
            }
        });

        // When the remote cheats flag is on, a long press on back paints the whole picture.
        if (ColoringRemoteConfig.getInstance().cheatsEnabled()) {
            imageViewBack.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    paintingView.paintWholePicture();
                    return false;
                }
            });
        }

        coloredSwipeAim = rootView.findViewById(R.id.aimViewHolder);
        coloredSwipeAimIn = rootView.findViewById(R.id.aimViewIn);
        coloredSwipeAimOut = rootView.findViewById(R.id.aimViewOut);

        if (!ColoringRemoteConfig.getInstance().eraserEnabled()) {
            View view = rootView.findViewById(R.id.imageViewEraserHolder);
            view.setVisibility(View.GONE);
        }

        imageViewEraser = rootView.findViewById(R.id.imageViewEraser);
        imageViewEraser.setBackgroundResource(R.drawable.ico_eraser);

        // Switches to the eraser. The previous group is remembered so its palette item can be
        // un-highlighted, then the tool icons are reset and the eraser icon alone is shown as
        // selected.
        rootView.findViewById(R.id.imageViewEraserRipple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paintingView == null) {
                    return;
                }

                ColoringAnalytics.getInstance().pressedEraser();

                final int previousSelected = selectedGroup;

                setSelectedGroup(0);
                paintingView.setSelectedGroup(selectedGroup);
                clearToolsSelection();
                imageViewEraser.setBackgroundResource(R.drawable.ico_eraser_selected);

                // Un-highlighting the old palette item is posted to the root view, so it runs
                // after this click handler returns.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        rva.deselectColors(previousSelected);
                    }
                });
                paintingView.autoZoomIfNeeded();
            }
        });

        imageViewEraserHolder = rootView.findViewById(R.id.imageViewEraserHolder);
        imageViewEraserRipple = rootView.findViewById(R.id.imageViewEraserRipple);

        // Bucket fields stay null when the bucket is disabled. clearToolsSelection and
        // updateBucketBadge check for that.
        if (ColoringRemoteConfig.getInstance().getBucketPaintEnabled()) {
            imageViewBucketHolder = rootView.findViewById(R.id.imageViewBucketHolder);
            imageViewBucketRipple = rootView.findViewById(R.id.imageViewBucketRipple);

            imageViewBucket = rootView.findViewById(R.id.imageViewBucket);
            imageViewBucket.setBackgroundResource(R.drawable.ico_bucket);

            bucketBadgeTextHolder = rootView.findViewById(R.id.bucketBadgeText);
            imageViewBucketBadgeHolder = rootView.findViewById(R.id.bucketBadgeHolder);
            // Subscribers do not see a count badge. For everyone else it is brought in front of
            // the icon so it is not covered.
            if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                imageViewBucketBadgeHolder.setVisibility(View.GONE);
            } else {
                imageViewBucketBadgeHolder.bringToFront();
            }

            // The bucket is selected even with no uses left. With zero uses and ads allowed, a
            // rewarded video is offered, and the uses arrive later through the "bucketAd" reward.
            rootView.findViewById(R.id.imageViewBucketRipple).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paintingView == null) {
                        return;
                    }

                    ColoringAnalytics.getInstance().pressedBucket();

                    final int previousSelected = selectedGroup;

                    setSelectedGroup(-1);
                    paintingView.setSelectedGroup(selectedGroup);
                    clearToolsSelection();
                    imageViewBucket.setBackgroundResource(R.drawable.ico_bucket_selected);

                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            rva.deselectColors(previousSelected);
                        }
                    });
                    int remaining = EventManager.getInstance().getRemainingBucketUses();
                    // Covers zero and negative counts alike. When consumables are configured
                    // without ads, the click returns here and skips autoZoomIfNeeded.
                    if (remaining <= 0) {
                        if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                            return;
                        }
                        ColoringAnalytics.getInstance().openVideoAdByBucket();
                        if (!AdsManager.getInstance().hasVideoListener()) {
                            registerVideoListener();
                        }
                        // A shown video updates lastInterstitialMs, which delays the resume
                        // interstitial after returning from the ad.
                        if (AdsManager.getInstance().showVideoAd("bucketAd", true)) {
                            lastInterstitialMs = new Date().getTime();
                        } else {
                            failedToLoadRewardedAd();
                        }
                    }

                    paintingView.autoZoomIfNeeded();
                }
            });
        } else {
            View view = rootView.findViewById(R.id.imageViewBucketHolder);
            view.setVisibility(View.GONE);
        }

        // With the finder disabled its placeholder is hidden, and imageViewPixelHolder and
        // pixelFinderText stay null.
        if (!ColoringRemoteConfig.getInstance().isPixelFinderEnabled()) {
            View view = rootView.findViewById(R.id.pixelFinderPlaceholder);
            view.setVisibility(View.GONE);
        } else {
            imageViewPixelHolder = rootView.findViewById(R.id.pixelFinderImageHolder);
            rootView.findViewById(R.id.imageViewPixelFinderRipple).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressedPixelFinder();
                }
            });
            pixelFinderText = rootView.findViewById(R.id.remainingPixelFinderLabel);
            if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                FrameLayout textHolder = rootView.findViewById(R.id.remainingPixelTextHolder);
                textHolder.setVisibility(View.GONE);
            }

            // The holder's background must be a GradientDrawable for this cast to succeed. Its 5
            // px stroke and fill are made transparent.
            GradientDrawable gd = (GradientDrawable) imageViewPixelHolder.getBackground();
            gd.setStroke(5, Color.TRANSPARENT);
            gd.setColor(Color.TRANSPARENT);
        }

        // The share button stays hidden until a completion check shows it.
        imageViewShareHolder = rootView.findViewById(R.id.imageViewShareHolder);
        imageViewShareHolder.setVisibility(View.GONE);

        // Initial badge and label text. Both return early when their views were not set up above.
        updateBucketBadge();
        updatePixelFinderCountLabel();

        // Starts the first idle timer for the finder booster offer at view creation.
        setupFinderBoost();

        // Only community images send this event. Other images return inside sendImageEvent.
        sendImageEvent("repaint");

        // Both tutorial managers report through tutorialListener. Its callbacks use paintingView,
        // which only exists after the posted creation in loadPaintingView has run.
        wrongPixelTutorialManager = new WrongPixelTutorialManager(tutorialListener);
        noColorTutorialManager = new NoColorTutorialManager(tutorialListener);

        return rootView;
    }

    /**
     * Besides storing the group, this keeps a visible colored aim in step. A negative group
     * (bucket) hides the aim, and any other group re-tints it with that group's color-set entry,
     * so the eraser's 0 uses entry 0.
     */
    private void setSelectedGroup(int i) {
        selectedGroup = i;
        if (coloredSwipeAim.getVisibility() == View.VISIBLE) {
            if (i < 0) {
                coloredSwipeAim.setVisibility(View.GONE);
            } else {
                coloredSwipeAimIn.setColorFilter((int) paintingView.colorSet().toArray()[i], PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Only found when the bucket is enabled, which is why updateBucketBadge tests it for null.
     */
    private TextView bucketBadgeTextHolder;

    /**
     * Shows the remaining count, for example "3". At zero it shows "AD" when uses come from ads,
     * or "0" when consumables are configured without ads. Subscribers are skipped because their
     * badge is hidden.
     */
    private void updateBucketBadge() {
        if (bucketBadgeTextHolder == null || ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            return;
        }
        int remaining = EventManager.getInstance().getRemainingBucketUses();
        if (remaining > 0) {
            bucketBadgeTextHolder.setText(remaining + "");
        } else {
            String label = "AD";
            if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                label = "0";
            }
            bucketBadgeTextHolder.setText(label);
        }
    }

    /**
     * Resets both tool icons to unselected. Callers then highlight whichever tool or color was
     * picked.
     */
    private void clearToolsSelection() {
        imageViewEraser.setBackgroundResource(R.drawable.ico_eraser);
        if (imageViewBucketHolder != null) {
            imageViewBucket.setBackgroundResource(R.drawable.ico_bucket);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        briraRixBannerView = view.findViewById(R.id.painting_banner_container);
        // The banner appears only if the ads manager allows it on this placement, and introduction
        // images additionally need the introduction-banner flag.
        bannerEnabled = AdsManager.getInstance().shouldShowBanner(AdsManager.BannerPlacement.atelierPlacement) &&
                (!isIntroductionImage || ColoringRemoteConfig.getInstance().shouldShowAdBannerInIntroductionImage());
        if (bannerEnabled) {
            briraRixBannerView.setVisibility(View.VISIBLE);
            AdsManager.getInstance().onFragmentCreated(this.getActivity(), briraRixBannerView, "PaintingLocation");
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            // Waits for the first layout, when the banner has a real height, and then lifts the
            // tools, the finder placeholder and the hand helper by that height. For example, a 150
            // px banner moves a toolbar at y 1800 to y 1650.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // didLayoutBanner keeps the shift from being applied twice if the listener
                    // fires again before it is removed below.
                    if (!didLayoutBanner) {
                        didLayoutBanner = true;
                    } else {
                        return;
                    }
                    if (!bannerEnabled) {
                        return;
                    }
                    LinearLayout toolsContainer = rootView.findViewById(R.id.toolsContainer);
                    FrameLayout pixelFinderPlaceholder = rootView.findViewById(R.id.pixelFinderPlaceholder);
                    repositionHandHelper(0, briraRixBannerView.getHeight());
                    toolsContainer.setY(toolsContainer.getY() - briraRixBannerView.getHeight());
                    pixelFinderPlaceholder.setY(pixelFinderPlaceholder.getY() - briraRixBannerView.getHeight());
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            briraRixBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a banner that was set up in onViewCreated is handed back to the ads manager.
        if (bannerEnabled) {
            AdsManager.getInstance().onFragmentDestroy(briraRixBannerView, "PaintingLocation");
        }
    }

    /**
     * Guards the one-time banner layout shift in onViewCreated.
     */
    private boolean didLayoutBanner = false;

    /**
     * Decided in onViewCreated. The resume, pause and destroy handlers consult it before
     * forwarding to the ads manager.
     */
    boolean bannerEnabled;

    private void registerAdsListeners() {
        registerInterstitialListener();
        registerVideoListener();
    }

    /**
     * Receives interstitial start, view and failure events for this screen. See
     * interstitialListener.
     */
    private void registerInterstitialListener() {
        AdsManager.getInstance().adsListener.registerInterstitialListener(interstitialListener);
    }

    /**
     * Also re-registered before each video request whenever the ads manager reports no video
     * listener.
     */
    private void registerVideoListener() {
        AdsManager.getInstance().adsListener.registerVideoRewardListener(rewardVideoListener);
    }

    // ADS
    private VideoRewardListener rewardVideoListener = new VideoRewardListener() {
        // Turns a finished rewarded video into a grant, keyed by placement name. Single-shot
        // placements grant their configured count and start a new popup chain. The triple
        // placement pays pendingPrizes, and "recoverState" only re-shows a popup. Unknown
        // placements fall through the switch and grant nothing.
        @Override
        public void reward(String placement) {
            Log.d(TAG, "reward: Reward on Painting Fragment");
            ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();
            switch (placement) {
                case "bucketAd": {
                    // Remote config sets the bucket count for the plain bucket ad, and the popup
                    // is optional by config.
                    int numBuckets = remoteConfig.getBucketRewardCount();
                    giveBucketReward(numBuckets);
                    if (remoteConfig.isAdRewardPopupEnabled()) {
                        showRewardPopup("bucket", numBuckets, numBuckets, true);
                    }
                    break;
                }
                case "paintingProgressBucketAd": {
                    // Painting-progress ads take their amount from PaintingProgressManager instead
                    // of remote config. The same method supplies the count shown in the progress
                    // reward popup.
                    int numBuckets = PaintingProgressManager.getRewardForAd();
                    giveBucketReward(numBuckets);

                    if (remoteConfig.isAdRewardPopupEnabled()) {
                        showRewardPopup("bucket", numBuckets, numBuckets, true);
                    }
                    break;
                }
                case "pixelFinderAd": {
                    int numFinders = remoteConfig.getPixelFinderRewardCount();
                    givePixelFinderReward(numFinders);

                    if (remoteConfig.isAdRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", numFinders, numFinders, true);
                    }
                    break;
                }
                case "paintingProgressFinderAd": {
                    int numFinders = PaintingProgressManager.getRewardForAd();
                    givePixelFinderReward(numFinders);

                    if (remoteConfig.isAdRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", numFinders, numFinders, true);
                    }
                    break;
                }
                case "pixelFinderBoosterAd": {
                    // The booster grants finders but has its own popup flag, separate from the
                    // general ad reward popup flag.
                    int numFinders = remoteConfig.getFinderBoosterReward();
                    givePixelFinderReward(numFinders);

                    if (remoteConfig.isBoosterRewardPopupEnabled()) {
                        showRewardPopup("pixelfinder", numFinders, numFinders, true);
                    }
                    break;
                }
                // The multiply ad pays pendingPrizes of the current type. For example, a 3-bucket
                // trigger leaves prizesGiven 3 and pendingPrizes 6, so this adds 6, making
                // prizesGiven 9 and the next pendingPrizes 18.
                case "adTripleReward": {
                    int numRewards = pendingPrizes;
                    if ("pixelfinder".equals(currentRewardType)) {
                        givePixelFinderReward(numRewards);
                    } else {
                        giveBucketReward(numRewards);
                    }

                    showRewardPopup(currentRewardType, prizesGiven, numRewards, false);
                    break;
                }
                case "recoverState": {
                    // Re-shows the popup with the chain total. Because isTrigger is false, the
                    // prizeCount argument is not read.
                    showRewardPopup(currentRewardType, prizesGiven, pendingRewardDisplay, false);
                    break;
                }
            }
        }

        // Builds an ad reward popup. A trigger resets the chain counters and sets prizesGiven to
        // prizeCount. In every case pendingPrizes becomes twice rewardGot, and the multiply button
        // is offered while the chain count is below the configured opportunities and the cooldown
        // has reached zero.
        private void showRewardPopup(final String rewardType, int rewardGot, final int prizeCount, boolean isTrigger) {
            currentRewardType = rewardType;
            pendingRewardDisplay = rewardGot;
            if (isTrigger) {
                consecutiveTimesShownRewardPopup = 0;
                pendingPrizes =  0;
                prizesGiven = prizeCount;
            }
            // This runs for both triggers and follow-ups, so the next triple offer is always
            // double the amount just shown.
            pendingPrizes = rewardGot * 2;

            // The chain count is captured now. The popup's close callback therefore sees the value
            // from when this popup was built, not any later increment.
            final int consecutiveReward = consecutiveTimesShownRewardPopup;
            final boolean canMultiply = ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > consecutiveReward &&
                    EventManager.getInstance().getCurrentMultiplyRewardsCooldown() <= 0;

            // Close callback. The first popup of a chain with cooldown 0 starts a new multiply
            // cooldown, and later closes count it down. Then the matching tool holder bounces,
            // with the bucket badge refreshed first.
            AdRewardPopup adRewardPopup = AdRewardPopup.newInstance(rewardType, rewardGot, canMultiply, (View v) -> {
                if (consecutiveReward == 0 &&
                        EventManager.getInstance().getCurrentMultiplyRewardsCooldown() == 0 &&
                        ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    EventManager.getInstance().setMultiplyRewardsCooldown(
                            ColoringRemoteConfig.getInstance().adRewardMultiplyCooldown());
                } else if (ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    EventManager.getInstance().decreaseMultiplyRewardsCooldown();
                }

                // Cooldown bookkeeping above still happens when detached. Only the view animation
                // is skipped.
                if (getContext() == null ) {
                    return;
                }

                if (rewardType.equals("pixelfinder")) {
                    View rootView = PaintingFragment.this.rootView.findViewById(R.id.pixelFinderImageHolder);
                    Animation bounceAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                    double duration = 0.2;   // between 0 and 1 is a good value
                    double amplitude = 20.0; // between 1 and higher
                    bounceAnim.setInterpolator(new BounceAnimationInterpolator(duration, amplitude));
                    rootView.startAnimation(bounceAnim);
                } else {
                    updateBucketBadge();
                    Animation bounceAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                    double duration = 0.2;   // between 0 and 1 is a good value
                    double amplitude = 20.0; // between 1 and higher
                    bounceAnim.setInterpolator(new BounceAnimationInterpolator(duration, amplitude));
                    if (imageViewBucketHolder != null) {
                        imageViewBucketHolder.startAnimation(bounceAnim);
                    }
                }
            }, (View v) -> {
                if (!AdsManager.getInstance().hasVideoListener()) {
                    registerVideoListener();
                }
                if (AdsManager.getInstance().showVideoAd("adTripleReward", true)) {
                    lastInterstitialMs = new Date().getTime();
                } else {
                    failedToLoadRewardedAd();
                }
            });

            // The push happens on the main looper. pendingRewardDisplay is cleared and the chain
            // count raised only when goTo succeeds, so a failed push can be replayed by onResume.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                MainActivity mainActivity = (MainActivity)getActivity();
                if (null != mainActivity) {
                    if (StackController.getInstance().goTo(adRewardPopup)) {
                        pendingRewardDisplay = 0;
                        consecutiveTimesShownRewardPopup = consecutiveTimesShownRewardPopup + 1;
                    }
                    // Logs "finder" for every reward type, with 3 when the multiply offer was
                    // shown and 1 otherwise.
                    ColoringAnalytics.getInstance().didShowAdRewardPopup("finder",
                            canMultiply ? 3 : 1);
                }
            });
        }

        // Adds finders to the persistent count and to the chain total, then bounces the finder
        // button, which also refreshes its label.
        private void givePixelFinderReward(int numFinders) {
            EventManager.getInstance().incrementRemainingPixelFinders(numFinders);
            prizesGiven += numFinders;
            animatePixelFinderHolder();
        }

        // Same pattern as the finder reward, plus a bucket-won analytics event.
        // animateBucketHolder also resets the popup manager's reward.
        private void giveBucketReward(int numBuckets) {
            EventManager.getInstance().incrementRemainingBucketUses(numBuckets);
            prizesGiven += numBuckets;
            ColoringAnalytics.getInstance().wonBucketByAd();
            animateBucketHolder();
        }

        @Override
        public void adEnded() {
            // Timestamp read by showResumePaintingInterstitial so an interstitial does not follow
            // right after a video.
            lastInterstitialMs = new Date().getTime();
        }
    };

    private InterstitialEventListener interstitialListener = new InterstitialEventListener() {
        @Override
        public void onInterstitialViewStart(String placement) {
            // Recorded when an interstitial starts, for the same resume-interval check.
            lastInterstitialMs = new Date().getTime();
        }

        @Override
        public void onInterstitialReady() {

        }

        @Override
        public void onInterstitialView(String placement) {
            // The two painting-progress placements can be served by an interstitial. Viewing one
            // is then treated as a finished rewarded video for that placement.
            if (placement.equals("paintingProgressFinderAd") || placement.equals("paintingProgressBucketAd")) {
                rewardVideoListener.reward(placement);
                rewardVideoListener.adEnded();
            }
        }

        @Override
        public void onInterstitialFail(String placement) {
            // On failure, showRewardedPopupIfNeeded acts only for the "EnterPainting" and
            // "ExitPainting" reasons.
            showRewardedPopupIfNeeded(placement);
        }

        @Override
        public void onInterstitialClick(String placement) {
        }
    };

    /// Go to share

    private void goToShareFragment(final View v) {
        // Runs on the main thread and stops the progression timer even when the checks below
        // abort. With a rewarded placement due, loadShare waits until the popup reports its
        // result.
        AppExecutors.getInstance().mainThread().execute(() -> {
            cancelProgressionHandler();

            if (isShowingRewardPopup) {
                return;
            }

            if (isNavigating) {
                return;
            }

            if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnFinishPainting")) {
                if (rewardedViewModel != null) {
                    rewardedViewModel.setShouldShowPopup(true);
                }
                RewardedPopupFragment rewardedPopup = RewardedPopupFragment.newInstance();
                rewardedPopup.setListener(new RewardedPopupFragment.RewardedFragmentPopupListener() {
                    @Override
                    public void onRewardedPopupFirstLaunch() {
                        ColoringAnalytics.getInstance().onRewardedPopupNewFeatureFirstPresented();
                    }

                    @Override
                    public void onRewardedPopupPresented() {
                        ColoringAnalytics.getInstance().onRewardedPopupFragmentPresented("rewardedOnFinishPainting");
                    }

                    @Override
                    public void onRewardResultReceived() {
                        loadShare(v);
                        animateBucketHolder();

                        String popupUsed = RewardedPopupManager.getInstance().getPopupUsed();
                        boolean didWatchAd = RewardedPopupManager.getInstance().userDidClickToWatchAd();
                        int reward = RewardedPopupManager.getInstance().getReceivedRewards();
                        RewardedPopupManager.getInstance().resetAfterUse();

                        ColoringAnalytics.getInstance().onRewardedPopupResultFragmentReceived("rewardedOnFinishPainting", popupUsed, reward, didWatchAd);
                    }
                });
                StackController.getInstance().goTo(rewardedPopup);
                RewardedPopupManager.getInstance().didShowReward();
            } else {
                loadShare(v);
            }
        });
    }

    /**
     * Clears the ongoing-painting notification and requests a full export. The callback saves the
     * color bitmap, broadcasts a menu reload, saves the timelapse, and then posts navigation to
     * the root view.
     */
    public void loadShare(final View v) {
        AppExecutors.getInstance().mainThread().execute(() -> {

            ColoringNotifications.getInstance().setCurrentPainting(null);
            paintingView.requestExport(true, false, true, (timelapse, progress, color) -> {
                // Set as soon as the export callback arrives, so a concurrent goBack export stops
                // at its own isNavigating check.
                isNavigating = true;
                if (color != null) {
                    ImageManager.getInstance().saveColorImage(color, imageID);
                }
                Intent intent = new Intent("requestMenuReload");
                LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);
                if (timelapse != null) {
                    ImageManager.getInstance().saveTimelapse(timelapse, imageID);
                }

                rootView.post(() -> {
                    try {
                        NavController navController = Navigation.findNavController(v);
                        // If another navigation already left this destination, the share action
                        // would not belong to the current graph node, so the call returns.
                        if (navController.getCurrentDestination().getId() != R.id.paintingFragment) {
                            return; // somehow we already left this fragment
                        }
                        // Chooses the destination in this order: the regular share screen by
                        // default, the simplified screen when enabled, and the timelapse screen
                        // when the simplified flow includes it.
                        NavDirections action = PaintingFragmentDirections.actionPaintingFragmentToShareFragment(imageID);
                        if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()) {
                            action = PaintingFragmentDirections.actionPaintingFragmentToShareSimplifiedFragment(imageID);
                            if (ColoringRemoteConfig.getInstance().shareSimplifiedWithTimelapsePage()) {
                                action = PaintingFragmentDirections.actionPaintingFragmentToShareTimelapseFragment(imageID);

                                // The final color bitmap is placed at the initial zoom in a
                                // visible image view named as the shared element "timelapseImage",
                                // so the timelapse screen can animate from it.
                                final ImageView iv = rootView.findViewById(R.id.timelapseImageView);
                                iv.setVisibility(View.VISIBLE);
                                BitmapDrawable bmd = new BitmapDrawable(rootView.getResources(), color);
                                bmd.getPaint().setFilterBitmap(false);
                                iv.setImageDrawable(bmd);
                                iv.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
                                iv.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());

                                FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                                        .addSharedElement(iv, "timelapseImage")
                                        .build();
                                // Shared element transitions need Lollipop or later. Older devices
                                // navigate without the extras.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    navController.navigate(action);
                                } else {
                                    navController.navigate(action, extras);
                                }
                                return;
                            }
                        }
                        navController.navigate(action);
                    } catch (IllegalStateException e) {
                        ColoringAnalytics.getInstance().onException(e);
                    }
                });
            });
        });
    }

    /**
     * Without a painting view, it just navigates up. Otherwise it exports first, saves and
     * broadcasts a menu reload, then navigates on the main looper, with isNavigating ensuring only
     * one navigation happens even if back is pressed repeatedly.
     */
    public void goBack() {
        cancelProgressionHandler();

        if (paintingView == null) {
            try {
                NavController navController = NavHostFragment.findNavController(this);
                if (navController.getCurrentDestination().getId() == R.id.paintingFragment) {
                    navController.navigateUp();
                }
            } catch (IllegalStateException e) {
                ColoringAnalytics.getInstance().onException(e);
            }
            return;
        }

        paintingView.requestExport(true, false, true, (timelapse, progress, color) -> {
            if (color != null) {
                ImageManager.getInstance().saveColorImage(color, imageID);
            }
            Intent intent = new Intent("requestMenuReload");
            LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                // The export finishes asynchronously, so the activity may already be gone by the
                // time this runs.
                if (getActivity() == null) {
                    return;
                }

                if (isNavigating) {
                    return;
                }
                isNavigating = true;

                ColoringNotifications.getInstance().setCurrentPainting(null);
                isNavigating = true;

                try {
                    NavController navController = NavHostFragment.findNavController(this);
                    // navigateUp runs only while this fragment is still the current destination,
                    // so a navigation that already happened is not repeated.
                    if (navController.getCurrentDestination().getId() == R.id.paintingFragment) {
                        navController.navigateUp();
                    }
                } catch (IllegalStateException e) {
                    ColoringAnalytics.getInstance().onException(e);
                }
            });
        });
    }

    /**
     * The context is captured before posting. The toast still shows even if the fragment detaches
     * before the runnable runs.
     */
    private void failedToLoadRewardedAd() {
        final Context c = getContext();
        if (c == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, R.string.no_ads_available_text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the exact config value "onlyNumbers" enables the bump effect on wrong pixels.
     */
    private boolean bumpPixelEnabled() {
        String bumpOpt = ColoringRemoteConfig.getInstance().bumpWrongPixelPaint();
        return bumpOpt.equals("onlyNumbers");
    }

    /***
     * loadPaintingView: load the painting view with the image to start painting
     * @param colorBmp bitmap that represents the image to be painted with numbers
     */
    private void loadPaintingView(Bitmap colorBmp) {
        // Creation is posted to the main looper, so paintingView stays null until after
        // onCreateView returns. The listener below is the painting view's only link back to this
        // fragment.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                paintingView = new PaintingView(rootView.getContext(), colorBmp, imageID, new OnPaintingEventListener() {
                    @Override
                    public void onBucketPaintDone(final int group, int xUseFlash, int yUseFlash, final int coloredPixels) {
                        updatePaintingProgressBar();
                        rva.updateColorProgress(group);
                        AchievementsManager.getInstance().didUseBucket(coloredPixels);
                        paintingView.requestExport(false, true, true, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapse, Bitmap progress, Bitmap color) {
                                if (timelapse != null) {
                                    ImageManager.getInstance().saveTimelapse(timelapse, imageID);
                                }
                                if (progress != null) {
                                    ImageManager.getInstance().saveProgressImage(progress, imageID);
                                }
                                if (color != null) {
                                    ImageManager.getInstance().saveColorImage(color, imageID);
                                }
                            }
                        });
                    }

                    // Reached when a bucket fill cannot proceed. Unless consumables are configured
                    // without ads, it offers the "bucketAd" video just like tapping an empty
                    // bucket.
                    @Override
                    public void onBucketUseFailed() {
                        if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                            return;
                        }
                        ColoringAnalytics.getInstance().openVideoAdByBucketUseFailed();
                        if (!AdsManager.getInstance().hasVideoListener()) {
                            registerVideoListener();
                        }
                        if (AdsManager.getInstance().showVideoAd("bucketAd", true)) {
                            lastInterstitialMs = new Date().getTime();
                        } else {
                            failedToLoadRewardedAd();
                        }
                    }

                    @Override
                    public void onPaintRequestTimeLapseSave(boolean isLastFragment, boolean compressImages) {
                        // Unlike the other export callbacks, these saves are moved to the disk
                        // executor.
                        paintingView.requestExport(isLastFragment, true, compressImages, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapse, Bitmap progress, Bitmap colorBitmap) {
                                AppExecutors.getInstance().diskIO().submit( () -> {
                                    if (timelapse != null) {
                                        ImageManager.getInstance().saveTimelapse(timelapse, imageID);
                                    }
                                    if (progress != null) {
                                        ImageManager.getInstance().saveProgressImage(progress, imageID);
                                    }
                                    if (colorBitmap != null) {
                                        ImageManager.getInstance().saveColorImage(colorBitmap, imageID);
                                    }
                                });
                            }
                        });
                    }

                    // Shows the swipe aim centered on the rectangle's top-left point. On its first
                    // appearance it also vibrates, paints the last touch point and marks the swipe
                    // tool as used. With the bucket selected, long presses are ignored.
                    @Override
                    public void onLongPressEnable(final RectF rectS) {
                        if (selectedGroup == -1) {
                            return;
                        }
                        if (ColoringRemoteConfig.getInstance().shouldUseSwipeAimColored()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Centering example: left 300 and width 80 give x 260. The
                                    // height works the same way.
                                    coloredSwipeAim.setX(rectS.left - coloredSwipeAim.getWidth() / 2.0f);
                                    coloredSwipeAim.setY(rectS.top - coloredSwipeAim.getHeight() / 2.0f);
                                    if (coloredSwipeAim.getVisibility() != View.VISIBLE) {
                                        coloredSwipeAim.setScaleX(0.5f);
                                        coloredSwipeAim.setScaleY(0.5f);
                                        coloredSwipeAim.setAlpha(0.0f);
                                        coloredSwipeAim.setVisibility(View.VISIBLE);
                                        Object[] colors = paintingView.colorSet().toArray();
                                        // A bounds check keeps the eraser's group 0 and any
                                        // out-of-range group from indexing past the color set.
                                        if (colors != null && selectedGroup >= 0 && selectedGroup < colors.length) {
                                            coloredSwipeAimIn.setColorFilter((int)colors[selectedGroup], PorterDuff.Mode.MULTIPLY);
                                        }

                                        // The aim pops from half scale and zero alpha to full
                                        // size, with a bounce.
                                        coloredSwipeAim.animate()
                                                .setInterpolator(new BounceInterpolator())
                                                .scaleX(1.0f)
                                                .scaleY(1.0f)
                                                .alpha(1.0f)
                                                .start();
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
                                    imageViewAim.setX(rectS.left - imageViewAim.getWidth() / 2.0f);
                                    imageViewAim.setY(rectS.top - imageViewAim.getHeight() / 2.0f);
                                    if (imageViewAim.getVisibility() != View.VISIBLE) {
                                        imageViewAim.setVisibility(View.VISIBLE);
                                        vibrateOnSwipe();
                                        paintLastTouchPoint();
                                        TutorialManager.getInstance().setUsedTool(TutorialManager.Tool.SWIPE, true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLongPressDisable() {
                        // Mirrors onLongPressEnable and hides whichever aim style is configured.
                        // Bucket mode returns early, since no aim was shown.
                        if (selectedGroup == -1) {
                            return;
                        }
                        if (ColoringRemoteConfig.getInstance().shouldUseSwipeAimColored()) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    coloredSwipeAim.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewAim.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // Handles each painted region reported by the painting view. Paint events are
                    // dropped while paused, and each one restarts the finder booster idle timer.
                    @Override
                    public void onUserPaintedRegion(int x, int y, int nrPaint, int nrExpected, boolean partialExport, boolean updateColors) {
                        if (isPaused) {
                            return;
                        }

                        resetFinderBooster();

                        updatePaintingProgressBar();
                        boolean isPixelPairCorrect = true;
                        // nrPaint 0 counts as correct. For example, erasing (group 0) a pixel
                        // whose number is 4 takes the correct branch, updates group 4's palette
                        // item and removes the image from the completed list.
                        if (nrPaint != 0 && nrPaint != nrExpected) {
                            isPixelPairCorrect = false;
                        }

                        if (isPixelPairCorrect) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    rva.updateColorProgress(nrExpected);
                                }
                            });

                            if (nrPaint == nrExpected) {
                                AchievementsManager.getInstance().didPaintedPixels(1);
                                AudioManager.getInstance().onPixelPaint();
                                wrongPixelTutorialManager.rightPixelPainted();
                                // A correct pixel refreshes lastToastTime, which holds back the
                                // "choose a color" toast for the next 3000 ms.
                                lastToastTime = new Date().getTime();
                            } else  {
                                ImageManager.getInstance().removeFromCompleted(imageID);
                            }
                        } else {
                            // Wrong pixel paint
                            if (nrPaint > 0) {
                                wrongPixelTutorialManager.wrongPixelPainted(x, y);
                                if (bumpPixelEnabled()) {
                                    paintingView.addPixelBump(x, y);
                                }
                            }
                        }

                        // Every painted region triggers an export. The two flags from the painting
                        // view decide whether it is partial and whether colors are refreshed.
                        paintingView.requestExport(partialExport, true, updateColors, new OnExportFinishedListener() {
                            @Override
                            public void onExportFinished(Bitmap timelapse, Bitmap progress, Bitmap color) {
                                if (timelapse != null) {
                                    ImageManager.getInstance().saveTimelapse(timelapse, imageID);
                                }
                                if (progress != null) {
                                    ImageManager.getInstance().saveProgressImage(progress, imageID);
                                }
                                if (color != null) {
                                    ImageManager.getInstance().saveColorImage(color, imageID);
                                }
                            }
                        });
                    }

                    @Override
                    public void onReadyToPaint() {
                        final FrameLayout imageViewPreviewBackground = rootView.findViewById(R.id.imageViewPreviewBackground);
                        paintingView.setSelectedGroup(selectedGroup);
                        if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled() && paintingView.colorSet() != null) {
                            selectNextColor();
                        }
                        final Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fadeout);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // After the fade, the preview background is removed and auto zoom
                                // recalculated. Only the three listed introduction images with
                                // partial progress get the explanation popup.
                                imageViewPreviewBackground.setVisibility(View.GONE);
                                paintingView.invalidateAutoZoom();
                                if (isIntroductionImage &&
                                        ColoringRemoteConfig.getInstance().introductionImageHasPartialProgress() &&
                                        Arrays.asList("BRU_animals_470",
                                                "HSV_animal496",
                                                "HSV_places40").contains(imageID)) {
                                    ExplanationPopupFragment popup = ExplanationPopupFragment.newInstance(imageID, () -> {
                                        paintingView.zoomInUnpaintedRegion();
                                    });
                                    StackController.getInstance().goTo(popup);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        imageViewPreviewBackground.startAnimation(anim);
                        // paintingView now exists, so getItemCount returns the real color count
                        // and the palette fills in.
                        rva.notifyDataSetChanged();

                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                // An image already complete on load shows share and marks
                                // autoOpenedShare, so no zoom-out happens later. Otherwise
                                // progress, progression events and the swipe tutorial are set up.
                                if (paintingView.checkCompletedAll()) {
                                    isPaintingComplete = true;
                                    imageViewShareHolder.setVisibility(View.VISIBLE);
                                    autoOpenedShare = true;
                                } else {
                                    imageViewShareHolder.setVisibility(View.GONE);
                                    setupPaintingProgress();
                                    setupPaintingProgression(true);
                                    setupSwipeTutorial();
                                }
                            }
                        });

                    }

                    @Override
                    public void onNeedsToUpdateColors() {

                    }

                    @Override
                    public void onPaintingWithFinishedColor(final int x, final int y) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                noColorTutorialManager.pixelPaintedWithoutColor(x, y);
                                showChooseColorToast();
                            }
                        });

                    }

                    @Override
                    public void onBucketPaintedLayer(int group) {
                        updatePaintingProgressBar();
                        rva.updateColorProgress(group);
                    }

                    @Override
                    public void updateHelpPixelDirection(final RectF squareFrame) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            float STANDARD_ARROW_WIDTH = 32;
                            float STANDARD_ARROW_HEIGHT = 34;
                            final float density = Resources.getSystem().getDisplayMetrics().density;
                            final float arrowWidth = STANDARD_ARROW_WIDTH * density;
                            final float arrowHeight = STANDARD_ARROW_HEIGHT * density;
                            final float pointerSize = arrowHeight / 2;

                            // The arrow's base may slide sideways by at most half the square's
                            // width.
                            final float maxSideShift = squareFrame.width() / 2;

                            float containerTop = helperArrowContainer.getY();
                            float containerBottom = containerTop + helperArrowContainer.getHeight();

                            helperArrow.getLocationInWindow(location);
                            // Created once and reused across updates. It bobs the arrow along its
                            // pointing direction every 500 ms, forever, reversing each time, and
                            // cancels itself when the fragment's view is gone.
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0f, 1);
                                animator.setRepeatMode(ValueAnimator.REVERSE);
                                animator.setRepeatCount(ValueAnimator.INFINITE);
                                animator.setDuration(500);
                                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                animator.addUpdateListener(animation -> {
                                    if (getView() == null) {
                                        animation.cancel();
                                        return;
                                    }
                                    // The offset is pointerSize split along the arrow angle and
                                    // scaled by the animated value 0..1. For example, angle -π
                                    // with value 0.5 gives translateY -17, applied around the
                                    // stored base translation.
                                    double phase = Math.sin(angle) * pointerSize;
                                    float translateX = (int) ((int) phase * (float) animation.getAnimatedValue());
                                    phase = pointerSize * Math.cos(angle);
                                    float translateY = (int) ((int) phase * (float) animation.getAnimatedValue());
                                    helperArrow.setTranslationX(currentArrowTranslationX + translateX);
                                    helperArrow.setTranslationY(currentArrowTranslationY - translateY);
                                });
                                animator.start();
                            }

                            final float ARROW_SAFEAREA_MARGIN = (arrowWidth / 2 + arrowHeight) / SQRT_2;

                            // deltaUp is positive when the square's top is below the container's
                            // top. deltaDown is positive only when the whole square lies above the
                            // container's top edge.
                            float deltaUp = squareFrame.top - containerTop;
                            float deltaDown = containerTop - squareFrame.bottom;
                            float xStart = squareFrame.centerX();
                            float yStart = Math.max(containerTop, squareFrame.top);
                            // Close to the top edge, move the arrow base sideways so it doesn't point straight up
                            if (deltaUp < ARROW_SAFEAREA_MARGIN) {
                                // A square within the safe margin of the top pushes the base right
                                // in proportion. With margin 70.7 and deltaUp 35, the shift is
                                // about half of maxSideShift, and it is capped at maxSideShift.
                                xStart += Math.min(maxSideShift,
                                        (maxSideShift * (ARROW_SAFEAREA_MARGIN - deltaUp) / ARROW_SAFEAREA_MARGIN));
                            }
                            // If we are super down the screen, we can make this even more flush against the square
                            if (deltaDown > 0) {
                                // A square above the container pulls the base back left, in
                                // proportion to how far above it lies, again capped at
                                // maxSideShift.
                                xStart -= Math.min(maxSideShift, (maxSideShift * deltaDown / ARROW_SAFEAREA_MARGIN));
                            }

                            // The base point is kept within the container's width and no lower
                            // than its bottom edge.
                            float clampedX = Math.max(0, Math.min(helperArrowContainer.getWidth(), xStart));
                            float clampedY = Math.min(containerBottom, yStart);
                            // The angle is measured from the square's center to the base, then
                            // rotated by -3π/2. A base straight below the center gives π/2 - 3π/2
                            // = -π, a rotation of -180 degrees and a pointer offset of
                            // +pointerSize in y.
                            angle = Math.atan2(clampedY - squareFrame.centerY(), clampedX - squareFrame.centerX())
                                    - 3.0 * Math.PI / 2.0;
                            int arrowTranslationX = (int) (clampedX + Math.sin(angle) * pointerSize - helperArrow.getPivotX());
                            int arrowTranslationY = (int) (clampedY - pointerSize * Math.cos(angle) - helperArrow.getPivotY() - containerTop);
                            // Stored as the base for the bobbing animator, which adds its offset
                            // to these values.
                            currentArrowTranslationX = arrowTranslationX;
                            currentArrowTranslationY = arrowTranslationY;

                            helperArrow.setX(arrowTranslationX);
                            helperArrow.setY(arrowTranslationY);
                            helperArrow.setRotation((float) Math.toDegrees(angle));
                        });
                    }

                    // State owned by this anonymous listener. updateHelpPixelDirection and the
                    // guide callbacks share it across calls.
                    ValueAnimator animator;
                    int[] location = new int[2];
                    static final float SQRT_2 = 1.4142135f;
                    double angle = 0;
                    int currentArrowTranslationX = 0;
                    int currentArrowTranslationY = 0;

                    @Override
                    public void onPixelGuideInitialized() {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            helperArrow.setAlpha(0);
                            helperArrow.setVisibility(View.VISIBLE);
                            helperArrow.animate().alpha(1);
                        });
                    }

                    @Override
                    public void onPixelGuideDismissed() {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            helperArrow.setVisibility(View.GONE);
                            animator.cancel();
                            animator = null;
                            helperArrow.setTranslationX(currentArrowTranslationX = 0);
                            helperArrow.setTranslationY(currentArrowTranslationY = 0);
                            wrongPixelTutorialManager.wrongPixelTutorialDismissed();
                        });
                    }

                    @Override
                    public void goToShare() {
                        goToShareFragment(rootView);
                    }
                });

                ViewGroup paintingContainer = rootView.findViewById(R.id.paintingContainer);
                // The view joins the layout only at the end of the posted runnable, after its
                // listener is fully built.
                paintingContainer.addView(paintingView);
            }
        });

    }

    /**
     * Gives a short 10 ms buzz at the device's default amplitude when the config flag is on and
     * the eraser is not active. It returns whether it vibrated so the caller can fall back to the
     * painting buzz.
     */
    private boolean vibrateOnColorFinish() {
        if (ColoringRemoteConfig.getInstance().isVibrateOnColorFinishedEnabled() && selectedGroup != 0) {
            vibrate(10, -1);
            return true;
        }
        return false;
    }

    /**
     * A 5 ms buzz at amplitude 80 (of 1..255) when the user setting allows it. It never fires for
     * the eraser.
     */
    private boolean vibrateOnPainting() {
        if (UserSettings.getInstance().shouldVibrateWhenColoring() && selectedGroup != 0 ) {
            vibrate(5, 80);
            return true;
        }
        return false;
    }

    private void vibrateOnSwipe() {
        vibrate(10, -1);
    }

    /**
     * Paints the point where the long press began, so the start of a swipe is colored.
     */
    private void paintLastTouchPoint() {
        paintingView.paintLastTouchPoint();
    }

    /**
     * Runs on the dedicated vibrator executor. Any exception, including a null activity after
     * detaching, is swallowed. On Android O and later the amplitude is used; -1 means the device
     * default.
     */
    private void vibrate(final long ms, final int amplitude) {
        AppExecutors.getInstance().vibrator().execute(() -> {
            try {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(ms, amplitude));
                } else {
                    // Before Android O only the duration can be set, so the amplitude is ignored
                    // there.
                    v.vibrate(ms);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Idle timer for the finder booster. Every paint event calls it. Subscribers, a disabled
     * finder or no ready ad return without touching an existing timer; otherwise any pending show
     * is cancelled and a new one is scheduled after the configured delay.
     */
    private void resetFinderBooster() {
        Log.d("[finder-boost]", "resetFinderBooster");
        AppExecutors.getInstance().mainThread().execute(() -> {
            boolean isSubscribed = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
            boolean isEnabled = ColoringRemoteConfig.getInstance().isPixelFinderEnabled();
            boolean isVideoReady = AdsManager.getInstance().isVideoReadyToShow("regionFinderBoost");
            // When config allows it, a ready interstitial also counts as an available ad for the
            // booster.
            if (!isVideoReady && ColoringRemoteConfig.getInstance().useInterstitialAsRewardFallback()) {
                isVideoReady = AdsManager.getInstance().isInterstitialReadyToShow("regionFinderBoost");
            }
            Log.d("[finder-boost]", "reset: subs: " + isSubscribed + "; isEnabled: " + isEnabled + "; isVideoReady: " + isVideoReady);
            if (isSubscribed || !isEnabled) {
                return;
            }
            if (!isVideoReady) {
                ColoringAnalytics.getInstance().finderBoosterNoAdsAvailable();
                return;
            }

            if (finderBoosterHandler != null) {
                finderBoosterHandler.removeCallbacksAndMessages(null);
            }

            finderBoosterHandler = new Handler(Looper.getMainLooper());
            finderBoosterHandler.postDelayed(() -> showRegionFinderBoost(), ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDelayMs());
        });
    }

    /**
     * Slides the booster in from off-screen, holds it for the configured time and slides it back
     * out. The finderLocation bits choose its position: bit 1 the right edge, bit 2 vertical
     * center, bit 4 about 100 dp above the finder placeholder.
     */
    private void showRegionFinderBoost() {
        Log.d("[finder-boost]", "show");
        ColoringAnalytics.getInstance().pixelfinderBoosterDisplay();
        final long displayTime = ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDurationMs();
        final Handler handler = new Handler(Looper.getMainLooper());

        if ((ColoringRemoteConfig.getInstance().finderLocation() & 1) != 0) {
            finderBooster.setX(rootView.getWidth() - finderBooster.getWidth());
        }
        if ((ColoringRemoteConfig.getInstance().finderLocation() & 2) != 0) {
            finderBooster.setY((rootView.getHeight() - finderBooster.getHeight()) / 2.0f);
        }
        if ((ColoringRemoteConfig.getInstance().finderLocation() & 4) != 0) {
            finderBooster.setY(rootView.findViewById(R.id.pixelFinderPlaceholder).getY() - 100 * Resources.getSystem().getDisplayMetrics().density);
        }

        // At the right edge the start point lies to the right of the final x, otherwise to the
        // left. For example, width 200 at x 0 starts at -400.
        int direction = (ColoringRemoteConfig.getInstance().finderLocation() & 1) != 0 ? -1 : 1;
        float originalX = finderBooster.getX();
        float newX = originalX - finderBooster.getWidth() * 2 * direction;
        finderBooster.setX(newX);

        finderBooster.setVisibility(View.VISIBLE);

        // The entry animates absolute x back to the resting position. The exit animates
        // translationX to the off-screen value and begins displayTime after the entry ends.
        final ObjectAnimator animatorIn = ObjectAnimator.ofFloat(finderBooster, "x", originalX);
        final ObjectAnimator animatorOut = ObjectAnimator.ofFloat(finderBooster, "translationX", newX);
        animatorIn.setDuration(500);
        animatorOut.setDuration(500);
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorOut.start();
                    }
                }, displayTime);
            }
        });
        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After sliding out, the view is reset to x 0 and hidden. The lamp pulse loop
                // checks that visibility and stops.
                finderBooster.setX(0);
                finderBooster.setVisibility(View.GONE);
            }
        });
        animatorIn.start();

        // The lamp pulse, the ad icon pop and the countdown bar are all optional. The 600 ms
        // progress delay matches the ad icon's start delay.
        if (ColoringRemoteConfig.getInstance().getFinderBoosterAnimated()) {
            animateFinderBoosterLamp();
            animateFinderBoosterAd();
            animateFinderBoosterProgress(600, displayTime);
        }

    }

    /**
     * Pulses the lamp between 0.925 and 1.075 scale, 300 ms each way. The two sets restart each
     * other only while the booster is visible, so the loop ends once it hides.
     */
    private void animateFinderBoosterLamp() {
        finderBoosterLampIcon.setScaleX(0.925f);
        finderBoosterLampIcon.setScaleY(0.925f);

        AnimatorSet scaleUp = new AnimatorSet();
        ObjectAnimator upAnimX = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", 0.925f, 1.075f)
                .setDuration(300);
        ObjectAnimator upAnimY = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", 0.925f, 1.075f)
                .setDuration(300);
        AnimatorSet scaleDown = new AnimatorSet();
        ObjectAnimator downAnimX = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", 1.075f, 0.925f)
                .setDuration(300);
        ObjectAnimator downAnimY = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", 1.075f, 0.925f)
                .setDuration(300);

        scaleUp.playTogether(upAnimX, upAnimY);
        scaleDown.playTogether(downAnimX, downAnimY);
        scaleUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) {
                    scaleDown.start();
                }
            }
        });
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) {
                    scaleUp.start();
                }
            }
        });
        scaleUp.start();
    }

    /**
     * The ad icon grows from zero after 600 ms. Overshoot tension 3 makes it pop past full size
     * before it settles.
     */
    private void animateFinderBoosterAd() {
        finderBoosterAdIcon.setScaleX(0.0f);
        finderBoosterAdIcon.setScaleY(0.0f);
        AnimatorSet scaleUp = new AnimatorSet();
        ObjectAnimator upAnimX = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleX", 0.0f, 1.0f)
                .setDuration(400);
        ObjectAnimator upAnimY = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleY", 0.0f, 1.0f)
                .setDuration(400);
        scaleUp.playTogether(upAnimX, upAnimY);
        scaleUp.setInterpolator(new OvershootInterpolator(3));
        scaleUp.setStartDelay(600);
        scaleUp.start();
    }

    /**
     * A max of 10000 gives smooth steps as the bar drains linearly from full to empty over the
     * display duration.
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
     * Runs once per fragment. On the first full completion the painting zooms out and the
     * milestone bar is hidden.
     */
    public void autoOpenShare() {
        if (autoOpenedShare) {
            return;
        }

        autoOpenedShare = true;
        paintingView.autoZoomOut();
        paintingProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Shows an interstitial on resume only when the fragment was paused before, the pause interval
     * config is not negative, the pause lasted at least that long and the last ad is old enough.
     * For example, with a 60000 ms pause limit, a 70 s pause qualifies.
     */
    private void showResumePaintingInterstitial() {
        long now = new Date().getTime();
        int interstitialOnResumeIntervalMs = ColoringRemoteConfig.getInstance().getAdsOnResumePauseIntervalMs();
        int interstitialOnResumeFromLastInterstitialMs = ColoringRemoteConfig.getInstance().getAdsOnResumeInterstitialIntervalMs();
        if (lastOnPauseMs > 0
                && interstitialOnResumeIntervalMs >= 0
                && now - lastOnPauseMs >= interstitialOnResumeIntervalMs
                && now - lastInterstitialMs >= interstitialOnResumeFromLastInterstitialMs) {
            if (isIntroductionImage && !ColoringRemoteConfig.getInstance().shouldShowInterstitialIntroductionImage()) {
                return;
            }
            showInterstitialInMainThread("ResumePainting");
        }
    }

    /**
     * Waits 200 ms before showing. The timestamp is recorded whether or not showInterstitial
     * actually displayed anything.
     */
    private void showInterstitialInMainThread(final String tag) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().showInterstitial(tag);
                lastInterstitialMs = new Date().getTime();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paintingView != null) {
            paintingView.onResume();
        }
        isPaused = false;

        if (isNavigating) {
            isNavigating = false;
        }

        if (this.bannerEnabled) {
            AdsManager.getInstance().onFragmentResume(this.briraRixBannerView, "PaintingLocation");
        }
        showResumePaintingInterstitial();
        setupPaintingProgression(false);

        if (pendingRewardDisplay > 0) {
            rewardVideoListener.reward("recoverState");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (paintingView != null) {
            paintingView.onPause();
        }
        isPaused = true;

        if (this.bannerEnabled) {
            AdsManager.getInstance().onFragmentPause(this.briraRixBannerView, "PaintingLocation");
        }

        lastOnPauseMs = new Date().getTime();

        cancelProgressionHandler();
    }

    /**
     * Routes tutorial triggers: a wrong-pixel trigger asks the painting view to show its pixel
     * tutorial, and a no-color trigger shows the hand over the palette.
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

    ///
    /// Helper pixel finder
    ///

    final void handleRewardFromPopup() {
        // A positive bucket reward from the popup bounces the bucket button. Otherwise the finder
        // button bounces, and the manager's reward is reset either way.
        int rewards = RewardedPopupManager.getInstance().getBucketReward();
        if (rewards > 0) {
            animateBucketHolder();
        } else {
            animatePixelFinderHolder();
        }
        RewardedPopupManager.getInstance().resetReward();
    }

    /**
     * Same labels as the bucket badge: the count, or "AD" or "0" when none remain. It does nothing
     * when the finder UI was not set up.
     */
    private void updatePixelFinderCountLabel() {
        if (pixelFinderText == null) {
            return;
        }
        int remaining = EventManager.getInstance().getRemaniningPixelFinders();
        if (remaining > 0) {
            pixelFinderText.setText(Integer.toString(remaining));
        } else {
            String label = "AD";
            if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                label= "0";
            }
            pixelFinderText.setText(label);
        }
    }

    /**
     * Looks up the booster views once. They are reused on every showing, and the first idle timer
     * starts here.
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

        resetFinderBooster();
    }

    /**
     * Uses a finder when the event manager allows it, subtracting one for non-subscribers. The
     * painting view then reveals the next pixel; if that pixel's group differs from the selection,
     * its palette item, at position group-1, is clicked so selection follows.
     */
    private void pressedPixelFinder() {
        if (paintingView == null) {
            return;
        }

        int remaining = EventManager.getInstance().getRemaniningPixelFinders();
        if (EventManager.getInstance().shouldAllowPixelFinderUse()) {
            if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                remaining--;
                EventManager.getInstance().setRemainingPixelFinders(remaining);
                updatePixelFinderCountLabel();
            }

            ColoringAnalytics.getInstance().pressedPixelfinder();
            AchievementsManager.getInstance().didUsePixelFinder();
            final int propagateGroup = paintingView.showNextPixel();

            if (propagateGroup != selectedGroup) {
                final RecyclerView.LayoutManager mLayoutManager = rv.getLayoutManager();
                // findViewByPosition returns null for items that are not laid out, for example
                // when they are scrolled off screen.
                View v = mLayoutManager.findViewByPosition(propagateGroup - 1);

                if (null == v) {
                    // The palette scrolls smoothly to the item first, and the click happens once
                    // scrolling is idle.
                    rv.smoothScrollToPosition(propagateGroup - 1);
                    v = mLayoutManager.findViewByPosition(propagateGroup - 1);

                    rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                            super.onScrollStateChanged(rv, newState);
                            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                                View v = mLayoutManager.findViewByPosition(propagateGroup - 1);
                                // The listener removes itself on the first idle state, so the
                                // click is performed at most once per finder use.
                                rv.removeOnScrollListener(this);
                                if (null == v) {
                                    ColoringAnalytics.getInstance()
                                            .onException(new IllegalStateException("PaintingFragment could not find color to call 'performClick'."));
                                } else {
                                    v.performClick();
                                }
                            }
                        }
                    });
                } else {
                    v.performClick();
                }
            }
        } else {
            // No finder left: with ad-free consumables nothing happens, otherwise the
            // "pixelFinderAd" video is offered and rewarded through rewardVideoListener.
            if (ColoringRemoteConfig.getInstance().setDefaultConsumablesWithoutAds()) {
                return;
            }
            ColoringAnalytics.getInstance().pressedPixelfinderWatchVideo();
            if (!AdsManager.getInstance().hasVideoListener()) {
                registerVideoListener();
            }
            if (AdsManager.getInstance().showVideoAd("pixelFinderAd", true)) {
                lastInterstitialMs = new Date().getTime();
            } else {
                failedToLoadRewardedAd();
            }
        }
    }

    /**
     * A booster tap requests the "pixelFinderBoosterAd" video. Its configured finder count is
     * granted in rewardVideoListener.
     */
    private void pressedFinderBoost() {
        Log.d("[finder-boost]", "pressedFinderBoost");
        ColoringAnalytics.getInstance().pressedPixelfinderBooster();
        if (!AdsManager.getInstance().hasVideoListener()) {
            registerVideoListener();
        }
        if (AdsManager.getInstance().showVideoAd("pixelFinderBoosterAd", true)) {
            lastInterstitialMs = new Date().getTime();
        } else {
            failedToLoadRewardedAd();
        }
    }

    ///
    /// Painting Progress
    ///

    private void setupPaintingProgress() {
        // Color-set entry 0 is not a palette color, so a set of 13 entries gives 12 colors. These
        // totals feed the progress bar, the progression events and the completion analytics.
        paintingProgressContainer = rootView.findViewById(R.id.paintingProgressContainer);

        totalColors = paintingView.colorSet().size() - 1;
        totalPixels = countTotalPixels();

        boolean isSubscribed = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
        //noinspection ConstantConditions
        if (!PaintingProgressManager.isPaintingProgressEnabled()) {
            // With painting progress disabled the container is hidden and progressBarClip stays
            // null, so later progress updates return early.
            paintingProgressContainer.setVisibility(View.GONE);
        } else {
            paintingProgressContainer.setVisibility(View.VISIBLE);

            int tierId = calculateTier();
            // Subscribers and gift-less introduction images get an empty milestone array, which
            // hides every gift slot.
            if (isSubscribed || (isIntroductionImage && !ColoringRemoteConfig.getInstance().shouldShowGiftsInIntroductionImage())) {
                milestones = new Float[]{};
            } else {
                milestones = PaintingProgressManager.getMilestones(tierId);
            }
            setupPaintingProgressBar();
        }
    }

    /**
     * Sums pixel counts for groups 1..totalColors. With totalColors 0 the loop does not run and
     * the result is 0.
     */
    private long countTotalPixels() {
        long totalPixels = 0;
        for (int i = 1; i <= totalColors; i++) {
            totalPixels += paintingView.colorPixelsCount(i);
        }
        return totalPixels;
    }

    /**
     * Without the first-session image limit the tier is 0. Otherwise the regions are scanned from
     * the last entry down for the first one totalPixels reaches, and tier = index + 1. For
     * example, regions {100, 500, 2000} and 800 pixels give tier 2.
     */
    private int calculateTier() {
        if (!AdsManager.getInstance().shouldShowAdsFirstSessionImageLimit()) {
            return 0;
        }

        int tierId = 0;
        Integer[] tierRegions = PaintingProgressManager.getTierRegions();
        for (int i = tierRegions.length - 1; i >= 0; i--) {
            if (totalPixels >= tierRegions[i]) {
                tierId = i + 1;
                break;
            }
        }
        return tierId;
    }

    private void setupPaintingProgressBar() {
        // There are three fixed gift slots, so milestones must have at most three entries. The
        // positioning loop below indexes these arrays by milestone.
        milestoneViews = new View[] {
                rootView.findViewById(R.id.paintingProgressGift0),
                rootView.findViewById(R.id.paintingProgressGift1),
                rootView.findViewById(R.id.paintingProgressGift2)
        };
        milestoneIcons = new ImageView[] {
                rootView.findViewById(R.id.paintingProgressGift0Image),
                rootView.findViewById(R.id.paintingProgressGift1Image),
                rootView.findViewById(R.id.paintingProgressGift2Image)
        };
        milestoneLines = new ImageView[] {
                rootView.findViewById(R.id.paintingProgressGift0Line),
                rootView.findViewById(R.id.paintingProgressGift1Line),
                rootView.findViewById(R.id.paintingProgressGift2Line)
        };
        for (int i = 0; i < milestoneViews.length; i++) {
            milestoneViews[i].setVisibility(i < milestones.length ? View.VISIBLE : View.GONE);
        }

        ImageView progressBar = rootView.findViewById(R.id.paintingProgressImage);
        progressBarClip = (ClipDrawable) progressBar.getDrawable();
        progressBarText = rootView.findViewById(R.id.paintingProgressText);

        float barWidth = rootView.getResources().getDimension(R.dimen.painting_progress_bar_width);
        float giftSize = rootView.getResources().getDimension(R.dimen.painting_progress_bar_gift_size);
        float giftCenterMargin = giftSize / 2;

        for (int i = 0; i < milestones.length; i++) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) milestoneViews[i].getLayoutParams();
            // A gift is centered on its milestone's point along the bar. For example, with a 300
            // px bar and milestone 0.5, magicProportion gives 142.68 + 7.32 = 150, minus half the
            // gift size.
            layoutParams.leftMargin = (int) (magicProportion(milestones[i], barWidth) - giftCenterMargin);
            milestoneViews[i].setLayoutParams(layoutParams);
        }

        float progress = calculatePaintingProgress();
        EventManager.getInstance().checkImageCorruption(imageID, progress);
        // Same mapping with base 10000: progress 0.5 gives level 5000, 1.0 gives 9756 and 0 gives
        // 244.
        progressBarClip.setLevel((int) magicProportion(progress, 10000));
        // The percentage is truncated, not rounded, so 0.999 shows "99%".
        progressBarText.setText((int)(progress * 100) + "%");

        // On setup, gifts already reached are marked opened without any popup. Their count goes to
        // analytics.
        int previouslyUnlockedGifts = updateGifts(progress, false);

        ColoringAnalytics.getInstance().onPaintingProgressSetup(milestones.length, previouslyUnlockedGifts, progress);
    }

    /**
     * Painted pixels divided by total pixels, as a fraction. With totalPixels 0 the float division
     * yields NaN, which unlocks no gift and displays as "0%".
     */
    private float calculatePaintingProgress() {
        long paintedPixels = getPaintedRegionsCount();
        return (float) paintedPixels / (float) totalPixels;
    }

    /**
     * Sums completed pixels over groups 1..totalColors, matching the groups counted in
     * countTotalPixels.
     */
    private long getPaintedRegionsCount() {
        long paintedPixels = 0;
        for (int i = 1; i <= totalColors; i++) {
            paintedPixels += paintingView.colorCountPixelsCompleted(i);
        }
        return paintedPixels;
    }

    /**
     * Linear map: proportion × base × 0.9512 + base × 0.0244. For example, proportion 0 with base
     * 10000 gives 244.
     */
    private float magicProportion(float proportion, float base) {
        float barRealWidth = proportion * base * 0.9512f;
        float outerSize = base * 0.0244f;
        return barRealWidth + outerSize;
    }

    /**
     * Progress is computed and stored with the event manager on the calling thread. The bar and
     * text update via the main looper, and then the gift check runs with popups allowed.
     */
    private void updatePaintingProgressBar() {
        if (progressBarClip == null) {
            return;
        }

        final float progress = calculatePaintingProgress();
        EventManager.getInstance().updateImageProgress(imageID, progress);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBarClip.setLevel((int) magicProportion(progress, 10000));
                progressBarText.setText((int)(progress * 100) + "%");
            }
        });

        updateGifts(progress, true);
    }

    /**
     * Counts milestones reached and marks their gifts opened by swapping the icon and hiding the
     * line. A gift whose line is already hidden counts as opened. With showReward, it stops at the
     * first newly reached gift and opens a popup for it, so gifts unlock one per call.
     */
    private int updateGifts(float progress, boolean showReward) {
        int unopenedGiftArgIndex = -1;
        int unlockedGifts = 0;
        for (int i = 0; i < milestones.length; i++) {
            float milestone = milestones[i];
            if (progress >= milestone) {
                unlockedGifts++;
                // The view changes are posted to the main looper, because this can run from paint
                // callbacks off that thread.
                final ImageView imageView = milestoneIcons[i];
                final ImageView line = milestoneLines[i];
                if (line.getVisibility() != View.GONE) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(R.drawable.painting_progress_gift_openned);
                            line.setVisibility(View.GONE);
                        }
                    });

                    if (unopenedGiftArgIndex < 0) {
                        unopenedGiftArgIndex = i;
                    }

                    if (showReward) {
                        break; // gifts are unlocked one at a time
                    }
                }
            }
        }
        // Only the per-paint path shows popups. The setup path passes false and just restores the
        // opened state.
        if (showReward && unopenedGiftArgIndex >= 0) {
            showProgressReward(unopenedGiftArgIndex);
        }
        return unlockedGifts;
    }

    /**
     * Collect button of the progress reward popup: it clears the popup flag and asks
     * PaintingProgressManager to show its ad. The grant arrives through the painting-progress
     * placements in the ad listeners.
     */
    private View.OnClickListener pressedProgressReward = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isShowingRewardPopup = false;
            if (PaintingProgressManager.showAd()) {
                lastInterstitialMs = new Date().getTime();
            } else {
                failedToLoadRewardedAd();
            }
        }
    };

    /**
     * Closing the popup only clears the flag, so later gifts and the share button work again.
     */
    private View.OnClickListener closedProgressReward = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isShowingRewardPopup = false;
        }
    };

    /**
     * The flag is raised before posting, so a second gift reached in the meantime does not queue
     * another popup. The popup receives the milestone count, a 1-based gift number and the finder
     * reward amount.
     */
    private void showProgressReward(int giftIndex) {
        if (isShowingRewardPopup) {
            return;
        }

        isShowingRewardPopup = true;
        paintingView.setTouchEnabled(false);
        paintingView.setTouchEnabled(true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            MainActivity activity = (MainActivity)getActivity();
            if (null != activity) {
                int nMilestones = milestones != null ? milestones.length : 0;
                // An out-of-range gift index falls back to milestone 0 instead of reading past the
                // array.
                float milestone = milestones != null && nMilestones > giftIndex ? milestones[giftIndex] : 0;
                String rewardText = activity.getResources().getString(PaintingProgressManager.getRewardTextId());
                int finderCount = PaintingProgressManager.getRewardForAd();

                // A null reward text is reported as a generic error, and no popup is shown.
                if (rewardText == null) {
                    ColoringAnalytics.getInstance().onGenericError("RewardTextNull");
                    return;
                }

                PaintingProgressRewardPopup rewardPopup = PaintingProgressRewardPopup.newInstance(
                        nMilestones, giftIndex + 1, milestone, rewardText, finderCount,
                        pressedProgressReward, closedProgressReward);

                StackController.getInstance().goTo(rewardPopup);
            }
        });
    }

    ///
    /// Painting Progression
    ///

    private void setupPaintingProgression(boolean isFirst) {
        // Progression events need a non-empty image with known metadata and the feature enabled.
        // The session id is derived from the image id and the painted count at this moment.
        if (totalColors > 0 && totalPixels > 0 && imageInfo != null) {
            //noinspection ConstantConditions
            if (!PaintingProgressionManager.isPaintingProgressionEnabled()) {
                return;
            }

            progressionInterval = PaintingProgressionManager.getProgressionInterval();
            imageSessionId = PaintingProgressionManager.imageSessionId(rootView.getContext(), imageInfo.getImageID(), getPaintedRegionsCount());
            // An immediate event is sent only on the first setup from onReadyToPaint. Resumes just
            // restart the timer.
            if (isFirst) {
                sendProgressionEvent();
            }
            startProgressionHandler();
        }
    }

    /**
     * Self-rescheduling timer: each run sends an event and schedules the next. The handler is
     * cancelled first, so only one chain runs. new Handler() binds to the calling thread's looper.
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
     * Drops all pending progression runs. It is called on pause, on exit and on share.
     */
    private void cancelProgressionHandler() {
        if (progressionHandler != null) {
            progressionHandler.removeCallbacksAndMessages(null);
            progressionHandler = null;
        }
    }

    /**
     * Each event reports the current painted count along with the placement arguments from the
     * fragment's Bundle.
     */
    private void sendProgressionEvent() {
        PaintingProgressionManager.sendProgressionEvent(imageInfo, imageSessionId, totalColors, totalPixels, getPaintedRegionsCount(),
                openLocation, gridColumn, gridRow, senderPath);
    }

    ///
    /// Tutorials
    ///

    private void setupSwipeTutorial() {
        // A negative configured delay disables the swipe tutorial. Otherwise its check is
        // scheduled after that delay.
        long delay = ColoringRemoteConfig.getInstance().getSwipeTutorialDelayMs();
        if (delay < 0) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::showSwipeTutorialIfNeeded, delay);
    }

    private void showSwipeTutorialIfNeeded() {
        // The check runs later, so the activity may already be gone. The tutorial manager then
        // decides whether the swipe tutorial is still due.
        MainActivity activity = (MainActivity)getActivity();
        if (null == activity) {
            return;
        }

        TutorialManager tutorialManager = TutorialManager.getInstance();
        if (!tutorialManager.shouldShowTutorial(TutorialManager.Tool.SWIPE)) {
            return;
        }

        tutorialManager.showTutorialPopup(TutorialManager.Tool.SWIPE, true);
    }

    ///
    /// user helpers
    ///

    private String remoteImageId() {
        // Removes every occurrence of the import prefix, for example "import_repaint_abc" becomes
        // "abc". The result is the id used for remote image events and analytics.
        return imageID.replaceAll("import_repaint_", "");
    }

    private boolean isFromCommunity() {
        return ImageManager.isCommunityImage(imageID);
    }
    private boolean isFromImport() {
        return ImageManager.isImportImage(imageID);
    }
    /**
     * Only community images report events. The repository is looked up on first use and then
     * reused.
     */
    private void sendImageEvent(String eventName) {
        if (!isFromCommunity()) {
            return;
        }
        if (imageRepository == null) {
            imageRepository = CommunityManager.getInstance(getContext()).getImageRepository();
        }
        imageRepository.sendImageEvent(eventName, remoteImageId());
    }

    /**
     * RVAdapterColors: Adapter to handle number colors of bottom bar
     */
    public class RVAdapterColors extends RecyclerView.Adapter<ColorHolder> {

        /**
         * Layout params of the first bound item. They are kept to restore the normal size of items
         * the color-pop effect shrank to zero.
         */
        RecyclerView.LayoutParams originalParams;

        /**
         * Updates one group's palette item after painting. The holder is found now and may be null
         * when off screen. The posted work updates the notification, the ring progress, completion
         * effects and whole-image completion in that order.
         */
        public void updateColorProgress(final int selGroup) {
            final ColorHolder colorHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selGroup - 1);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Whole-image completion as a percentage, for the ongoing-painting
                    // notification.
                    float paintProgress = paintingView.checkCompletion() * 100;
                    ColoringNotifications.getInstance().setCurrentPainting(new DrawingStatus(imageID, paintProgress, getContext()));
                    if (isColorProgressEnabled && colorHolder!= null && colorHolder.colorProgress != null) {
                        colorHolder.colorProgress.setProgressWithAnimation(paintingView.colorCountPixelsCompleted(selGroup));
                    }
                    // When a group finishes, its item plays the completion sound, shows a check
                    // mark and vibrates. With color pop on, it animates out and collapses to width
                    // 0, and auto-select moves on to the next open color.
                    if (paintingView.checkCompleted(selGroup) && colorHolder != null) {
                        AudioManager.getInstance().onColorFinished();
                        colorHolder.imageCheck.setVisibility(View.VISIBLE);
                        boolean vibrated = vibrateOnColorFinish();
                        if (!vibrated) {
                            vibrateOnPainting();
                        }

                        if(ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                            instantiateImageCompleteAnimationHelper(colorHolder, selGroup-1);
                            colorHolder.itemView.getLayoutParams().width = 0;
                            rva.notifyItemChanged(selGroup-1);
                        }

                        if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled()) {
                            selectNextColor();
                        }
                    } else {
                        // A collapsed item whose group is no longer complete, for example after
                        // erasing, is rebound so onBindViewHolder restores its size.
                        if (colorHolder != null && colorHolder.itemView.getLayoutParams().width == 0) {
                            rva.notifyItemChanged(selGroup-1);
                        }else {
                            if (colorHolder != null) {
                                colorHolder.imageCheck.setVisibility(View.GONE);
                            }
                        }
                        vibrateOnPainting();
                    }
                    // check if image completions
                    if (paintingView.checkCompletedAll()) {
                        AchievementsManager.getInstance().didPaintImage(imageID);

                        imageViewShareHolder.setVisibility(View.VISIBLE);
                        if (!isPaintingComplete && !ImageManager.getInstance().isImageComplete(imageID)) {
                            ImageManager.getInstance().saveCompletedImage(imageID);
                            EventManager.getInstance().incrementPaintedImagesCount();
                            Intent i = new Intent("setImageCompleted");
                            i.putExtra("imageID", imageID);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                        }
                        autoOpenShare();
                        if (!isFromCommunity()) {
                            ColoringAnalytics.getInstance().finishedImage(imageID, totalColors, totalPixels);
                        } else {
                            ColoringAnalytics.getInstance().finishedCommunityImage(remoteImageId(),
                                    imageID, totalColors, totalPixels);
                        }
                        // Finishing a community image also sends a remote "finish" event.
                        sendImageEvent("finish");
                    } else {
                        imageViewShareHolder.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Restores the unselected look of a palette item. An eraser or bucket previous value gives
         * a negative position and a null holder, so nothing changes. The 2 dp ring matches the
         * unselected width used in onBindViewHolder.
         */
        public void deselectColors(int previousSelected) {
            ColorHolder colorHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(previousSelected-1);
            if (colorHolder == null) {
                return;
            }
            final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, rootView.getResources().getDisplayMetrics());
            if (isColorProgressEnabled) {
                colorHolder.colorProgress.setStrokeWidth(strokeWidth);
            } else {
                GradientDrawable gd =  (GradientDrawable) colorHolder.itemView.getBackground();
                gd.setStroke(5, Color.TRANSPARENT);
            }

        }

        /**
         * Creates a copy of the finished item at the same screen spot on the root layout, which
         * must be a RelativeLayout. The copy rises by its own height over 400 ms, then shrinks to
         * nothing over the next 400 ms and removes itself.
         */
        public void instantiateImageCompleteAnimationHelper(ColorHolder holder, int position) {
            final View imageCompleteAnimationHelper;
            if(isColorProgressEnabled) {
                imageCompleteAnimationHelper =
                        LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_colorwithprogress, null, false);
                // The progress layout is given an explicit 50 dp square. The plain layout instead
                // copies the original item's size below.
                int dpSize = Utils.dpToPx(getActivity(), 50);
                imageCompleteAnimationHelper.setLayoutParams(new ViewGroup.LayoutParams(dpSize, dpSize));
            } else {
                imageCompleteAnimationHelper =
                        LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_color, null, false);
            }

            ColorHolder colorHolderNew = new ColorHolder(imageCompleteAnimationHelper);

            int[] location = new int[2];
            holder.itemView.getLocationOnScreen(location);

            final View viewAnimation = imageCompleteAnimationHelper;

            ((RelativeLayout) rootView).addView(imageCompleteAnimationHelper);

            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imageCompleteAnimationHelper.getLayoutParams();
            relativeParams.setMargins(location[0], location[1], 0, 0);
            if(!ColoringRemoteConfig.getInstance().isColorProgressEnabled()) {
                relativeParams.width = holder.itemView.getLayoutParams().width;
                relativeParams.height = holder.itemView.getLayoutParams().height;
            }

            imageCompleteAnimationHelper.setLayoutParams(relativeParams);

            // The copy is bound like the real item at the same position, then given the original's
            // number text.
            rva.onBindViewHolder(colorHolderNew, position);
            colorHolderNew.textViewNumber.setText(holder.textViewNumber.getText());

            ObjectAnimator translateViewAnimatorY =
                    ObjectAnimator.ofFloat(colorHolderNew.itemView,
                            "translationY", -colorHolderNew.itemView.getLayoutParams().height);
            translateViewAnimatorY.setDuration(400);
            translateViewAnimatorY.start();

            // The pivot follows the raised position: for a 50 by 50 copy, it is (25, 25 - 50) =
            // (25, -25). The 400 ms start offset lets the rise finish first.
            ScaleAnimation scaleAnimation =
                    new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,imageCompleteAnimationHelper.getLayoutParams().width/2.0f,imageCompleteAnimationHelper.getLayoutParams().height/2.0f - colorHolderNew.itemView.getLayoutParams().height);
            scaleAnimation.setDuration(400);
            scaleAnimation.setStartOffset(400);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((RelativeLayout)rootView).removeView(viewAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imageCompleteAnimationHelper.startAnimation(scaleAnimation);
        }

        /**
         * Palette tap: un-highlights the old color, selects group position + 1 in the fragment and
         * the painting view, and highlights the new one. Then it resets the tool icons,
         * auto-zooms, clears the hand helper and optionally scrolls the palette.
         */
        class ColorOnClickListener implements View.OnClickListener {

            public ColorOnClickListener() {
            }

            @Override
            public void onClick(View v) {
                int position = rv.getChildLayoutPosition(v);

                // Visually unselect the last color
                final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());

                // The ring width is based on 1 dp: unselected items use 2 dp, the selected item 4
                // dp.
                ColorHolder mostRecentSelectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup-1);
                if (mostRecentSelectedHolder != null) {
                    if (isColorProgressEnabled && mostRecentSelectedHolder.colorProgress != null) {
                        mostRecentSelectedHolder.colorProgress.setStrokeWidth(strokeWidth*2);
                    } else {
                        GradientDrawable gd = (GradientDrawable) mostRecentSelectedHolder.itemView.getBackground();
                        gd.setStroke(5, Color.TRANSPARENT);
                    }
                } else {
                    // An off-screen previous item cannot be restyled directly, so the adapter is
                    // asked to rebind it.
                    notifyItemChanged(selectedGroup - 1);
                }

                noColorTutorialManager.clearTutorial();

                // Change selected color
                setSelectedGroup(position + 1);
                // The painting view must receive the same group number as the fragment, or touches
                // would paint a different color than the one highlighted.
                paintingView.setSelectedGroup(selectedGroup);

                // Visually select the new one
                ColorHolder selectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup-1);
                if (selectedHolder != null) {
                    if (isColorProgressEnabled) {
                        selectedHolder.colorProgress.setStrokeWidth(strokeWidth*4);
                    } else {
                        GradientDrawable gd = (GradientDrawable) selectedHolder.itemView.getBackground();
                        gd.setStroke(5, Color.LTGRAY);
                    }
                }


                clearToolsSelection();

                paintingView.autoZoomIfNeeded();

                // Tapping any color ends the palette onboarding, which hides the hand.
                if(noColorTutorialManager.shouldShowOnboarding()) clearPaletteHelper();

                if (ColoringRemoteConfig.getInstance().scrollToBoundColorEnabled()) {
                    adjustPalettePosition(position);
                }
            }
        }

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            if(isColorProgressEnabled) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_colorwithprogress, parent, false);
            }else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
            }
            v.setOnClickListener(new ColorOnClickListener());
            return new ColorHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder colorHolder, int i) {
            Object[] colors = paintingView.colorSet().toArray();
            int color = (int) colors[i + 1];

            GradientDrawable borderDrawable = (GradientDrawable) colorHolder.itemView.getBackground();
            borderDrawable.setColor(Color.TRANSPARENT);

            GradientDrawable colorDrawable = (GradientDrawable) colorHolder.colorHolder.getBackground();

            colorDrawable.setColor(color);

            colorHolder.textViewNumber.setText(i + 1 + "");

            // Only a RecyclerView.LayoutParams instance is recorded. The copy made for the pop
            // animation has RelativeLayout params and is skipped.
            if (originalParams == null && colorHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                originalParams = (RecyclerView.LayoutParams)colorHolder.itemView.getLayoutParams();
            }

            // With color pop, completed colors collapse to a hidden 0 by 0 item. Others get back
            // the recorded original size when they are reused.
            if(ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                if (paintingView.checkCompleted(i + 1) && colorHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    colorHolder.itemView.setVisibility(View.GONE);
                    colorHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                } else if(originalParams != null && colorHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    colorHolder.itemView.setVisibility(View.VISIBLE);
                    colorHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(originalParams.width,
                            originalParams.height));
                }
            }

            if (isColorProgressEnabled) {
                if (paintingView.checkCompleted(i+1)) {
                    colorHolder.textViewNumber.setVisibility(View.VISIBLE);
                }
                int alphaColor = color;
                // The ring uses the color at 0.9 strength. Its max is the group's pixel count and
                // its progress the completed count.
                alphaColor = colorHolder.colorProgress.multiplyColor(alphaColor, 0.9f);
                colorHolder.colorProgress.setColor(alphaColor);
                colorHolder.colorProgress.setMax((int) paintingView.colorPixelsCount(i+1));
                colorHolder.colorProgress.setProgress(paintingView.colorCountPixelsCompleted(i+1));
                final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());
                // Selected means selectedGroup - 1 == i, which gives the 4 dp ring. Every other
                // item gets 2 dp.
                colorHolder.colorProgress.setStrokeWidth(strokeWidth * (selectedGroup-1 == i ? 4 : 2));
            } else {
                colorDrawable.setStroke(1, Color.LTGRAY);
            }
            colorHolder.imageCheck.setVisibility(paintingView.checkCompleted(i + 1) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            if (paintingView == null) {
                return 0;
            }
            return paintingView.colorSet().size() - 1;
        }
    }

    /**
     * Views of one palette item. colorProgress is only looked up with color progress enabled and
     * stays null for the plain layout.
     */
    private class ColorHolder extends RecyclerView.ViewHolder {
        View colorHolder;
        FrameLayout itemFrameHolder;
        TextView textViewNumber;
        ImageView imageCheck;

        CircleProgress colorProgress;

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
     * adjustPalettePosition: Scrolls the palette when the selected color is near an edge of the
     * visible range, skipping over completed colors
     */
    void adjustPalettePosition(int position) {
        // Scrolls the palette when the chosen position is near either end of the visible range,
        // skipping over completed colors. lastVisibleItemPosition equals the group number of the
        // last visible item, since group = position + 1.
        LinearLayoutManager mLayoutManager =
                ((LinearLayoutManager) rv.getLayoutManager());
        int childCount = mLayoutManager.getChildCount();
        int nItems = mLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = childCount + firstVisibleItemPosition;

        // Each edge scan stops after meeting two open colors. For example, scanning down from
        // group 10 with 10 done, 9 open, 8 done and 7 open gives nBottom 2.
        int nMaxDebounces = 2;

        // Completed colors at the end of the visible range
        int nBottomOpen = 0;
        int nBottom = 0;
        boolean bottomCompleted = this.paintingView.checkCompleted(lastVisibleItemPosition);
        while (nBottomOpen < nMaxDebounces) {
            if (bottomCompleted) {
                ++nBottom;
            } else {
                ++nBottomOpen;
            }
            bottomCompleted = this.paintingView.checkCompleted(lastVisibleItemPosition - nBottom - nBottomOpen);
        }

        // Completed colors at the start of the visible range
        int nTopOpen = 0;
        int nTop = 0;
        boolean topCompleted = this.paintingView.checkCompleted(firstVisibleItemPosition + 1);
        while (nTopOpen < nMaxDebounces) {
            if (topCompleted) {
                ++nTop;
            } else {
                ++nTopOpen;
            }
            topCompleted = this.paintingView.checkCompleted(firstVisibleItemPosition + nTop + nTopOpen + 1);
        }

        // Changed to a group number, so the check below compares against the first visible color's
        // group plus any completed colors that follow it.
        firstVisibleItemPosition++;
        if (position <= firstVisibleItemPosition + nTop) {
            // Near the start, the target moves left from position - 1 past completed colors, and
            // the scroll never goes below position 0.
            int targetComplete = position - 1;
            while (targetComplete > 0) {
                if (this.paintingView.checkCompleted(targetComplete+1)) {
                    --targetComplete;
                } else {
                    break;
                }
            }
            this.rv.smoothScrollToPosition(Math.max(0, targetComplete));
        } else if (position >= lastVisibleItemPosition - 2 - nBottom) {
            int targetComplete = position + 1;
            while (targetComplete < nItems - 1) {
                if (this.paintingView.checkCompleted(targetComplete+1)) {
                    targetComplete = targetComplete+1;
                } else {
                    break;
                }
            }
            this.rv.smoothScrollToPosition(Math.min(nItems - 1, targetComplete));
        }
    }

    /**
     * Throttled to once per 3000 ms. Correct paints also refresh the timestamp, so the toast
     * appears only after a pause in correct painting. synchronized serializes the check-and-set.
     */
    private synchronized void showChooseColorToast() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        long now = new Date().getTime();
        long millisecondsInterval = now - lastToastTime;
        if (millisecondsInterval < 3000) {
            return;
        }
        lastToastTime = now;

        Toast toast = Toast.makeText(context, R.string.choose_color_to_paint, Toast.LENGTH_SHORT);
        View toastView = toast.getView();

        // The toast background is tinted with the app's popup color, and the message is drawn in
        // bold white.
        toastView.getBackground().setColorFilter(AppInfo.popupColor(), PorterDuff.Mode.SRC_IN);
        TextView toastMessage = toastView.findViewById(android.R.id.message);
        toastMessage.setTypeface(toastMessage.getTypeface(), Typeface.BOLD);
        toastMessage.setTextColor(Color.WHITE);
        toast.show();
    }

    /**
     * Shared timestamp for the choose-color toast throttle. Both correct paints and shown toasts
     * update it.
     */
    private long lastToastTime = 0;

    /**
     * Resets the current item's ring, then, if the current group is completed, moves forward with
     * wrap-around to the next open group and selects it. If no other group is open, the selection
     * is left unchanged.
     */
    private void selectNextColor() {
        ColorHolder selectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup-1);
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, rootView.getResources().getDisplayMetrics());
        if (selectedHolder != null) {
            if (isColorProgressEnabled && selectedHolder.colorProgress != null) {
                selectedHolder.colorProgress.setStrokeWidth(strokeWidth * 2);
            } else {
                GradientDrawable gd = (GradientDrawable) selectedHolder.itemView.getBackground();
                gd.setStroke(5, Color.TRANSPARENT);
            }
        } else {
            rv.getAdapter().notifyItemChanged(selectedGroup - 1);
        }

        boolean isCompleted = paintingView.checkCompleted(selectedGroup);
        if (!isCompleted) {
            return;
        }
        int targetItemCount = rva.getItemCount();
        int newItem = 0;
        int targetIndex = selectedGroup - 1;
        while (true) {
            // Wrap-around example: with 5 colors and group 4 selected, index 4 (group 5) is done,
            // so the next try is index 0, and open group 1 is chosen.
            newItem = (targetIndex + 1) % targetItemCount;
            // Reaching the starting index means every other color is complete, so the method
            // returns without selecting.
            if (newItem == selectedGroup - 1) {
                // Every other color is completed too
                return;
            }
            targetIndex = newItem;
            isCompleted = paintingView.checkCompleted(targetIndex + 1);
            if (!isCompleted) {
                break;
            }
        }

        setSelectedGroup(targetIndex + 1);
        paintingView.setSelectedGroup(selectedGroup);

        selectedHolder = (ColorHolder) rv.findViewHolderForAdapterPosition(selectedGroup - 1);
        if (selectedHolder != null) {
            if (isColorProgressEnabled) {
                selectedHolder.colorProgress.setStrokeWidth(strokeWidth * 4);
            } else {
                GradientDrawable gd = (GradientDrawable) selectedHolder.itemView.getBackground();
                gd.setStroke(5, Color.LTGRAY);
            }
        }

        clearToolsSelection();

        if (ColoringRemoteConfig.getInstance().scrollToBoundColorEnabled()) {
            // newItem is an adapter position here, which is what adjustPalettePosition expects.
            adjustPalettePosition(newItem);
        }
    }

    /**
     * instantiateNoColorPaletteHelper: Shows the animated hand pointing at the palette
     */
    private void instantiateNoColorPaletteHelper(){
        // Anchors the hand on the first fully visible palette item. repositionHandHelper subtracts
        // its deltas, so passing -x moves the hand right by the item's screen x, for example 120
        // px.
        int index = llm.findFirstCompletelyVisibleItemPosition();
        ColorHolder holder = (ColorHolder) rv.findViewHolderForAdapterPosition(index);
        if (handHelperContainer == null) {
            handHelperContainer = rootView.findViewById(R.id.handHelper);
        }
        handHelperContainer.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        repositionHandHelper(-location[0],0);
        animateHandHelper();
        ColoringAnalytics.getInstance().paletteTutorialTriggered();
    }

    private void clearPaletteHelper(){
        // Undoes the horizontal placement from instantiateNoColorPaletteHelper. The vertical
        // banner offset is kept.
        if ((handHelperContainer != null)&&(handHelperContainer.getVisibility() != View.GONE)) {
            handHelperContainer.setX(0);
            handHelperContainer.clearAnimation();
            handHelperContainer.setVisibility(View.GONE);
        }
    }

    private void animateHandHelper(){
        // The move-up animation bounces back and forth because of REVERSE. How many times it
        // repeats comes from the animation resource.
        Animation animationUpDown = AnimationUtils.loadAnimation(getContext(), R.anim.move_up);
        animationUpDown.setInterpolator(new LinearInterpolator());
        animationUpDown.setRepeatMode(Animation.REVERSE);
        handHelperContainer.startAnimation(animationUpDown);
    }

    /**
     * Subtracts the deltas from the current position. The banner layout passes its height to lift
     * the hand, and the palette helper passes a negative x to move it right.
     */
    private void repositionHandHelper(int deltaX, int deltaY){
        if (handHelperContainer == null) {
            handHelperContainer = rootView.findViewById(R.id.handHelper);
        }
        handHelperContainer.setX(handHelperContainer.getX() - deltaX);
        handHelperContainer.setY(handHelperContainer.getY() - deltaY);
    }
}
