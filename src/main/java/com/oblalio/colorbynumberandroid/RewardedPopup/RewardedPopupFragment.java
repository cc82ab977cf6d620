/*
 * Offers a reward of region finders or bucket uses in exchange for watching a rewarded video ad,
 * then plays a Lottie animation of the reward and removes itself through StackController. onCreate
 * takes the activity-scoped view model and sends the back button down the decline path.
 * onCreateView either builds the buttons, countdown and floating header animation, or hides the
 * popup; it then asks RewardedPopupManager for the reward amounts and registers for video reward
 * callbacks. Tapping open hides the popup and asks AdsManager for the ad, and a reward callback
 * with the matching id grants one kind of reward and plays the animation, whose end pops the
 * fragment. Declining and a failed ad display pop it as well.
 */
package com.oblalio.colorbynumberandroid.RewardedPopup;

import android.animation.Animator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.oblalio.colorbynumberandroid.Ads.AdsManager;
import com.oblalio.colorbynumberandroid.Ads.VideoRewardListener;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.View.CircleProgress;

import java.io.IOException;
import java.io.InputStream;

public class RewardedPopupFragment extends Fragment {
    /**
     * Starts with an empty arguments bundle and no listener; callers attach one afterwards with
     * setListener.
     */
    public static RewardedPopupFragment newInstance() {
        RewardedPopupFragment fragment = new RewardedPopupFragment();
        fragment.setArguments(new Bundle());
        fragment.listener = null;
        return fragment;
    }

    private static final String TAG = "RewardedPopupFragment";

    /**
     * Optional callback told when the reward animation ends or the user declines; every use checks
     * it for null first.
     */
    private RewardedPopupEventListener listener;
    /**
     * Scoped to the host activity, so the flag cleared in onClickedOpen is still false if the view
     * is created again, and onCreateView then keeps the popup hidden.
     */
    private RewardedViewModel rewardedViewModel;
    private TextView messageLabel;
    private TextView titleLabel;
    private ImageView videoIconImage;
    private ImageView mainImageView;
    private ImageView shadowImage;
    private TextView openButtonLabel;
    private TextView countdownLabel;
    //Layout
    private RelativeLayout popupLayout;
    private View rootView;
    private View loseButton;
    private View openButton;
    private View closeButton;
    private View countdownHolder;
    private CircleProgress progressbar;
    private CountDownTimer countdown;
    /**
     * Both amounts stay 0 until the generateReward callback in onCreateView fills them.
     */
    private int bucketsReward = 0;
    private int pixelfinderReward = 0;
    /**
     * Seconds; setupButtons replaces it with the remote config value, and it serves as the
     * progress maximum and, times 1000, as the timer length.
     */
    private int countdownInitialValue = 30;
    /**
     * Makes the open-button pulse start once, on the first tick at 3 seconds or fewer, instead of
     * restarting on every later tick.
     */
    private boolean scaleAnimationActivated;

    private LottieAnimationView animationView;

    /**
     * Only two callbacks act: a completed video forwards to videoRewardListener.adEnded, and a
     * display failure runs the same path as an ad that could not be shown.
     */
    private MaxRewardedAdListener videoRewardMaxListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            videoRewardListener.adEnded();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            failedToLoadRewardedAd();
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }
    };
    /**
     * Registered with AdsManager's listener in onCreateView; the id check makes it ignore rewards
     * for other ad placements.
     */
    private VideoRewardListener videoRewardListener = new VideoRewardListener() {
        @Override
        public void reward(String id) {
            if (id.equals("rewardedPopupVideoAd")) {
                ColoringAnalytics.getInstance().rewardedPopupAdShown();
                showRewardAnimation();
                // Exactly one kind is granted: finders when pixelfinderReward is positive,
                // otherwise buckets, even when bucketsReward is 0.
                if (pixelfinderReward > 0) {
                    givePixelFinderReward(pixelfinderReward);
                } else {
                    giveBucketReward(bucketsReward);
                }
            }
        }

        @Override
        public void adEnded() {
        }

        private void givePixelFinderReward(int reward) {
            // In PBN mode the finders are stored in preferences, with the write posted to the main
            // looper; otherwise the event manager's counter is raised.
            if (AppInfo.isPBN()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post runs later, so by then the fragment may be detached; it returns
                        // silently if not added and reports an exception if the context is gone.
                        if (!isAdded()) {
                            return;
                        }
                        Context context = getContext();
                        if (context == null) {
                            ColoringAnalytics.getInstance().onException(new IllegalStateException("Fragment " + this + " not attached to a context."));
                            return;
                        }
                        long currentPixelFinderStorage = SimplePreferencesDataManager.getRegionFinders(context);
                        // Read, add, write back: with 5 stored and a reward of 3, the stored value
                        // becomes 8.
                        SimplePreferencesDataManager.setRegionFinders(currentPixelFinderStorage + reward, context);
                    }
                });
            } else {
                EventManager.getInstance().incrementRemainingPixelFinders(reward);
            }
        }

        private void giveBucketReward(int reward) {
            EventManager.getInstance().incrementRemainingBucketUses(reward);
            ColoringAnalytics.getInstance().wonBucketByAd();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the activity rather than the fragment, so the same instance is shared with
        // the activity and its other fragments.
        rewardedViewModel
                = ViewModelProviders.of(getActivity()).get(RewardedViewModel.class);
        // Passing the fragment as owner ties the callback to its lifecycle; while it is
        // registered, back behaves like tapping the lose button.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onClickedLose();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rewarded_popup, container, false);
        popupLayout = rootView.findViewById(R.id.rewarded_popup_layout);
        // A null view model counts as "don't show": the layout is hidden and neither buttons nor
        // countdown are set up, so no timer or click handlers exist.
        boolean showPopup = rewardedViewModel != null ? rewardedViewModel.isShouldShowPopup() : false;
        if (showPopup) {
            setupButtons();
            setupLayout();
        } else {
            popupLayout.setVisibility(View.INVISIBLE);
        }
        // The handler stores the amounts and then prepares the Lottie view, which
        // showRewardAnimation relies on having been found here.
        RewardedPopupManager.getInstance().generateReward(new RewardedPopupManager.RewardGenerationCompletionHandler() {
            @Override
            public void onComplete(int pixelFinderReward, int bucketReward) {
                bucketsReward = bucketReward;
                pixelfinderReward = pixelFinderReward;
                setupRewardAnimation();
            }
        });
        AdsManager.getInstance().adsListener.registerVideoRewardListener(videoRewardListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so onTick and onFinish cannot reach views that no longer exist.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroyView();
    }

    private void setupLayout() {
        titleLabel = rootView.findViewById(R.id.rewarded_popup_title);
        messageLabel = rootView.findViewById(R.id.rewarded_popup_message);
        mainImageView = rootView.findViewById(R.id.rewarded_popup_headerImage);
        shadowImage = rootView.findViewById(R.id.rewarded_popup_shadow);
        titleLabel.setTextColor(getResources().getColor(AppInfo.popupColor()));

        setupPopupAnimation();
    }

    public void setListener(RewardedPopupEventListener listener) {
        this.listener = listener;
    }

    /**
     * The shadow scale starts together with the float, both 1000 ms reversing forever, so the
     * shadow narrows while the image rises and widens as it falls.
     */
    private void setupPopupAnimation() {
        final TranslateAnimation floatAnimation = getFloatAnimation();
        final ScaleAnimation scaleAnim = getShadowScaleAnimation();
        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shadowImage.startAnimation(scaleAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mainImageView.startAnimation(floatAnimation);
    }

    /**
     * Loads the composition from assets; when playback ends the listener is notified and the
     * fragment pops itself, so the animation's end is the normal exit after a reward.
     */
    private void setupRewardAnimation() {
        animationView = rootView.findViewById(R.id.rewarded_popup_rewardAnimation);
        animationView.setImageAssetsFolder("rewarded_popup");
        animationView.setAnimation("rewarded_popup.json");
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onRewardedAdFinished();
                }
                StackController.getInstance().pop();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Decodes four images and swaps them into the named image layers before playing; on an
     * IOException the trace is printed and any bitmap not yet decoded stays null.
     */
    private void showRewardAnimation() {
        String rewardIconPath = getRewardIconPath();
        String rewardTotalPath = getRewardTotalPath();
        AssetManager assetManager = getActivity().getAssets();
        Bitmap rewardImage = null;
        Bitmap rewardTotalImage = null;
        Bitmap brightBlurImage = null;
        Bitmap radialBlurImage = null;
        try {
            rewardImage = decodeAsset(assetManager, rewardIconPath);
            rewardTotalImage = decodeAsset(assetManager, rewardTotalPath);
            brightBlurImage = decodeAsset(assetManager, "rewarded_popup/brightBlur.png");
            radialBlurImage = decodeAsset(assetManager, "rewarded_popup/radialBlur.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        animationView.updateBitmap("imgConsumable", rewardImage);
        animationView.updateBitmap("imgTotal", rewardTotalImage);
        animationView.updateBitmap("image_2", brightBlurImage);
        animationView.updateBitmap("image_3", radialBlurImage);
        // Playback is handed to the main-thread executor rather than started directly from the
        // reward callback.
        AppExecutors.getInstance().mainThread().execute(() -> {
            animationView.playAnimation();
        });
    }

    /**
     * Try-with-resources closes the asset stream whether or not decoding succeeds.
     */
    private Bitmap decodeAsset(AssetManager assetManager, String path) throws IOException {
        try (InputStream stream = assetManager.open(path)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    private TranslateAnimation getFloatAnimation() {
        // Moves the view from its place up by 10% of its own height (0 to -0.1 relative to self),
        // and back.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
        animation.setDuration(1000);  // animation duration
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    private ScaleAnimation getShadowScaleAnimation() {
        // Narrows the shadow to 70% of its width around its center while its height stays
        // unchanged.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.7f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);  // animation duration
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    private ScaleAnimation getButtonScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        // Reverse with endless repeats makes a grow-and-shrink pulse every 2000 ms that keeps
        // looping.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Shows the countdown, starts a per-second timer and animates the circular progress down to
     * zero over the same span.
     */
    private void setupCountdown() {
        countdownHolder.setVisibility(View.VISIBLE);
        progressbar = rootView.findViewById(R.id.rewarded_popup_progressbar);
        countdownLabel = rootView.findViewById(R.id.rewarded_popup_countdown);
        countdownLabel.setText(String.valueOf(20));
        progressbar.setMax(countdownInitialValue);
        progressbar.setProgress(countdownInitialValue);
        scaleAnimationActivated = false;
        final ScaleAnimation anim = getButtonScaleAnimation();
        // If the pulse ends, a fresh pulse is started on the open button so it keeps pulsing.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openButton.startAnimation(getButtonScaleAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Ticks once a second for countdownInitialValue seconds; onFinish passes the remote config
        // flag to countdownButtonHandler.
        countdown = new CountDownTimer(countdownInitialValue * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before dividing, and the result is
                // floored: 3999 ms left shows 3.
                int seconds = (int) millisUntilFinished / 1000;
                countdownLabel.setText(String.valueOf(seconds));
                // With a 30 second countdown, the pulse starts on the tick that shows 3 and later
                // ticks skip this block.
                if (seconds <= 3 && !scaleAnimationActivated) {
                    scaleAnimationActivated = true;
                    openButton.startAnimation(anim);
                }
            }

            @Override
            public void onFinish() {
                countdownButtonHandler(ColoringRemoteConfig.getInstance().rewardedPopupCountdownDisableButton());
            }
        }.start();
        // Progress starts full at countdownInitialValue and animates to 0 over
        // countdownInitialValue * 1000 ms, e.g. 30 gives 30000 ms, matching the timer.
        progressbar.setProgressWithAnimation(0f, countdownInitialValue * 1000, false);
    }

    /**
     * When disabling, removes the click listener and restyles the open button as timed out; in
     * every case it cancels the timer and hides the countdown.
     */
    private void countdownButtonHandler(boolean disableButton) {
        if (disableButton) {
            Drawable background = getResources().getDrawable(AppInfo.disabledPopupBackground());
            openButton.setOnClickListener(null);
            openButton.setBackground(background);
            openButtonLabel.setText(R.string.rewarded_popup_time_out);
            videoIconImage.setVisibility(View.GONE);
        }
        if (countdown != null) {
            countdown.cancel();
        }
        countdownHolder.setVisibility(View.GONE);
    }

    private void setupButtons() {
        loseButton = rootView.findViewById(R.id.rewarded_popup_lose_button_holder);
        openButton = rootView.findViewById(R.id.rewarded_popup_open_button_holder);
        closeButton = rootView.findViewById(R.id.rewarded_popup_close_button_holder);
        countdownHolder = rootView.findViewById(R.id.rewarded_popup_countdown_holder);
        videoIconImage = rootView.findViewById(R.id.rewarded_popup_videoIcon);
        //Open Button
        Drawable background = getResources().getDrawable(AppInfo.popupButtonBackground());
        openButton.setBackground(background);
        openButtonLabel = rootView.findViewById(R.id.rewarded_popup_open_button);
        //Lose Button
        background = getResources().getDrawable(AppInfo.popupBorderedButtonBackground());
        loseButton.setBackground(background);
        TextView closeButtonLabel = rootView.findViewById(R.id.rewarded_popup_lose_button);
        closeButtonLabel.setTextColor(getResources().getColor(AppInfo.popupColor()));

        // A value of 0 or less hides the countdown and leaves the open button active with no time
        // limit.
        countdownInitialValue = ColoringRemoteConfig.getInstance().rewardedPopupCountdownTime();
        if (countdownInitialValue > 0) {
            setupCountdown();
        } else {
            countdownHolder.setVisibility(View.INVISIBLE);
        }

        loseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedLose();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedLose();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedOpen();
            }
        });
    }

    /**
     * Shared by the lose button, the close button and back. Analytics is logged even when
     * detached; otherwise it cancels the timer, clears the pending reward in the manager, notifies
     * the listener and pops.
     */
    private void onClickedLose() {
        ColoringAnalytics.getInstance().rewardedPopupClose();
        if (getActivity() == null) {
            return;
        }
        if (countdown != null) {
            countdown.cancel();
        }
        RewardedPopupManager.getInstance().resetReward();
        if (listener != null) {
            listener.onLoseReward();
        }
        StackController.getInstance().pop();
    }

    /**
     * Only hides the popup instead of popping, so the fragment stays to receive the reward
     * callback and play the animation; cancelling the timer keeps onFinish from disabling the
     * button while the ad runs.
     */
    private void onClickedOpen() {
        if (getActivity() == null) {
            return;
        }
        popupLayout.setVisibility(View.INVISIBLE);
        if (rewardedViewModel != null) {
            rewardedViewModel.setShouldShowPopup(false);
        }
        if (countdown != null) {
            countdown.cancel();
        }
        // showVideoAd returning false means no ad was shown, which takes the same failure path as
        // a display error.
        if (!AdsManager.getInstance().showVideoAd("rewardedPopupVideoAd", true)) {
            failedToLoadRewardedAd();
        }
    }

    /**
     * Chooses the bucket icon whenever bucketsReward is positive, otherwise the finder icon.
     */
    private String getRewardIconPath() {
        if (bucketsReward > 0) {
            return AppInfo.rewardedPopupBucketIcon();
        } else {
            return AppInfo.rewardedPopupFinderIcon();
        }
    }

    /**
     * Builds the asset name from the amount: a reward of 5 gives "rewarded_popup/total5.png";
     * opening a name with no matching asset throws an IOException.
     */
    private String getRewardTotalPath() {
        int reward = pixelfinderReward > 0 ? pixelfinderReward : bucketsReward;
        return "rewarded_popup/total" + reward + ".png";
    }

    /**
     * The toast is posted to the main looper with the context captured now; the pop runs whether
     * or not a context was found.
     */
    private void failedToLoadRewardedAd() {
        Context context = getContext();
        if (context != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.no_ads_available_text, Toast.LENGTH_LONG).show();
                }
            });
        }
        StackController.getInstance().pop();
    }
}
