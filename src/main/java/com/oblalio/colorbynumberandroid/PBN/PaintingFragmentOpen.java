/*
 * Runs the paint-by-number screen for one image: onCreate resolves the ImageObject and builds a
 * PaintingView whose listener drives the rest, and initUI places that view, the palette and the
 * region-finder controls in the layout. When the view is ready a colour is chosen, the milestone
 * progress bar and periodic progression events start, and an enter interstitial may lock touches
 * briefly. Each painted region saves data and refreshes the bar, palette cell and finder booster;
 * a finished image is exported, then a rewarded popup or the share screen follows. Listener,
 * adapter and finder share the selected colour; static timestamps pace interstitials across
 * instances.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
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
import com.oblalio.colorbynumberandroid.Animation.ColorItemAnimator;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Coloring.AdLoadingPanel;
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
import com.oblalio.colorbynumberandroid.PBN.painting.History;
import com.oblalio.colorbynumberandroid.PBN.painting.OnExportFinishedListener;
import com.oblalio.colorbynumberandroid.PBN.painting.OnPaintingEventListener;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.PBN.painting.UserAction;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressManager;
import com.oblalio.colorbynumberandroid.PaintingProgress.PaintingProgressRewardPopup;
import com.oblalio.colorbynumberandroid.PaintingProgression.PaintingProgressionManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupFragment;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedPopupManager;
import com.oblalio.colorbynumberandroid.RewardedPopup.RewardedViewModel;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.oblalio.colorbynumberandroid.Subscription.IPController;
import com.oblalio.colorbynumberandroid.Utils.FontUtil;
import com.oblalio.colorbynumberandroid.Utils.Utils;
import com.oblalio.colorbynumberandroid.View.CircleProgress;
import com.oblalio.colorbynumberandroid.View.SVGWebView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.jcodec.common.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate builds the PaintingView with the activity field, which onAttach(Activity) fills when
 * onAttach(Context) calls up to it, so attaching must come before onCreate; initUI later adds that
 * same view to the freshly inflated layout.
 */
public class PaintingFragmentOpen extends Fragment {

    private static final String TAG = "PaintingFragmentOpen";
    /**
     * Argument keys read in onCreate. newInstance writes only the image id, so the rest fall back
     * to Bundle defaults unless the caller's Bundle carries them: null for the strings, false for
     * openPS and 0 for the column and row longs.
     */
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_SHOULD_OPEN_PS = "openPS";
    private static final String ARG_LOCATION = "location_placement";
    private static final String ARG_PATH = "path";
    private static final String ARG_COLUMN = "column";
    private static final String ARG_ROW = "row";
    /**
     * CountDownTimer takes milliseconds, so setTimeout multiplies this by 1000; touches come back
     * after 2000 ms unless an interstitial display cancels the timer first.
     */
    private final static int BLOCK_INPUT_TIMEOUT_INSECONDS = 2;
    private ImageRepository imageRepository;
    private View rootView;
    private Activity activity;
    private RecyclerView rv;
    private LinearLayoutManager llm;
    /**
     * Set by newInstance straight on the object rather than in the arguments Bundle; it is passed
     * to the enter-drawing and exit-drawing analytics calls.
     */
    private ColoringAnalytics.EnterDrawingType drawingType;
    private ImageObject currentImageObject;
    private LiveData<ImageObject> imageObjectLiveData;
    /**
     * ARGB int of the active palette colour, or -1 once the selected colour is complete and
     * auto-selection is off, or when the colour lookup fails.
     */
    private int selectedColor;
    /**
     * Zero-based palette index shared by the adapter position, PaintingView's colour number and
     * the cell label, which shows index + 1.
     */
    private int selectedColorNumber = 0;
    /**
     * totalColors comes from colorAreaArray().length() in setupPaintingProgress and totalRegions
     * from totalAreasCount() in onReadyToPaint; both stay 0 until the painting is ready, which
     * keeps setupPaintingProgression from starting before then.
     */
    private int totalColors = 0;
    private int totalRegions = 0;
    private String openLocation;
    private String senderPath;
    /**
     * Boxed copies of the Bundle longs, forwarded with openLocation and senderPath in every
     * progression event.
     */
    private Long gridColumn;
    private Long gridRow;
    private ImageView imageViewAim;
    private RelativeLayout coloredSwipeAim;
    private ImageView coloredSwipeAimIn;
    private PaintingView paintingView;
    /**
     * Stops a second milestone popup from stacking; showProgressReward sets it and either button
     * listener of that popup clears it.
     */
    private boolean isShowingRewardPopup = false;
    /**
     * True between onPause and onResume; onUserPaintedRegion returns at once while it is set, so
     * nothing is saved or counted for those callbacks.
     */
    private boolean isPaused = false;
    /**
     * Recomputed by setupPaintingProgression from the image id and the painted-region count, then
     * sent with each progression event.
     */
    private String imageSessionId = "";
    private long progressionInterval = 0;
    /**
     * Non-null only while progression events are scheduled; cancelProgressionHandler nulls it on
     * pause, exit, share, filter and error.
     */
    private Handler progressionHandler = null;
    private boolean isSVGLoaded = false;
    private boolean isSVGEnabled;
    private boolean isColorProgressEnabled;
    /**
     * Read from remote config when the object is built; onZoomChanged overwrites it with the first
     * zoom scale reported before the SVG is marked loaded.
     */
    private float initialSVGZoom = ColoringRemoteConfig.getInstance().initialZoom();
    /**
     * Defaults to true for the very first opened image when remote config enables the introduction
     * image; an explicit "introductionImage" argument overrides that in onCreate.
     */
    private boolean isIntroductionImage = false;
    /**
     * From the openPS argument; when true, every onStart adds one to the stored images-entered
     * counter.
     */
    private boolean freeTrialOnEnter;
    /**
     * Last zoom applied to the web view, so zoomBy receives the ratio between the new and the
     * previous scale, e.g. 3 / 2 = 1.5.
     */
    private float currentZoom = 1;
    /**
     * Set by goToShare so repeated calls do nothing; onResume clears it and sends the user back to
     * the library, which is what happens on returning from the share screen.
     */
    private boolean navigating = false;
    private ImageView backButton;
    private ViewGroup progressLayout;
    /**
     * Input-lock timer from setTimeout; cancelTimeoutCount stops it when an interstitial is
     * displayed, leaving touches disabled until onResume.
     */
    private CountDownTimer count;
    /**
     * Created in initUI and unregistered in onDestroyView, so one receiver exists per inflated
     * view.
     */
    private BroadcastReceiver unlockReceiver;
    /**
     * Receives rewarded-video results from AdsManager and credits region finders; the three
     * placements each set the reward differently, and its private fields track a chain of "watch
     * more" popups.
     */
    private VideoRewardListener rewardVideoListener = new VideoRewardListener() {

        @Override
        public void reward(String placement) {
            // An unknown placement keeps 0 and still reaches giveFinderReward, which then only
            // refreshes the label, the booster timer and the bounce.
            int reward = 0;
            switch (placement) {
                case "paintingProgressFinderAd":
                    reward = PaintingProgressManager.getRewardForAd();
                    if(ColoringRemoteConfig.getInstance().isAdRewardPopupEnabled()) {
                        showRewardPopup(reward, true);
                    }
                    break;
                case "finderBooster":
                    reward = ColoringRemoteConfig.getInstance().getFinderBoosterReward();
                    if(ColoringRemoteConfig.getInstance().isBoosterRewardPopupEnabled()) {
                        showRewardPopup(reward, true);
                    }
                    break;
                case "adTripleReward":
                    // pendingPrizes is twice the last popup's prize, so the total credited
                    // triples. Example: a finder ad grants 2, pendingPrizes becomes 4; watching
                    // more credits 4 and shows prizesGiven + 4 = 2 + 4 = 6.
                    reward = pendingPrizes;
                    showRewardPopup(prizesGiven+reward, false);
                    break;
            }
            giveFinderReward(reward);
        }

        @Override
        public void adEnded() {
            lastInterstitialMs = new Date().getTime();
        }

        //Reward showing logic
        private int consecutiveTimesShownRewardPopup;
        // Reward owed if the user picks "watch more" on the current popup; read by the
        // adTripleReward case.
        private int pendingPrizes;
        // Running total credited in this popup chain; giveFinderReward adds to it on the main
        // thread, and a first popup resets it to 0.
        private int prizesGiven;

        // Shows the ad reward popup for prize finders; isFirst starts a new chain, while the
        // follow-up from adTripleReward keeps the counters so the multiplier offer can run out.
        private void showRewardPopup(int prize, boolean isFirst) {
            if(isFirst) {
                consecutiveTimesShownRewardPopup = 0;
                prizesGiven = 0;
                pendingPrizes = 0;
            }
            pendingPrizes = prize * 2;
            final int consecutiveTimes = consecutiveTimesShownRewardPopup;
            // The multiply offer is shown while fewer popups were shown in this chain than
            // adRewardMultiplyOpportunities and no cooldown is running. Example: 2 opportunities
            // allow it on the first and second popups, not the third.
            final boolean shouldShowM = ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > consecutiveTimes
                    && EventManager.getInstance().getCurrentMultiplyRewardsCooldown() <= 0;
            // First lambda runs on dismiss, second on "watch more"; both capture consecutiveTimes
            // before the counter is incremented below.
            AdRewardPopup popup = AdRewardPopup.newInstance("regionfinder", prize, shouldShowM, (v) -> {
                //On dismiss
                if(consecutiveTimes == 0 && EventManager.getInstance().getCurrentMultiplyRewardsCooldown() == 0
                        && ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    // Only the dismissal of a chain's first popup, with no cooldown running and
                    // multiply opportunities configured, starts the cooldown.
                    EventManager.getInstance().setMultiplyRewardsCooldown(ColoringRemoteConfig.getInstance().adRewardMultiplyCooldown());
                }
                if(ColoringRemoteConfig.getInstance().adRewardMultiplyOpportunities() > 0) {
                    // Every dismissal ticks the cooldown down once whenever multiply opportunities
                    // are configured, including the dismissal that just set it.
                    EventManager.getInstance().decreaseMultiplyRewardsCooldown();
                }
                // The popup may outlive this fragment's attachment, so without a context the
                // bounce is skipped.
                if (getContext()==null) return;
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                finderButton.startAnimation(animation);
            }, (v) -> {
                //On watch more
                if (AdsManager.getInstance().hasToRegisterVideoListener()) {
                    registerVideoListener();
                }
                if (AdsManager.getInstance().showVideoAd("adTripleReward", true)) {
                    lastInterstitialMs = new Date().getTime();
                } else {
                    failedToLoadRewardedAd();
                }
            });
            consecutiveTimesShownRewardPopup++;
            // Posted to the main looper and dropped when the fragment has no MainActivity by then;
            // the analytics call reports 3 when the multiply offer was shown and 1 otherwise.
            new Handler(Looper.getMainLooper()).post(() -> {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    StackController.getInstance().goTo(popup);
                    ColoringAnalytics.getInstance().didShowAdRewardPopup("finder", shouldShowM ? 3 : 1);
                }
            });
        }

        // Writes the new finder total to preferences on the main thread, then refreshes the label,
        // restarts the booster delay and bounces the finder button.
        private void giveFinderReward(final int reward) {
            final int finalReward = reward;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Guards against a reward arriving after the fragment is detached; a missing
                    // context is also reported to analytics before returning.
                    if (!isAdded()) return;
                    Context context = getContext();
                    if (context == null) {
                        ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment "+this+" not attached to a context."));
                        return;
                    }
                    SimplePreferencesDataManager.setRegionFinders(
                            SimplePreferencesDataManager.getRegionFinders(context) + finalReward,
                            context);
                    prizesGiven += finalReward;
                    updateFinderLabel();
                    resetFinderBooster();
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                    finderButton.startAnimation(animation);
                }
            });
        }
    };
    /**
     * Static, so every instance in the process shares them: any shown or attempted interstitial or
     * video pushes lastInterstitialMs forward, and any onPause here sets lastOnPauseMs.
     */
    private static long lastInterstitialMs;
    private static long lastOnPauseMs;
    /**
     * Only displays and display failures matter here; load, hide and click events are ignored.
     */
    private MaxAdListener interstitialMaxListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd applovinAd) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        }

        @Override
        public void onAdDisplayed(MaxAd applovinAd) {
            // Stops the two-second unlock so touches stay disabled until onResume sees
            // didShowInterstitial and turns them back on.
            cancelTimeoutCount();
            lastInterstitialMs = new Date().getTime();
            didShowInterstitial = true;

            // Interstitials shown under the finder or bucket placements are handled as completed
            // rewards; the bucket placement is not a case in reward's switch, so it credits 0.
            String placement = applovinAd.getPlacement();
            if (placement.equals("paintingProgressFinderAd") || placement.equals("paintingProgressBucketAd")) {
                rewardVideoListener.reward(placement);
                rewardVideoListener.adEnded();
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            // A failed display falls back to the rewarded popup check, which only acts for the
            // EnterPainting placement.
            showRewardedPopupIfNeeded(maxAd.getPlacement());
            didShowInterstitial = false;
        }

        @Override
        public void onAdHidden(MaxAd applovinAd) {
        }

        @Override
        public void onAdClicked(MaxAd applovinAd) {

        }
    };
    /**
     * Parallel arrays indexed by milestone position; the layout holds three gift slots, and
     * milestones supplies the thresholds as fractions between 0 and 1.
     */
    private ImageView[] milestoneIcons;
    private ImageView[] milestoneLines;
    /**
     * ClipDrawable levels run from 0 to 10000, which is why progress goes through magicProportion
     * with max 10000.
     */
    private ClipDrawable progressBarClip;
    private TextView progressBarText;
    private Float[] milestones;
    private View[] milestoneViews;
    private View adLoadingPanel;
    private SVGWebView svgWebView;
    /**
     * Prevents stacking error dialogs; onPause also checks it and leaves the screen when a dialog
     * is showing.
     */
    private boolean isErrorDialogVisible = false;
    /**
     * When false, onPause skips export and save; it is false while an enter interstitial has
     * touches locked and after a completed image is sent to the filter.
     */
    private boolean shouldSavePaintingView;
    private TextView finderTextView;
    private View finderButton;
    private TextView finderBoosterRewardLabel;
    private View finderBooster;
    private View finderBoosterLampIcon;
    private View finderBoosterAdIcon;
    private ProgressBar finderBoosterProgress;
    /**
     * Holds the pending booster display so resetFinderBooster can cancel it and restart the delay.
     */
    private Handler finderBoosterHandler;
    private RVAdapter rva;
    /**
     * Remembers whether a banner was attached in onViewCreated, so auto-refresh is started,
     * stopped and removed only in that case.
     */
    private boolean bannerEnabled = false;
    private ViewGroup bannerHolder;
    /**
     * Set when an interstitial is displayed; onResume then re-enables touches and saving that the
     * enter-interstitial path had switched off.
     */
    private boolean didShowInterstitial = false;
    private RewardedViewModel rewardedViewModel;
    /**
     * Keeps the open counters and the image-open analytics to one send per fragment instance.
     */
    private boolean sentEvents;
    private View paintingProgressContainer;
    /**
     * "Watch ad" on a milestone popup: clears the popup guard and shows the painting-progress ad,
     * falling back to the no-ads toast.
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
     * Closing the milestone popup only clears the guard so later milestones can show their popup.
     */
    private View.OnClickListener closedProgressReward = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isShowingRewardPopup = false;
        }
    };

    /**
     * Only the EnterPainting placement leads anywhere; on the main thread the manager decides, and
     * a shown popup is recorded through didShowReward and flagged in the shared RewardedViewModel.
     */
    private void showRewardedPopupIfNeeded(String placement){
        if ("EnterPainting".equals(placement)) {
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnEnterPainting")) {
                    RewardedPopupFragment rewardedPopupFragment = RewardedPopupFragment.newInstance();
                    rewardedPopupFragment.setListener(new PaintingFragmentOpenRewardListener(PaintingFragmentOpen.this));
                    if(rewardedViewModel != null) {
                        rewardedViewModel.setShouldShowPopup(true);
                    }
                    StackController.getInstance().goTo(rewardedPopupFragment);
                    RewardedPopupManager.getInstance().didShowReward();
                }
            });
        }
    }


    /**
     * Only the image id goes into the arguments; the entry type is stored on the instance, so a
     * fragment recreated from its arguments alone would have no drawingType.
     */
    public static PaintingFragmentOpen newInstance(String mImageMd5Name, ColoringAnalytics.EnterDrawingType enterPaintingImage) {
        PaintingFragmentOpen fragment = new PaintingFragmentOpen();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_ID, mImageMd5Name);
        fragment.setArguments(args);
        fragment.drawingType = enterPaintingImage;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default introduction check from the lifetime open count; an explicit argument below can
        // override it.
        if (EventManager.getInstance().getTimesOpenedImages() == 0 &&
                ColoringRemoteConfig.getInstance().isIntroductionImageEnabled()) {
            isIntroductionImage = true;
        }
        String currentImageName = getArguments().getString(ARG_IMAGE_ID);
        freeTrialOnEnter = getArguments().getBoolean(ARG_SHOULD_OPEN_PS);

        // getValue() returns only what the LiveData holds right now, null if nothing was set, so a
        // not-yet-loaded image counts as missing here.
        imageObjectLiveData = Get.get(ContentManager.class).getImageObject(currentImageName, true);
        currentImageObject = imageObjectLiveData.getValue();

        if (getArguments() != null) {
            openLocation = getArguments().getString(ARG_LOCATION);
            senderPath = getArguments().getString(ARG_PATH);
            // Bundle.getLong returns 0 for a missing key, so absent grid positions are sent as 0,
            // not null.
            gridColumn = getArguments().getLong(ARG_COLUMN);
            gridRow = getArguments().getLong(ARG_ROW);
            if (getArguments().containsKey("introductionImage")){
                isIntroductionImage = getArguments().getBoolean("introductionImage");
            }
        }

        // An introduction image that is not in the content store gets a temporary ImageObject
        // built from the remote-config introduction id.
        if (currentImageObject == null && isIntroductionImage){
            currentImageObject = Get.get(ContentManager.class).createTemporaryImageForIntroduction(ColoringRemoteConfig.getInstance().introductionImageId());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The SVG path needs Lollipop or newer, the remote flag and an existing SVG file for
            // this image id; on older systems the field stays false.
            isSVGEnabled = ColoringRemoteConfig.getInstance().isSvgEnabled() && currentImageObject != null &&
                    new File(PaintingManager.getInstance().getSVGPath(currentImageObject.getImageID())).exists();

        }
        isColorProgressEnabled = ColoringRemoteConfig.getInstance().isColorProgressEnabled();

        // With no image the failure is logged and the return to the library is posted to run after
        // onCreate; listeners, PaintingView and the back callback are not set up.
        if (currentImageObject == null) {
            ColoringAnalytics.getInstance().onInvalidPaintingError(currentImageName);
            new Handler(Looper.getMainLooper()).post(this::goToLibrary);
            return;
        }

        registerAdsListeners();

        // The counters are bumped here, before the view exists, so an image counts as opened even
        // if painting never becomes ready.
        if(!sentEvents){
            sentEvents = true;
            EventManager.getInstance().incrementTimesOpenedImages(1);
            UAAnalyticsManager.getInstance().onImageOpen();
            if(currentImageObject != null &&  currentImageObject.isFree()){
                EventManager.getInstance().incrementTimesOpenedFreeImages(1);
            }
        }

        // The listener below carries most of the screen's behaviour; it reads fields initialised
        // later in initUI such as rva, progressLayout and finderButton, so it relies on the view
        // having been created before readiness.
        paintingView = new PaintingView(activity, currentImageObject, new OnPaintingEventListener() {

            @Override
            public void onReadyToPaint() {
                shouldSavePaintingView = true;
                if (getActivity() != null) {
                    selectedColorNumber = 0;
                    // selectNextColor moves off colour 0 only when colour 0 is already complete.
                    if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled()) {
                        if (paintingView.colorAreaArray() != null) {
                            selectNextColor();
                        }
                    }

                    int colorint = getColorInt(selectedColorNumber);
                    // Without a readable colour entry the rest of readiness is skipped, including
                    // hiding the loading layout.
                    if (!hasColorInt(selectedColorNumber)) return;

                    paintingView.setSelectedColor(colorint, selectedColorNumber);
                    // A finished starting colour leaves nothing to paint with, so -1 is stored.
                    selectedColor = paintingView.colorIsCompleted(selectedColorNumber) ? -1 : colorint;

                    paintingView.setSelectedGradient(UserAction.GradientType.NONE);
                    paintingView.setSelectedBrush(UserAction.BrushType.DEFAULT);

                    progressLayout.setVisibility(View.GONE);

                    // If it's the introduction image and the scenario has a set of pages that
                    // allow you to keep the progress, present it.
                    if (isIntroductionImage && ColoringRemoteConfig.getInstance().introductionImageHasPartialProgress()
                            && Arrays.asList("PBN6B_unicornios_04",
                            "PBN6B_butterflies_06",
                            "PBN6B_butterflies_07",
                            "PBN6B_candies_03").contains(currentImageName))
                    {
                        ExplanationPopupFragment explanation = ExplanationPopupFragment.newInstance(currentImageName, new ExplanationPopupFragment.ExplanationPopupListener() {
                            @Override
                            public void onUserPressedLetsPaint() {
                            }
                        });
                        StackController.getInstance().goTo(explanation);
                    }
                    totalRegions = paintingView.totalAreasCount();
                    ColoringAnalytics.getInstance().onEnterDrawing(currentImageObject.getImageID(), drawingType, totalRegions);
                    // The adapter counted zero items before colorAreaArray was ready, so a full
                    // refresh fills the palette.
                    rva.notifyDataSetChanged();

                    if (ColoringRemoteConfig.getInstance().get_regionFinder_enabled()) {
                        finderButton.setVisibility(View.VISIBLE);
                        finderTextView.setVisibility(View.VISIBLE);
                    }
                    // An image that is already complete shows the cover and moves to the filter
                    // after 1000 ms, with saving switched off so onPause does not export again.
                    if (paintingView.colorsAreCompleted()) {
                        rootView.findViewById(R.id.coverView).setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            shouldSavePaintingView = false;
                            goToFilter(true);
                        }, 1000);
                    } else {
                        setupPaintingProgress();
                        setupPaintingProgression(true);
                        // Enter interstitials need the remote flag and the pause and spacing
                        // rules; touches stay locked for two seconds or until the ad shows, and
                        // the ad is shown 200 ms later.
                        if (ColoringRemoteConfig.getInstance().getAdsOnEnterImage() && isAllowedToShowInterstitialAds()) {
                            enableInputBeforeInterstitial(false);
                            setTimeout();
                            showInterstitialInMainThread("EnterPainting");
                        }
                    }
                }

                if (isSVGEnabled) {
                    setupSVG();
                }
            }

            @Override
            public void progressOnTimelapseExport(float exportProgress) {

            }

            @Override
            public void onTimelapseEnd() {
            }

            @Override
            public void onTimelapseVideoExportError(Throwable throwable) {
            }

            @Override
            public void onTimelapseVideoExportEnded(String videoVolderPath) {
            }

            @Override
            public void onZoomChanged(float zoomScale, Utils.Vector2D pan) {
                if (!isSVGEnabled || svgWebView == null) return;

                if (!isSVGLoaded) {
                    initialSVGZoom = zoomScale;
                    activity.runOnUiThread(() -> {
                                svgWebView.setInitialScale((int) (initialSVGZoom * 100));
                            }
                    );
                }
                activity.runOnUiThread(() -> {
                    // Applies the ratio to the previous zoom, then repositions for the new scale,
                    // all on the UI thread.
                    svgWebView.zoomBy(zoomScale / currentZoom);
                    currentZoom = zoomScale;
                    updateSVGPan(svgWebView, pan);
                });
            }

            @Override
            public void onUserScrolled(Utils.Vector2D pan) {
                if (!isSVGEnabled || svgWebView == null) return;

                updateSVGPan(svgWebView, pan);
                svgWebView.invalidate();
            }

            @Override
            public void onUserScrolled(Utils.Vector2D pan, Runnable afterDraw) {
                if (!isSVGEnabled || svgWebView == null) {
                    afterDraw.run();
                    return;
                }

                svgWebView.postDelayed(() -> {
                    if (paintingView.isScrolling) {
                        svgWebView.setVisibility(View.INVISIBLE);
                    }
                }, 16);
                updateSVGPan(svgWebView, pan);
                svgWebView.post(afterDraw);
            }

            @Override
            public void onUserScrolledEnded() {
                if (!isSVGEnabled || svgWebView == null) return;

                svgWebView.setVisibility(View.VISIBLE);
                svgWebView.postDelayed(() -> {
                    paintingView.renderer.scrolling = false;
                    paintingView.requestRender();
                }, 16);
            }

            // Scrolls the web view to keep it aligned with the painting. Example: width 400,
            // height 600, zoom 1 gives x = 2000, y = 400 × 4 + 600 = 2200, so dx = dy = 800; pan.x
            // 0.1 with rootWidth 400 adds px = -20. A zero-width view scrolls to 0, 0.
            private void updateSVGPan(WebView webView, Utils.Vector2D pan) {
                float x = 0, y = 0, svgSize = 5, width=0, height=0, rootWidth=0;
                if (webView.getWidth() != 0) {
                    width = webView.getWidth();
                    height = webView.getHeight();
                    x = width * svgSize;
                    y = width * (svgSize - 1) + height;
                    rootWidth = rootView.getWidth();
                 }

                int dx = (int)((x - width) * currentZoom / 2 + width * (currentZoom - 1) / 2);
                int dy = (int)((y - height) * currentZoom / 2 + height * (currentZoom - 1) / 2);

                int px = (int) (-pan.x * rootWidth * currentZoom / 2);
                int py = (int) (pan.y * rootWidth * currentZoom / 2);
                webView.scrollTo(dx + px, dy + py);
            }

            @Override
            public void onRenderingError(Throwable throwable) {
                ColoringAnalytics.getInstance().onRenderingError(currentImageObject.getImageID());
                showErrorPopup();
            }

            @Override
            public void onUserPaintedRegion(int count, final int colorNumber) {
                if (isPaused) {
                    return;
                }
                paintingView.saveData();

                float value = paintingView.getPaintingProgress() * 100;
                // The notification status gets the progress as a percentage, e.g. 0.37 becomes 37.
                ColoringNotifications.getInstance().setCurrentPainting(new DrawingStatus(currentImageObject.getImageID(), value, getContext()));
                resetFinderBooster();
                updatePaintingProgressBar();
                ColoringAnalytics.getInstance().onDrawingPaintedArea(currentImageObject.getImageID(), count);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Palette updates are posted because this callback may arrive off the main
                    // thread.
                    rva.updateColorProgress(colorNumber);
                    rva.notifyItemChanged(colorNumber);
                });
                // A finished selected colour either moves to the next unfinished one or clears
                // selectedColor to -1, depending on auto-select.
                if (paintingView.colorIsCompleted(selectedColorNumber)) {
                    if (ColoringRemoteConfig.getInstance().autoSelectNextColorEnabled()) {
                        selectNextColor();
                    } else {
                        selectedColor = -1;
                    }
                }
                // Saves the image's current bitmap through ContentManager whenever PaintingManager
                // has one.
                Bitmap bitmap = PaintingManager.getInstance().getImageBitmap(currentImageObject.getImageID());
                if(bitmap != null) {
                    ContentManager contentApi = Get.get(ContentManager.class);
                    contentApi.saveProgress(imageObjectLiveData, bitmap, null);
                }
                if (paintingView.colorsAreCompleted()) {
                    // The export result drives navigation: menus reload, the image is marked
                    // completed, the achievement is recorded and the filter flow starts.
                    paintingView.requestExport(new OnExportFinishedListener() {
                        @Override
                        public void onExportFinished() {
                            // Checked again when the export reports back, so navigation only
                            // happens if the view still counts every colour as complete.
                            if (paintingView.colorsAreCompleted()) {
                                AppState.invalidatePicassoCacheWithImageObject(currentImageObject, getContext());
                                Intent intent = new Intent("requestMenuReload");
                                LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);
                                ContentManager contentApi = Get.get(ContentManager.class);
                                contentApi.setCompletedImage(imageObjectLiveData, true);
                                AchievementsManager.getInstance().didPaintImage(currentImageObject.getImageID());
                                Intent completeImage = new Intent("setImageCompleted");
                                completeImage.putExtra("imageID", currentImageObject.getImageID());
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(completeImage);
                                goToFilter();
                            }
                        }

                        @Override
                        public void onExportFailed() {

                        }

                        @Override
                        public void onExportAlreadyRunning() {

                        }
                    });
                    // Analytics, the painted-images count, finishedPainting and the cover run
                    // right away, before the export listener fires.
                    ColoringAnalytics.getInstance().finishedImage(currentImageObject.getImageID(), totalColors, totalRegions,
                            currentImageObject.getReleaseDate());
                    EventManager.getInstance().incrementPaintedImagesCount();
                    paintingView.finishedPainting();
                    rootView.findViewById(R.id.coverView).setVisibility(View.VISIBLE);
                }
                vibrateOnPainting();
            }

            @Override
            public void onLongPressEnable(final RectF rectF) {
                // With no colour selected there is no aim marker, and no vibration. Opaque white
                // is -1 too, so hasColorInt tells it apart.
                if (selectedColor == -1 && (!hasColorInt(selectedColorNumber) || paintingView.colorIsCompleted(selectedColorNumber))) return;

                // The coloured aim is tinted with selectedColor and animates in from half scale;
                // both aim types vibrate only when they first become visible. The coloured branch
                // updates views on the calling thread, the plain aim through a main-looper post.
                if (ColoringRemoteConfig.getInstance().shouldUseSwipeAimColored()) {
                    // Centres the marker horizontally on the touch rectangle's left edge and
                    // aligns its top with the rectangle's top.
                    coloredSwipeAim.setX(rectF.left - coloredSwipeAim.getWidth() / 2.0f);
                    coloredSwipeAim.setY(rectF.top);
                    if (coloredSwipeAim.getVisibility() != View.VISIBLE) {
                        coloredSwipeAim.setScaleX(0.5f);
                        coloredSwipeAim.setScaleY(0.5f);
                        coloredSwipeAim.setAlpha(0);
                        coloredSwipeAim.setVisibility(View.VISIBLE);
                        coloredSwipeAimIn.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
                        coloredSwipeAim.animate().setInterpolator(new BounceInterpolator()).scaleX(1).scaleY(1).alpha(1).start();
                        vibrateOnSwipe();
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageViewAim.setX(rectF.left - imageViewAim.getWidth() / 2.0f);
                            imageViewAim.setY(rectF.top);
                            if (imageViewAim.getVisibility() != View.VISIBLE) {
                                imageViewAim.setVisibility(View.VISIBLE);
                                vibrateOnSwipe();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLongPressDisable() {
                // Uses the same no-colour test as onLongPressEnable, so a marker never shown is
                // not hidden either.
                if (selectedColor == -1 && (!hasColorInt(selectedColorNumber) || paintingView.colorIsCompleted(selectedColorNumber))) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        coloredSwipeAim.setVisibility(View.GONE);
                        imageViewAim.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onColorCompleted(int colorNumber) {
                vibrateOnColorFinish();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        coloredSwipeAim.setVisibility(View.GONE);
                        imageViewAim.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onPaintingWithFinishedColor() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showChooseColorToast();
                    }
                });
            }

            @Override
            public void onNeedsToUpdateColors() {

            }

            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        // Loads the painting history for this image; the meaningful-action count is the same one
        // exitScreen uses to decide whether to keep the file.
        History paintingHistory = PaintingManager.getInstance().getHistory(currentImageObject.getImageID());
        paintingHistory.countMeaningfulActions();

        // Bound to this fragment's lifecycle; when anything other than the NavHostFragment is on
        // top of StackController, the press is consumed without action.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!(StackController.getInstance().top() instanceof NavHostFragment)) {
                    return;
                }
                exitScreen(true);
            }
        });
    }

    /**
     * Locks or unlocks painting together with saving, so a locked screen is not exported in
     * onPause.
     */
    private void enableInputBeforeInterstitial(boolean enabled) {
        paintingView.setTouchEnabled(enabled);
        shouldSavePaintingView = enabled;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity != null) {
            if (freeTrialOnEnter) {
                int count = SimplePreferencesDataManager.getImagesEntered(activity);
                ++count;
                SimplePreferencesDataManager.setImagesEntered(count, activity);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unlockReceiver != null) {
            LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(unlockReceiver);
            unlockReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
            AdsManager.getInstance().removeBannerAdFromView(bannerHolder);
        }
    }

    /**
     * Inflates the layout and wires its views to this fragment; it moves the PaintingView built in
     * onCreate into the new content container.
     */
    public View initUI(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_painting_open, container, false);

        setupAdLoadingPanel();

        if (paintingView != null) {
            ViewGroup contentContainer = rootView.findViewById(R.id.painting_fragment_content_container);
            // Back from a share screen the view is made anew; the painting leaves the old one first.
            if (paintingView.getParent() != null) ((ViewGroup) paintingView.getParent()).removeView(paintingView);
            contentContainer.addView(paintingView);
        }

        backButton = rootView.findViewById(R.id.painting_fragment_back);
        backButton.setOnClickListener((v) -> {
            exitScreen(true);
        });
        // With the remote cheats flag, a long press on back asks the painting view to paint
        // automatically.
        if (ColoringRemoteConfig.getInstance().cheatsEnabled()) {
            backButton.setOnLongClickListener((v) -> {
                paintingView.automaticPaint();
                return true;
            });
        }

        imageViewAim = rootView.findViewById(R.id.imageViewAim);
        coloredSwipeAim = rootView.findViewById(R.id.aimViewHolder);
        coloredSwipeAimIn = rootView.findViewById(R.id.aimViewIn);

        progressLayout = rootView.findViewById(R.id.progressLayout);
        // Brought to the front so the loading layout covers the painting until onReadyToPaint
        // hides it.
        progressLayout.bringToFront();

        // set up recyclerview
        rv = rootView.findViewById(R.id.palette_rv);
        rv.setItemAnimator(new ColorItemAnimator());
        rva = new RVAdapter();

        // Horizontal palette using ColorLinearLayout; fixed size is declared because item changes
        // do not alter the list's own dimensions.
        llm = new ColorLinearLayout(rootView.getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setAdapter(rva);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        setupFinder();

        FontUtil.setDefaultLayoutFont(getActivity(), rootView);

        // Shared with the activity scope, so the rewarded popup and this screen see the same flag.
        rewardedViewModel = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);

        // Triggered by the local "unlockMade" broadcast: hard subscribers are set to 10 finders,
        // then the label is refreshed for everyone.
        unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                    SimplePreferencesDataManager.setRegionFinders(10, rootView.getContext());
                }
                updateFinderLabel();
            }
        };
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(unlockReceiver, new IntentFilter("unlockMade"));
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Breadcrumb.log("onCreateView: PaintingFragmentOpen");
        if (currentImageObject != null) {
            ColoringAnalytics.getInstance().opennedImage(currentImageObject.getImageID(), currentImageObject.getReleaseDate());
        }
        View view = initUI(inflater, container, null);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.palette_rv).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null || !isAdded()) return;
                    // the outline reaches past the right edge, so only the left corners are rounded
                    outline.setRoundRect(0, 0, view.getWidth() + (int) getResources().getDimension(R.dimen.dp30), view.getHeight(), getResources().getDimension(R.dimen.dp30));
                }
            });
            view.findViewById(R.id.palette_rv).setClipToOutline(true);
        }

        return view;
    }


    /**
     * Waits 200 ms, then tries the interstitial and stamps lastInterstitialMs even when nothing
     * was shown; for any placement a failure falls back to the EnterPainting rewarded-popup check.
     */
    private void showInterstitialInMainThread(final String placement) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean interstitialShown = AdsManager.getInstance().showInterstitial(placement);
                lastInterstitialMs = new Date().getTime();
                if (!interstitialShown) {
                    showRewardedPopupIfNeeded("EnterPainting");
                }
            }
        }, 200);
    }

    private void showResumePaintingInterstitial() {
        if (isAllowedToShowInterstitialAds())
        {
            showInterstitialInMainThread("ResumePainting");
        }
    }

    /**
     * Needs a recorded pause, a non-negative pause delay and both gaps met. Example: pause delay
     * 30000 ms, spacing 60000 ms, paused 40000 ms ago, last interstitial 50000 ms ago: 40000 ≥
     * 30000 but 50000 < 60000, so false.
     */
    private boolean isAllowedToShowInterstitialAds() {
        long nowMs = new Date().getTime();
        int waitAfterPausedToShowInterstitialMs = ColoringRemoteConfig.getInstance().getAdsOnResumePauseIntervalMs();
        int waitAfterAnyIntersititalToShowInterstitialMs = ColoringRemoteConfig.getInstance().getAdsOnResumeInterstitialIntervalMs();

        // lastOnPauseMs is static and 0 until some instance pauses, so the first image after
        // process start cannot get an enter interstitial.
        return lastOnPauseMs > 0
                && waitAfterPausedToShowInterstitialMs >= 0
                && nowMs - lastOnPauseMs >= waitAfterPausedToShowInterstitialMs
                && nowMs - lastInterstitialMs >= waitAfterAnyIntersititalToShowInterstitialMs;
    }

    private void registerAdsListeners() {
        registerInterstitialListener();
        registerVideoListener();
    }

    private void registerInterstitialListener() {
        AdsManager.getInstance().adsListener.registerInterstitialListener(interstitialMaxListener);
    }

    private void registerVideoListener() {
        AdsManager.getInstance().adsListener.registerVideoRewardListener(rewardVideoListener);
    }

    /**
     * Stops progression and clears the painting notification, then picks the share destination
     * from remote config; failed navigation is swallowed, and navigating stays true until
     * onResume.
     */
    public void goToShare(boolean completelyPaintedImage){
        if (navigating) return;
        navigating = true;
        cancelProgressionHandler();
        ColoringNotifications.getInstance().setCurrentPainting(null);

        String imageId = currentImageObject.getImageID();
        NavDirections toShare = PaintingFragmentOpenDirections.actionPaintingFragmentOpenToShareFragment(imageId);
        if (ColoringRemoteConfig.getInstance().shareSimplifiedEnabled()){
            toShare = PaintingFragmentOpenDirections.actionPaintingFragmentOpenToShareSimplifiedFragment(imageId);
            // The timelapse path first shows the newest saved image file at the initial zoom, then
            // uses that image as a shared element on Lollipop or newer; navigation errors are
            // reported to analytics.
            if (ColoringRemoteConfig.getInstance().shareSimplifiedWithTimelapsePage()) {
                PaintingFragmentOpenDirections.ActionPaintingFragmentOpenToShareTimelapseFragment timelapseFragment = PaintingFragmentOpenDirections.actionPaintingFragmentOpenToShareTimelapseFragment(imageId);
                final ImageView timelapseImageView = this.rootView.findViewById(R.id.timelapseImageView);
                timelapseImageView.setImageBitmap(BitmapFactory.decodeFile(PaintingManager.getInstance().getNewestFile(currentImageObject.getVersionImgFileName()).getPath()));
                timelapseImageView.setScaleX(ColoringRemoteConfig.getInstance().initialZoom());
                timelapseImageView.setScaleY(ColoringRemoteConfig.getInstance().initialZoom());
                timelapseImageView.setVisibility(View.VISIBLE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder()
                                .addSharedElement(timelapseImageView, "timelapseImage")
                                .build();
                        Navigation.findNavController(rootView).navigate(timelapseFragment, extras);
                    } else {
                        Navigation.findNavController(rootView).navigate(timelapseFragment);
                    }
                } catch (IllegalArgumentException | IllegalStateException ex) {
                    ColoringAnalytics.getInstance().onException(ex);
                }
                return;
            }
        }
        try {
            Navigation.findNavController(rootView).navigate(toShare);
        } catch (IllegalArgumentException | IllegalStateException ignored) {}

    }


    /**
     * Navigates up only while this fragment is the current destination, so a second call after
     * leaving does nothing.
     */
    public void goToLibrary() {
        try {
            NavController navController = Navigation.findNavController(rootView);
            if (navController.getCurrentDestination().getId() == R.id.paintingFragmentOpen)
                navController.navigateUp();
        } catch (IllegalArgumentException | IllegalStateException ignored) {}
    }

    /**
     * Clears the painting notification before the shared filter flow; the boolean overload is also
     * used directly for an already completed image.
     */
    public void goToFilter() {
        ColoringNotifications.getInstance().setCurrentPainting(null);
        goToFilter(false);
    }

    public void goToFilter(boolean isImageOpen) {

        // On the main thread: the rewarded popup on finish gets a share listener carrying
        // isImageOpen, otherwise goToShare runs at once.
        AppExecutors.getInstance().mainThread().execute(() -> {

            cancelProgressionHandler();

            if (RewardedPopupManager.getInstance().shouldShowRewardedOnPlacement("rewardedOnFinishPainting")) {
                if(rewardedViewModel != null) {
                    rewardedViewModel.setShouldShowPopup(true);
                }
                RewardedPopupFragment rewardedPopupFragment = RewardedPopupFragment.newInstance();
                rewardedPopupFragment.setListener(new PaintingFragmentOpenShareListener(PaintingFragmentOpen.this, isImageOpen));
                StackController.getInstance().goTo(rewardedPopupFragment);
                RewardedPopupManager.getInstance().didShowReward();
            } else {
                goToShare(isImageOpen);
            }
        });
    }

    /**
     * Leaves the screen: stops progression, clears the open-image flag and notification,
     * invalidates the cached image file and logs exit or next.
     */
    public void exitScreen(final boolean leavingWithBackButton) {
        cancelProgressionHandler();
        AppState.getInstance().setShouldOpenImage(false);
        ColoringNotifications.getInstance().setCurrentPainting(null);
        File imageFile = PaintingManager.getInstance().getFileReference(currentImageObject.getVersionImgFileName(), false);
        Picasso.get().invalidate(imageFile);

        if(leavingWithBackButton){
            ColoringAnalytics.getInstance().onExitDrawing(currentImageObject.getImageID(), drawingType);
        } else {
            ColoringAnalytics.getInstance().onAtelierNext(currentImageObject.getImageID());
        }

        // The current bitmap is saved before deciding whether the image file is kept.
        Bitmap bitmap = PaintingManager.getInstance().getImageBitmap(currentImageObject.getImageID());
        if(bitmap != null) {
            ContentManager contentApi = Get.get(ContentManager.class);
            contentApi.saveProgress(imageObjectLiveData, bitmap, null);
        }
        History paintingHistory = PaintingManager.getInstance().getHistory(currentImageObject.getImageID());
        int meaningfulActions = paintingHistory.countMeaningfulActions();
        // With no meaningful actions on a non-user-created image, the back button deletes the
        // image file and returns to the library; the other path does nothing here.
        if (meaningfulActions == 0 && !PaintingManager.getInstance().isUserCreated(currentImageObject.getImageID())) {
            if(leavingWithBackButton){
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                goToLibrary();
            }
        } else {
            // Otherwise navigation waits for the export to finish, after which menus reload and
            // the back path goes to the library, the other to the filter.
            OnExportFinishedListener listener = new OnExportFinishedListener() {
                @Override
                public void onExportFinished() {
                    AppState.invalidatePicassoCacheWithImageObject(currentImageObject, getContext());
                    LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(new Intent("requestMenuReload"));
                    if(leavingWithBackButton){
                        goToLibrary();
                    } else {
                        goToFilter();
                    }
                }

                @Override
                public void onExportFailed() {

                }

                @Override
                public void onExportAlreadyRunning() {

                }
            };
            paintingView.requestExport(listener);
        }
    }

    /**
     * Re-enables touches and saving after the lock period; onTick does nothing.
     */
    private void setTimeout() {
        count = new CountDownTimer(BLOCK_INPUT_TIMEOUT_INSECONDS * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                paintingView.setTouchEnabled(true);
                shouldSavePaintingView = true;
            }
        }.start();
    }

    private void cancelTimeoutCount() {
        if (count != null) {
            count.cancel();
            count = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerHolder = rootView.findViewById(R.id.painting_banner_container);

        boolean shouldAddBanner = AdsManager.getInstance().shouldShowBanner(AdsManager.BannerPlacement.atelierPlacement) &&
                (!isIntroductionImage || ColoringRemoteConfig.getInstance().shouldShowAdBannerInIntroductionImage());
        bannerEnabled = shouldAddBanner;
        if(shouldAddBanner) {
            AdsManager.getInstance().addBannerAdToView("MenuLocation", bannerHolder);
            bannerHolder.setVisibility(View.VISIBLE);
            resizeBannerViewToTriggerBanner(bannerHolder);
        } else {
            bannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (AppState.getInstance().getMainMenuViewModel() != null) {
            AppState.getInstance().getMainMenuViewModel().setCurrentDestination(R.id.paintingFragmentOpen);
        }
    }

    /**
     * Above API 28 the banner holder grows by one pixel, and setLayoutParams requests a new
     * layout.
     */
    public void resizeBannerViewToTriggerBanner(ViewGroup bannerView){
        if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            params.height = params.height+1;
            bannerView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Breadcrumb.log("onResume: PaintingFragmentOpen");
        isPaused = false;
        if (bannerEnabled) {
            AdsManager.getInstance().startBannerAutoRefresh();
        }
        if (paintingView != null) {
            paintingView.onResume();
        }

        if(didShowInterstitial){
            enableInputBeforeInterstitial(true);
        }

        showResumePaintingInterstitial();

        // Before the painting is ready totalColors and totalRegions are 0, so this returns without
        // scheduling anything.
        setupPaintingProgression(false);

        // Coming back after goToShare sends the user to the library instead of staying on this
        // screen.
        if(navigating){
            navigating = false;
            goToLibrary();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (paintingView != null && shouldSavePaintingView) {
            paintingView.requestExport(null);
            paintingView.saveData();
        }
        if(isErrorDialogVisible){
            quitFromError();
        }
        if (bannerEnabled) {
            AdsManager.getInstance().stopBannerAutoRefresh();
        }
        lastOnPauseMs = new Date().getTime();
        cancelProgressionHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (paintingView != null) {
            paintingView.onPause();
        }
    }

    /**
     * Called through the rewarded popup's listener: a positive finder reward refreshes the label
     * and bounces the button on the main thread; the manager's reward is reset in every case.
     */
    final void handleRewardFromPopup() {
        if (RewardedPopupManager.getFinderReward() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    Context context = getContext();
                    if (context == null) {
                        ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment "+this+" not attached to a context."));
                        return;
                    }
                    updateFinderLabel();
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    animation.setInterpolator(new BounceAnimationInterpolator(0.2, 20));
                    finderButton.startAnimation(animation);
                }
            });
        }
        RewardedPopupManager.getInstance().resetReward();
    }

    /**
     * Called only when the image is not yet complete; hides the progress container when the
     * feature is off, otherwise chooses milestones for the region tier.
     */
    private void setupPaintingProgress() {
        paintingProgressContainer = rootView.findViewById(R.id.paintingProgressContainer);
        totalColors = paintingView.colorAreaArray().length();
        boolean userSubscribed = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);

        if (!PaintingProgressManager.isPaintingProgressEnabled()) {
            paintingProgressContainer.setVisibility(View.GONE);
            return;
        }
        paintingProgressContainer.setVisibility(View.VISIBLE);

        int tier = calculateTier();
        // Hard subscribers, and introduction images without gifts, get no milestones, so the bar
        // shows with all gift slots hidden.
        if (userSubscribed || (isIntroductionImage && !ColoringRemoteConfig.getInstance().shouldShowGiftsInIntroductionImage())) {
            milestones = new Float[0];
        } else {
            milestones = PaintingProgressManager.getMilestones(tier);
        }

        setupPaintingProgressBar();
    }

    /**
     * Scans tiers from the highest threshold down and returns index + 1 of the first one reached.
     * Example: thresholds 200, 500, 1000 with 650 regions give 2; 150 regions give 0.
     */
    private int calculateTier() {
        Integer[] tiers = PaintingProgressManager.getTierRegions();
        for (int tierIdx = tiers.length - 1; tierIdx >= 0; --tierIdx) {
            if (totalRegions >= tiers[tierIdx]) {
                return tierIdx + 1;
            }
        }
        return 0;
    }

    private void setupPaintingProgressBar() {
        milestoneViews = new View[]{
                rootView.findViewById(R.id.paintingProgressGift0),
                rootView.findViewById(R.id.paintingProgressGift1),
                rootView.findViewById(R.id.paintingProgressGift2)
        };
        milestoneIcons = new ImageView[]{
                rootView.findViewById(R.id.paintingProgressGift0Image),
                rootView.findViewById(R.id.paintingProgressGift1Image),
                rootView.findViewById(R.id.paintingProgressGift2Image)
        };
        milestoneLines = new ImageView[]{
                rootView.findViewById(R.id.paintingProgressGift0Line),
                rootView.findViewById(R.id.paintingProgressGift1Line),
                rootView.findViewById(R.id.paintingProgressGift2Line)
        };
        int milestoneCount = milestones.length;
        for (int milestoneIdx = 0; milestoneIdx < milestoneViews.length; ++milestoneIdx) {
            // Slots beyond the milestone count are hidden; the three slot arrays allow at most
            // three milestones.
            milestoneViews[milestoneIdx].setVisibility(milestoneIdx < milestoneCount ? View.VISIBLE : View.GONE);
        }

        ImageView progressBarImage = rootView.findViewById(R.id.paintingProgressImage);
        progressBarClip = (ClipDrawable) progressBarImage.getDrawable();
        progressBarText = rootView.findViewById(R.id.paintingProgressText);

        float width = getResources().getDimension(R.dimen.painting_progress_bar_width);
        float size = getResources().getDimension(R.dimen.painting_progress_bar_gift_size);
        for (int giftIdx = 0; giftIdx < milestoneCount; ++giftIdx) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)milestoneViews[giftIdx].getLayoutParams();
            // Places each gift centred on its threshold. Example: width 300, milestone 0.5: 0.5 ×
            // 300 × 0.9512 + 300 × 0.0244 = 150, minus half of a 40 px gift gives a left margin of
            // 130.
            params.leftMargin = (int)(magicProportion(milestones[giftIdx], width) - size / 2);
            milestoneViews[giftIdx].setLayoutParams(params);
        }

        // The starting progress is checked for image corruption, then shown as clip level and
        // truncated percentage, e.g. 0.678 becomes 67%.
        float progress = calculatePaintingProgress();
        EventManager.getInstance().checkImageCorruption(currentImageObject.getImageID(), progress);
        progressBarClip.setLevel((int)magicProportion(progress, 10000));
        progressBarText.setText(((int)(progress * 100)) + "%");

        // Opens gifts already reached without showing reward popups, so reopening an image does
        // not award them again.
        int giftClaimed = updateGifts(progress, false);
        ColoringAnalytics.getInstance().onPaintingProgressSetup(milestoneCount, giftClaimed, progress);
    }

    /**
     * Float division over all regions; totalRegions of 0 gives NaN instead of an exception.
     */
    private float calculatePaintingProgress() {
        float paintedRegions = getPaintedRegionsCount();
        return paintedRegions / totalRegions;
    }

    /**
     * Sums the completed areas of each colour index up to totalColors.
     */
    private long getPaintedRegionsCount() {
        long paintedRegions = 0;
        for (int colorIdx = 0; colorIdx < totalColors; ++colorIdx) {
            paintedRegions += paintingView.colorNumberAreaCompleted(colorIdx);
        }
        return paintedRegions;
    }

    private void updatePaintingProgressBar() {
        // Returns before setupPaintingProgressBar has run, for example when progress is disabled.
        if (progressBarClip == null) return;

        final float progress = calculatePaintingProgress();
        EventManager.getInstance().updateImageProgress(currentImageObject.getImageID(), progress);

        // update the bar on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressBarClip.setLevel((int) magicProportion(progress, 10000));
                progressBarText.setText((int) (progress * 100) + "%");
            }
        });

        // The bar is updated on the main thread while gift checks run here and may open a reward
        // popup.
        updateGifts(progress, true);
    }

    /**
     * Counts every milestone reached and opens gifts whose line is still visible; with judgeReward
     * it stops at the first newly reached one and shows its reward popup.
     */
    private int updateGifts(final float progress, boolean judgeReward) {
        int i = 0;
        int claimed = 0;
        int milestoneToRewardIdx = -1;
        for (float milestone : milestones) {
            if (progress >= milestone) {
                claimed++;
                final ImageView giftImage = milestoneIcons[i];
                final ImageView giftLine = milestoneLines[i];
                // A visible line marks a gift not yet opened; the hide is posted, so it takes
                // effect on the main thread after this loop.
                if (giftLine.getVisibility() != View.GONE) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            giftImage.setImageResource(R.drawable.painting_progress_gift_openned);
                            giftLine.setVisibility(View.GONE);
                        }
                    });
                    if (judgeReward) {
                        milestoneToRewardIdx = i;
                        break;
                    }
                }
            }
            ++i;
        }
        if (judgeReward && milestoneToRewardIdx >= 0) showProgressReward(milestoneToRewardIdx);
        return claimed;
    }

    /**
     * Shows the milestone popup once at a time; the popup gets the milestone count, a 1-based
     * milestone number, its threshold and the ad reward amount.
     */
    private void showProgressReward(int milestone) {
        if (isShowingRewardPopup) return;
        isShowingRewardPopup = true;
        paintingView.setTouchEnabled(false);
        paintingView.setTouchEnabled(true);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            float percent = milestones[milestone];
            String rewardName = getString(PaintingProgressManager.getRewardTextId());
            int rewardQuantity = PaintingProgressManager.getRewardForAd();

            PaintingProgressRewardPopup popup = PaintingProgressRewardPopup.newInstance(
                    milestones.length,
                    milestone + 1,
                    percent,
                    rewardName,
                    rewardQuantity,
                    pressedProgressReward,
                    closedProgressReward
            );
            StackController.getInstance().goTo(popup);
        }
    }

    private void setupSVG() {
    }

    private String readSvgHtml() {
        InputStream is = getResources().openRawResource(R.raw.svgdisplay);
        String html = "";
        try {
            html = IOUtils.readToString(is);
            IOUtils.closeQuietly(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Runs only when the progression feature is on and the painting has colours and regions; the
     * first event is sent only from onReadyToPaint.
     */
    private void setupPaintingProgression(boolean sendFirstEvent) {
        boolean progressionEnabled = PaintingProgressionManager.isPaintingProgressionEnabled()
                && totalColors > 0 && totalRegions > 0;
        if (!progressionEnabled) return;

        progressionInterval = PaintingProgressionManager.getProgressionInterval();
        imageSessionId = PaintingProgressionManager.imageSessionId(rootView.getContext(), currentImageObject.getImageID(), getPaintedRegionsCount());
        if (sendFirstEvent) sendProgressionEvent();
        startProgressionHandler();
    }

    /**
     * Any earlier schedule is cancelled first, so only one chain exists; the handler runs on the
     * calling thread's looper.
     */
    private void startProgressionHandler() {
        cancelProgressionHandler();
        progressionHandler = new Handler();
        progressionHandler.postDelayed(sendProgressionRunnable, progressionInterval);
    }

    private void cancelProgressionHandler() {
        if (progressionHandler != null) {
            progressionHandler.removeCallbacks(sendProgressionRunnable);
            progressionHandler.removeCallbacksAndMessages(null);
            progressionHandler = null;
        }
    }

    /**
     * Sends one event, then schedules the next, giving a repeating event every progressionInterval
     * milliseconds until cancelled.
     */
    private Runnable sendProgressionRunnable = () -> {
        sendProgressionEvent();
        startProgressionHandler();
    };

    /**
     * The painted count is recomputed on each send, so the events follow painting progress.
     */
    private void sendProgressionEvent() {
        PaintingProgressionManager.sendProgressionEvent(
                currentImageObject, imageSessionId, totalColors, totalRegions,
                getPaintedRegionsCount(), openLocation, gridColumn, gridRow,
                senderPath
        );
    }

    /**
     * Wires the finder button and booster, hides the finder until painting is ready, and fixes up
     * the stored finder count before showing it.
     */
    private void setupFinder() {
        finderButton = rootView.findViewById(R.id.pixelFinderPlaceholder);
        finderButton.setOnClickListener((v) -> {
            pressedRegionFinder();
        });

        finderTextView = rootView.findViewById(R.id.remainingPixelFinderLabel);
        finderButton.setVisibility(View.GONE);
        finderTextView.setVisibility(View.GONE);

        finderBooster = rootView.findViewById(R.id.finder_booster_holder);
        finderBooster.setOnClickListener(view -> {
            pressedRegionFinderBoost();
        });

        finderBoosterLampIcon = rootView.findViewById(R.id.finder_booster_lamp_icon);
        finderBoosterAdIcon = rootView.findViewById(R.id.finder_booster_ad_icon);
        finderBoosterProgress = rootView.findViewById(R.id.finder_booster_progress);
        finderBoosterRewardLabel = rootView.findViewById(R.id.finder_booster_reward_label);
        finderBoosterRewardLabel.setText("+" + ColoringRemoteConfig.getInstance().getFinderBoosterReward());
        resetFinderBooster();

        // A negative stored count is replaced by 3; hard subscribers are then set to 10 each time
        // the screen is built.
        if (SimplePreferencesDataManager.getRegionFinders(rootView.getContext()) < 0) {
            SimplePreferencesDataManager.setRegionFinders(3, rootView.getContext());
        }

        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            SimplePreferencesDataManager.setRegionFinders(10, rootView.getContext());
        }

        updateFinderLabel();
    }

    private void setupAdLoadingPanel() {
        adLoadingPanel = rootView.findViewById(R.id.adLoadingPanel);
        AdLoadingPanel.setupAdLoadingPanel(adLoadingPanel);
    }

    /**
     * Spends a finder when one is available and the view has a target; at zero, non-subscribers
     * are offered the paywall fragment or a rewarded video, while subscribers get no action.
     */
    private void pressedRegionFinder() {
        long regionFinder = SimplePreferencesDataManager.getRegionFinders(rootView.getContext());
        // Pressing again while a finder is active and the count is not zero does nothing.
        if (paintingView.isRegionFinderSelected() && regionFinder != 0) {
            return;
        }
        // Example: count 3 with no target shows the "choose unfinished colour" toast; count 0
        // takes the offer path even without a target.
        if (paintingView.hasRectForRegionFinder() || regionFinder == 0) {
            if (regionFinder > 0) {
                // The count drops and the achievement is recorded only when the view reports the
                // finder was used.
                if (paintingView.pressedRegionFinder()) {
                    AchievementsManager.getInstance().didUseRegionFinder();
                    SimplePreferencesDataManager.setRegionFinders(regionFinder - 1, rootView.getContext());
                    updateFinderLabel();
                }
            } else {
                if (!ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
                    // On the paywall path the next unfinished colour is selected before the
                    // fragment from IPController is pushed; the isAmazon check picks the
                    // two-argument variant.
                    if (ColoringRemoteConfig.getInstance().getPSOnPaintingScreenEnabled()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                selectNextColor();
                            }
                        });
                        Fragment freeTrialFragment;
                        if (AppInfo.isAmazon()) {
                            freeTrialFragment = IPController.createPSFragment("PS2", "PaintingScreen:OutOfPixelFinder");
                        } else {
                            freeTrialFragment = IPController.createPSFragment("PaintingScreen:OutOfPixel");
                        }
                        StackController.getInstance().push(freeTrialFragment);
                    } else {
                        registerVideoListener();
                        if (AdsManager.getInstance().showVideoAd("paintingProgressFinderAd", true)) {
                            lastInterstitialMs = new Date().getTime();
                        } else {
                            failedToLoadRewardedAd();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(rootView.getContext(), R.string.choose_unfinished_color_text, Toast.LENGTH_LONG).show();
        }
    }

    private void pressedRegionFinderBoost() {
        registerVideoListener();
        if (AdsManager.getInstance().showVideoAd("finderBooster", true)) {
            lastInterstitialMs = new Date().getTime();
        } else {
            failedToLoadRewardedAd();
        }
    }

    /**
     * Example: a non-premium user with 0 finders sees "AD" when isAmazon is false and "0"
     * otherwise; any positive count, e.g. 4, is shown as "4".
     */
    private void updateFinderLabel() {
        long regionFinder = SimplePreferencesDataManager.getRegionFinders(rootView.getContext());
        String labelToShow = "";
        boolean userIsntPremium = !ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
        if (userIsntPremium && !AppInfo.isAmazon()) {
            labelToShow += "AD";
        } else {
            labelToShow += "0";
        }
        if (regionFinder > 0) {
            labelToShow = String.valueOf(regionFinder);
        }
        finderTextView.setText(labelToShow);
    }

    /**
     * Slides the booster in, keeps it for the configured display time, then slides it out and
     * hides it; remote config bits 1, 2 and 4 decide its position.
     */
    private void showRegionFinderBoost() {
        Log.d("[finder-boost]", "show");

        ColoringAnalytics.getInstance().pixelfinderBoosterDisplay();

        long delayMs = ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDurationMs();

        // Bit 1 puts it at the right edge, bit 2 centres it vertically, and bit 4 places it 100 dp
        // above the finder button, overriding bit 2.
        if ((ColoringRemoteConfig.getInstance().finderLocation() & 1) != 0) {
            finderBooster.setX(rootView.getWidth() - finderBooster.getWidth());
        }

        if ((ColoringRemoteConfig.getInstance().finderLocation() & 2) != 0) {
            finderBooster.setY((rootView.getHeight() - finderBooster.getHeight()) / 2.0f);
        }

        if ((ColoringRemoteConfig.getInstance().finderLocation() & 4) != 0) {
            View finderAnchor = rootView.findViewById(R.id.pixelFinderPlaceholder);
            finderBooster.setY(finderAnchor.getY() - 100 * Resources.getSystem().getDisplayMetrics().density);
        }

        // Starts two widths off screen toward its side. Example: width 120 at x 900 with bit 1
        // gives outX = 900 + 240 = 1140; without bit 1, 900 − 240 = 660.
        float outX = finderBooster.getX() - finderBooster.getWidth() * 2 * (((ColoringRemoteConfig.getInstance().finderLocation() & 1) != 0) ? -1 : 1);
        float inX = finderBooster.getX();
        finderBooster.setX(outX);
        finderBooster.setVisibility(View.VISIBLE);

        ObjectAnimator animatorIn = ObjectAnimator.ofFloat(finderBooster, "x", inX);
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat(finderBooster, "translationX", outX);

        animatorIn.setDuration(500);
        animatorOut.setDuration(500);

        // The slide out is scheduled only after the slide in ends, delayMs later.
        animatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorOut.start();
                    }
                }, delayMs);
            }
        });

        animatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After hiding, x is reset to 0 so the next display computes its position from
                // scratch.
                finderBooster.setX(0);
                finderBooster.setVisibility(View.GONE);
            }
        });

        animatorIn.start();

        if (ColoringRemoteConfig.getInstance().getFinderBoosterAnimated()) {
            animateFinderBoosterLamp();
            animateFinderBoosterAd();
            // With animation enabled, the countdown bar starts after 600 ms and drains over the
            // display time.
            animateFinderBoosterProgress(600, delayMs);
        }
    }

    /**
     * Pulses the lamp between 0.925 and 1.075 scale, 300 ms each way; each half starts the other
     * only while the booster is visible, so the loop ends once it is hidden.
     */
    private void animateFinderBoosterLamp() {
        finderBoosterLampIcon.setScaleX(0.925f);
        finderBoosterLampIcon.setScaleY(0.925f);

        AnimatorSet animatorUp = new AnimatorSet();
        ObjectAnimator animatorUpX = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", 0.925f, 1.075f).setDuration(300);
        ObjectAnimator animatorUpY = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", 0.925f, 1.075f).setDuration(300);
        AnimatorSet animatorDown = new AnimatorSet();
        ObjectAnimator animatorDownX = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleX", 1.075f, 0.925f).setDuration(300);
        ObjectAnimator animatorDownY = ObjectAnimator.ofFloat(finderBoosterLampIcon, "scaleY", 1.075f, 0.925f).setDuration(300);

        animatorUp.playTogether(animatorUpX, animatorUpY);
        animatorDown.playTogether(animatorDownX, animatorDownY);

        animatorUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) {
                    animatorDown.start();
                }
            }
        });

        animatorDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finderBooster.getVisibility() == View.VISIBLE) {
                    animatorUp.start();
                }
            }
        });

        animatorUp.start();
    }

    /**
     * Pops the ad icon from 0 to full size in 400 ms after a 600 ms delay, with an overshoot
     * tension of 3.
     */
    private void animateFinderBoosterAd() {
        finderBoosterAdIcon.setScaleX(0);
        finderBoosterAdIcon.setScaleY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleX", 0, 1).setDuration(400);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(finderBoosterAdIcon, "scaleY", 0, 1).setDuration(400);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setInterpolator(new OvershootInterpolator(3));
        animatorSet.setStartDelay(600);
        animatorSet.start();
    }

    /**
     * Uses a 0 to 10000 scale for smooth steps and animates linearly from full to empty.
     */
    private void animateFinderBoosterProgress(long delayMs, long durationMs) {
        finderBoosterProgress.setMax(10000);
        finderBoosterProgress.setProgress(10000);
        finderBoosterProgress.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofInt(finderBoosterProgress, "progress", 10000, 0);
        animator.setStartDelay(delayMs);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Restarts the idle countdown for the booster on the main thread; it is called after painting,
     * colour picks and rewards, so the booster appears only after a pause with none of these.
     */
    private void resetFinderBooster() {
        Log.d("[finder-boost]", "resetFinderBooster");
        AppExecutors.getInstance().mainThread().execute(() -> {
            boolean isSubscribed = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber);
            boolean isEnabled = ColoringRemoteConfig.getInstance().get_regionFinder_enabled();
            // A video counts as ready, or an interstitial counts when remote config allows it as a
            // reward fallback.
            boolean isVideoReady = AdsManager.getInstance().isVideoReadyToShow() ||
                    ColoringRemoteConfig.getInstance().useInterstitialAsRewardFallback() &&
                            AdsManager.getInstance().isInterstitialReadyToShow();
            Log.d("[finder-boost]", "reset: subs: "+isSubscribed+"; isEnabled: "+isEnabled+"; isVideoReady: "+isVideoReady);
            // When any condition fails it returns before cancelling, so a show already scheduled
            // stays pending.
            if (isSubscribed || !isEnabled || !isVideoReady) {
                return;
            }

            if (finderBoosterHandler != null) {
                finderBoosterHandler.removeCallbacksAndMessages(null);
            }

            finderBoosterHandler = new Handler(Looper.getMainLooper());
            finderBoosterHandler.postDelayed(() -> {
                showRegionFinderBoost();
            }, ColoringRemoteConfig.getInstance().getFinderBoosterDisplayDelayMs());
        });
    }

    /**
     * Shows at most one error dialog; the button and a dismissal both leave through quitFromError,
     * and without an activity it leaves at once.
     */
    private void showErrorPopup() {
        if(isErrorDialogVisible) return;
        if (activity == null) {
            Log.d("[PaintingFragmentOpen]", "ERROR: activity is null!");
            quitFromError();
            return;
        }
        isErrorDialogVisible = true;
        final Runnable quit = new Runnable() {
            @Override
            public void run() {
                quitFromError();
            }
        };

        String title = rootView.getResources().getString(R.string.ios_generated10);
        String message = rootView.getResources().getString(R.string.ios_generated35);
        String buttonText = rootView.getResources().getString(R.string.ios_generated20);

        DialogsManager.showDialog(activity, title, message, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit.run();
            }
        }).setDismissCallback(new Runnable() {
            @Override
            public void run() {
                quit.run();
            }
        });
    }

    /**
     * Palette adapter: one cell per entry of colorAreaArray, with a progress-ring layout or a
     * plain numbered layout chosen by isColorProgressEnabled.
     */
    public class RVAdapter extends RecyclerView.Adapter<CardViewHolder> {

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v;
            if (isColorProgressEnabled) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colorwithprogress, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_colornumber, viewGroup, false);
            }
            v.setOnClickListener(new CardOnClickListener());
            FontUtil.setDefaultLayoutFont(viewGroup.getContext(), v);
            return new CardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final CardViewHolder colorHolder, int i) {
            final int position = i;
            int colorInt = getColorInt(position);
            // Entries without a readable colour are left unbound.
            if (!hasColorInt(position)) return;
            colorHolder.colorNumber = position;
            colorHolder.textViewNumber.setRotationY(0);

            // Zero-size cells remove a colour from view: imported empty areas of a user-created
            // image, or completed colours when colour pop is on.
            if ((paintingView.getImportEmptyAreas().size() > 0 &&
                    PaintingManager.getInstance().isUserCreated(currentImageObject.getImageID()) &&
                    paintingView.getImportEmptyAreas().contains(i)) ||
                    (paintingView.colorIsCompleted(position) &&
                            ColoringRemoteConfig.getInstance().isColorPopEnabled())) {
                colorHolder.itemView.setVisibility(View.INVISIBLE);
                colorHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                colorHolder.itemView.setVisibility(View.VISIBLE);
                int width = (int) getResources().getDimension(R.dimen.color_cell_width);
                colorHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Ring cells show the colour in their background, a ring sized to the colour's areas
            // in a 90% shade, and a 4 dp stroke for the selected colour, 2 dp otherwise.
            if (colorHolder.isProgressEnabled()) {
                ((GradientDrawable) colorHolder.itemView.getBackground()).setColor(0);
                ((GradientDrawable) colorHolder.viewColor.getBackground()).setColor(colorInt);
                colorHolder.textViewNumber.setVisibility(View.VISIBLE);
                colorHolder.textViewNumber.setText(String.format(Locale.US, "%d", i + 1));
                colorHolder.imageViewDoneCheck.setVisibility(View.INVISIBLE);

                if (paintingView.colorIsCompleted(position)) {
                    // Style 1 swaps the number for the check image; any other style writes a check
                    // mark into the number text.
                    if (ColoringRemoteConfig.getInstance().getColorDoneCheckStyle() == 1) {
                        colorHolder.textViewNumber.setVisibility(View.INVISIBLE);
                        colorHolder.imageViewDoneCheck.setVisibility(View.VISIBLE);
                    } else {
                        colorHolder.textViewNumber.setText("\u2713");
                    }
                }

                colorHolder.colorProgress.setMax(paintingView.colorAreasCount(i));
                colorHolder.colorProgress.setProgress(paintingView.colorNumberAreaCompleted(i));
                colorHolder.colorProgress.setColor(colorHolder.colorProgress.multiplyColor(colorInt, 0.9f));
                int strokeWidth = (int) getResources().getDimension(selectedColorNumber == position ? R.dimen.dp4 : R.dimen.dp2);
                colorHolder.colorProgress.setStrokeWidth(strokeWidth);
            } else {
                // Plain cells mark selection with the selection image instead of the stroke width.
                colorHolder.viewColor.setBackgroundColor(colorInt);
                colorHolder.imageViewNumberSelection.setVisibility(selectedColorNumber == position ? View.VISIBLE : View.INVISIBLE);
                colorHolder.textViewNumber.setText(String.format(Locale.US, "%d", i + 1));
                colorHolder.imageViewDoneCheck.setVisibility(View.INVISIBLE);
                colorHolder.textViewNumber.setVisibility(View.VISIBLE);

                if (paintingView.colorIsCompleted(position)) {
                    if (ColoringRemoteConfig.getInstance().getColorDoneCheckStyle() == 1) {
                        colorHolder.textViewNumber.setVisibility(View.INVISIBLE);
                        colorHolder.imageViewDoneCheck.setVisibility(View.VISIBLE);
                    } else {
                        colorHolder.textViewNumber.setText("\u2713");
                    }
                }
            }
        }

        /**
         * Animates the cell of one colour after a paint: ring progress, then for a finished colour
         * either the number-to-check flip or the pop overlay.
         */
        public void updateColorProgress(final int colorNumber) {
            Handler handler = new Handler(Looper.getMainLooper());
            final CardViewHolder holder = (CardViewHolder) rv.findViewHolderForAdapterPosition(colorNumber);
            // Recorded before the holder lookup, so every painted region counts even when the cell
            // is off screen.
            AchievementsManager.getInstance().didPaintRegion();
            if (holder == null) return;

            if (isColorProgressEnabled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.colorProgress != null) {
                            holder.colorProgress.setProgressWithAnimation(paintingView.colorNumberAreaCompleted(colorNumber));
                        }
                    }
                });
            }

            if (paintingView.colorIsCompleted(colorNumber)) {
                // The flip only happens with check style 1 and colour pop off: the number turns to
                // 90°, is swapped for the check, and the check turns back from −90°, 300 ms each,
                // starting after 1000 ms with the ring and 1 ms without.
                if (ColoringRemoteConfig.getInstance().getColorDoneCheckStyle() == 1 &&
                        !ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.textViewNumber.animate().withLayer().rotationY(90).setDuration(300).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    holder.imageViewDoneCheck.setVisibility(View.VISIBLE);
                                    holder.textViewNumber.setVisibility(View.GONE);
                                    holder.imageViewDoneCheck.setRotationY(-90);
                                    holder.imageViewDoneCheck.animate().withLayer().rotationY(0).setDuration(300).start();
                                }
                            }).start();
                        }
                    }, isColorProgressEnabled ? 1000 : 1);
                }
                if (ColoringRemoteConfig.getInstance().isColorPopEnabled()) {
                    // The layout position is taken before posting; rebinding it afterwards
                    // collapses the cell through onBindViewHolder's completed-colour rule.
                    final int i = rv.getChildLayoutPosition(holder.itemView);

                    handler.post(() -> {
                        if (ColoringRemoteConfig.getInstance().getColorDoneCheckStyle() == 1) {
                            holder.textViewNumber.setVisibility(View.INVISIBLE);
                            holder.imageViewDoneCheck.setVisibility(View.VISIBLE);
                        } else {
                            holder.textViewNumber.setText("\u2713");
                        }
                        instantiateImageCompleteAnimationHelper(holder);
                        notifyItemChanged(i);
                    });
                }
            }
        }

        /**
         * Adds a temporary copy of the finished cell to the root view, which the cast requires to
         * be a RelativeLayout, lifts it by its own height, then shrinks and removes it.
         */
        private void instantiateImageCompleteAnimationHelper(final CardViewHolder originalHolder) {
            View overlay;
            if (isColorProgressEnabled) {
                overlay = LayoutInflater.from(originalHolder.itemView.getContext()).inflate(R.layout.item_colorwithprogress, null, false);
            } else {
                overlay = LayoutInflater.from(originalHolder.itemView.getContext()).inflate(R.layout.item_colornumber, null, false);
            }
            CardViewHolder holder = new CardViewHolder(overlay);
            int[] coords = new int[2];
            originalHolder.itemFrameHolder.getLocationInWindow(coords);
            // x comes from the cell's position in the window, y from the bottom bar's Y position.
            coords[1] = (int) (rootView.findViewById(R.id.open_bar_bottom)).getY();

            ((RelativeLayout) rootView).addView(overlay);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
            layoutParams.setMargins(coords[0], coords[1], 0, 0);
            layoutParams.width = originalHolder.itemFrameHolder.getLayoutParams().width;
            layoutParams.height = originalHolder.itemFrameHolder.getLayoutParams().height;
            overlay.setLayoutParams(layoutParams);

            overlay.setBackgroundColor(0);
            if (isColorProgressEnabled) {
                GradientDrawable gradientDrawable = ((GradientDrawable) overlay.findViewById(R.id.colorHolder).getBackground());
                gradientDrawable.setColor(getColorInt(originalHolder.colorNumber));
                holder.colorProgress.setColor(holder.colorProgress.multiplyColor(getColorInt(originalHolder.colorNumber), 0.9f));
                holder.colorProgress.setMax(100);
                holder.colorProgress.setProgress(100);
            } else {
                overlay.setBackgroundColor(getColorInt(originalHolder.colorNumber));
            }
            if (ColoringRemoteConfig.getInstance().getColorDoneCheckStyle() == 0) {
                holder.imageViewDoneCheck.setVisibility(View.GONE);
            }
            holder.textViewNumber.setText(originalHolder.textViewNumber.getText());
            if (!holder.isProgressEnabled()) {
                // Plain copies take the colour from the original cell's ColorDrawable background,
                // which setBackgroundColor produced in onBindViewHolder.
                holder.imageViewNumber.setImageResource(R.drawable.ico_blob_reverse);
                holder.imageViewNumber.setColorFilter(((ColorDrawable) originalHolder.viewColor.getBackground()).getColor(), PorterDuff.Mode.SRC_ATOP);
                holder.imageViewNumberSelection.setVisibility(View.GONE);
            }

            // Rises by its own height over 400 ms; the scale-down starts after those 400 ms,
            // pivoting half a height above the top.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", -holder.itemView.getLayoutParams().height);
            animator.setDuration(400);
            animator.start();

            ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, overlay.getLayoutParams().width / 2.0f,
                    overlay.getLayoutParams().height / 2.0f - holder.itemView.getLayoutParams().height);
            scale.setDuration(400);
            scale.setStartOffset(400);
            scale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((RelativeLayout) rootView).removeView(overlay);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            overlay.startAnimation(scale);
        }

        @Override
        public int getItemCount() {
            if ((paintingView == null)||(paintingView.colorAreaArray() == null)) return 0;

            return paintingView.colorAreaArray().length();
        }

        /**
         * Scrolls the palette so a selected colour near either edge keeps a neighbour in view,
         * counting completed colours that sit at the edges.
         */
        void adjustPalettePosition(int colorNumber){
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager)rv.getLayoutManager());
            int visibleCount = linearLayoutManager.getChildCount();
            int totalCount = linearLayoutManager.getItemCount();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

            int lastCompleted = 0;
            int firstCompleted = 0;
            int finalPositionsToSkip = 2;
            int offset = 0;

            // One past the last visible position. Example: first visible 3 with 6 children gives
            // 9.
            int lastVisibleColor = firstVisiblePosition + visibleCount;

            // Walks left from that edge until two unfinished colours have been passed, counting
            // finished ones in lastCompleted; the loop below does the same rightward from first
            // visible + 1.
            boolean startFromLastCompleted = paintingView.colorIsCompleted(lastVisibleColor - offset - lastCompleted);
            int lastSkipped = 0;
            while (lastSkipped < finalPositionsToSkip) {
                if (startFromLastCompleted) {
                    ++lastCompleted;
                } else {
                    ++lastSkipped;
                }
                startFromLastCompleted = paintingView.colorIsCompleted(lastVisibleColor - lastCompleted - lastSkipped);
            }


            boolean startFromFirstCompleted = paintingView.colorIsCompleted(firstVisiblePosition + offset + firstCompleted + 1);
            int firstSkipped = 0;
            while (firstSkipped < finalPositionsToSkip) {
                if (startFromFirstCompleted) {
                    ++firstCompleted;
                } else {
                    ++firstSkipped;
                }
                startFromFirstCompleted = paintingView.colorIsCompleted(firstVisiblePosition + firstCompleted + firstSkipped + 1);
            }

            // Example with nothing finished, first 3, edge 9: colours 4 or lower scroll to
            // colourNumber − 1, e.g. 4 to 3; colours 7 or higher scroll to colourNumber + 1, e.g.
            // 7 to 8; 5 and 6 do not scroll.
            if (colorNumber <= firstVisiblePosition + offset + firstCompleted + 1) { //scroll left
                int positionToScrollTo = colorNumber - 1;
                while (positionToScrollTo > 0) {
                    if (!paintingView.colorIsCompleted(positionToScrollTo + 1)) {
                        break;
                    }
                    --positionToScrollTo;
                }
                rv.smoothScrollToPosition(Math.max(0, positionToScrollTo));
            } else if (colorNumber >= lastVisibleColor - finalPositionsToSkip - lastCompleted) { //scroll right
                int positionToScrollTo = colorNumber + 1;
                while (positionToScrollTo < totalCount - 1) {
                    if (!paintingView.colorIsCompleted(positionToScrollTo + 1)) {
                        break;
                    }
                    ++positionToScrollTo;
                }
                rv.smoothScrollToPosition(Math.min(totalCount - 1, positionToScrollTo));
            }
        }

        /**
         * Moves the selection: clears the old cell's marker, selects the clicked colour in the
         * painting view, marks the new cell, restarts the booster delay and may scroll the
         * palette.
         */
        class CardOnClickListener implements View.OnClickListener {
            public void onClick(View v) {
                CardViewHolder oldSelectedViewHolder = (CardViewHolder) rv.findViewHolderForAdapterPosition(selectedColorNumber);
                if (oldSelectedViewHolder != null) {
                    if (oldSelectedViewHolder.isProgressEnabled()) {
                        int strokeWidth = (int) getResources().getDimension(R.dimen.dp2);
                        oldSelectedViewHolder.colorProgress.setStrokeWidth(strokeWidth);
                    }
                    else {
                        oldSelectedViewHolder.imageViewNumberSelection.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // When the old cell is off screen, rebinding later clears its marker through
                    // onBindViewHolder.
                    notifyItemChanged(selectedColorNumber);
                }

                selectedColorNumber = rv.getChildLayoutPosition(v);
                selectedColor = getColorInt(selectedColorNumber);
                // selectedColor and selectedColorNumber are already changed when a missing colour
                // entry stops the rest of the click.
                if (!hasColorInt(selectedColorNumber)) return;

                paintingView.setSelectedColor(selectedColor, selectedColorNumber);

                CardViewHolder cardViewHolder = (CardViewHolder) rv.findViewHolderForAdapterPosition(selectedColorNumber);
                if (cardViewHolder != null) {
                    if (cardViewHolder.isProgressEnabled()) {
                        int strokeWidth = (int) getResources().getDimension(R.dimen.dp4);
                        cardViewHolder.colorProgress.setStrokeWidth(strokeWidth);
                    }
                    else {
                        cardViewHolder.imageViewNumberSelection.setVisibility(View.VISIBLE);
                    }
                }
                resetFinderBooster();
                if (ColoringRemoteConfig.getInstance().scrollToBoundColorEnabled()) {
                    adjustPalettePosition(selectedColorNumber);
                }
            }
        }
    }

    /**
     * Which fields are found depends on the layout: ring cells have colorProgress and
     * itemFrameHolder, plain cells have imageViewNumber and imageViewNumberSelection; the others
     * stay null.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        int colorNumber;
        TextView textViewNumber;
        ImageView imageViewDoneCheck;
        View viewColor;

        ImageView imageViewNumber;
        ImageView imageViewNumberSelection;

        CircleProgress colorProgress;
        FrameLayout itemFrameHolder;

        private boolean progressEnabled = false;

        CardViewHolder(View itemView) {
            super(itemView);

            // Captured when the holder is built, so callers ask the holder via isProgressEnabled.
            progressEnabled = isColorProgressEnabled;
            if (progressEnabled) {
                textViewNumber = itemView.findViewById(R.id.textViewNumber);
                imageViewDoneCheck = itemView.findViewById(R.id.imageCheck);
                viewColor = itemView.findViewById(R.id.colorHolder);
                colorProgress = itemView.findViewById(R.id.colorProgress);
                itemFrameHolder = itemView.findViewById(R.id.colorRipple);
            } else {
                textViewNumber = itemView.findViewById(R.id.textview_number);
                imageViewDoneCheck = itemView.findViewById(R.id.imageCheck);
                viewColor = itemView.findViewById(R.id.view_color);
                imageViewNumber = itemView.findViewById(R.id.imageView_number);
                imageViewNumberSelection = itemView.findViewById(R.id.imageView_number_selection);
            }
        }

        public boolean isProgressEnabled() {
            return progressEnabled;
        }
    }

    /**
     * Returns -1 when the entry is missing or unreadable, or when the palette is not loaded yet;
     * opaque white is also -1, so callers check hasColorInt to tell them apart.
     */
    private int getColorInt(int colorNumber) {
        try {
            JSONObject dictColor = (JSONObject) paintingView.colorAreaArray().get(colorNumber);
            return (int) dictColor.get("colorint");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            ColoringAnalytics.getInstance().onException(e);
        }
        return -1;
    }

    /**
     * True only when the entry exists and has a "colorint" key; a missing palette or index ends in
     * false.
     */
    private boolean hasColorInt(int colorNumber) {
        try {
            JSONObject dictColor = (JSONObject) paintingView.colorAreaArray().get(colorNumber);
            dictColor.get("colorint");
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Short default-strength pulse gated by remote config; returns whether it vibrated.
     */
    private boolean vibrateOnColorFinish() {
        boolean vibrateEnabled = ColoringRemoteConfig.getInstance().isVibrateOnColorFinishedEnabled();
        if (!vibrateEnabled) {
            return false;
        }

        int duration = 10;
        int vibrationAmplitude = -1;
        vibrate(duration, vibrationAmplitude);

        return true;
    }

    /**
     * Gated by the user's setting: a 5 ms pulse at amplitude 80 of 255.
     */
    private boolean vibrateOnPainting() {
        boolean vibrateEnabled = UserSettings.getInstance().shouldVibrateWhenColoring();
        if (!vibrateEnabled) {
            return false;
        }

        int duration = 5;
        int vibrationAmplitude = 80;
        vibrate(duration, vibrationAmplitude);

        return true;
    }

    /**
     * Runs with no setting check whenever an aim marker first appears.
     */
    private void vibrateOnSwipe() {
        int duration = 10;
        int vibrationAmplitude = -1;
        vibrate(duration, vibrationAmplitude);
    }

    /**
     * Amplitude −1 is VibrationEffect.DEFAULT_AMPLITUDE; below API 26 only the duration is used,
     * and any exception, including a missing activity, is ignored.
     */
    private void vibrate(long millis, int amplitude) {
        Vibrator vibrator;
        try {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude));
            } else {
                vibrator.vibrate(millis);
            }
        } catch (java.lang.Exception e) {

        }
    }

    /**
     * Posts the no-ads toast on the main thread; nothing happens without a context.
     */
    private void failedToLoadRewardedAd() {
        final Context context = getContext();
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.no_ads_available_text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Stops progression, clears the open-image flag and pops the stack back to its root.
     */
    private void quitFromError(){
        cancelProgressionHandler();
        AppState.getInstance().setShouldOpenImage(false);
        StackController.getInstance().popToRoot();
    }

    private long lastToastTime = 0;
    /**
     * Throttled to one toast per 3000 ms: toasts asked for at 0 and 2500 ms give one, a third at
     * 3100 ms shows.
     */
    private synchronized void showChooseColorToast() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        long currentTime = new Date().getTime();
        if (currentTime-lastToastTime < 3000) {
            return;
        }
        lastToastTime = currentTime;

        Toast toast = Toast.makeText(context, R.string.choose_color_to_paint, Toast.LENGTH_SHORT);
        int color = AppInfo.popupColor();
        // The tint uses toast.getView only below API 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ViewCompat.setBackgroundTintList(toast.getView(), ColorStateList.valueOf(color));
        }
        toast.show();
    }

    /**
     * Only a finished current colour triggers a search, which steps upward and wraps. Example: 5
     * colours, 3 and 4 finished, 0 not: selection moves to 0. If every colour is finished the
     * selection is unchanged.
     */
    private void selectNextColor() {
        int colorCount = rva.getItemCount();
        if (!paintingView.colorIsCompleted(selectedColorNumber)) return;
        int selectedColorNumberCandidate = this.selectedColorNumber;
        while (true) {
            ++selectedColorNumberCandidate;
            selectedColorNumberCandidate %= colorCount;
            if (selectedColorNumberCandidate == this.selectedColorNumber) {
                return;
            }
            if (!paintingView.colorIsCompleted(selectedColorNumberCandidate)) {
                break;
            }
        }
        // The old and new cells are both rebound so their markers swap.
        rva.notifyItemChanged(this.selectedColorNumber);
        this.selectedColorNumber = selectedColorNumberCandidate;
        this.selectedColor = getColorInt(selectedColorNumber);
        if (!hasColorInt(this.selectedColorNumber)) return;
        paintingView.setSelectedColor(this.selectedColor, this.selectedColorNumber);
        rva.notifyItemChanged(this.selectedColorNumber);
    }

    /**
     * Maps 0..1 onto 2.44%..97.56% of max: with max 10000, 0 gives 244, 0.5 gives 5000 and 1 gives
     * 9756.
     */
    private float magicProportion(float v, float max) {
        return v * max * 0.9512f + max * 0.0244f;
    }
}
