/*
 * Manages AppLovin MAX banner, interstitial and rewarded ads as a process-wide singleton, created
 * by init and fetched by getInstance. The constructor decides when the SDK starts. PBN builds
 * start it at once. Other builds start it at once with a RAM check if remote config has loaded
 * before, or later from onUpdateFinished. SDK initialization sets areAdsInitialized and creates
 * the interstitial and rewarded ads, and both readiness checks return false until then. Show
 * methods gate ads on hard subscription, the first-session image limit, remote config switches and
 * a minimum interstitial interval. All three ad types report their callbacks to the shared
 * AdsListener.
 */
package com.oblalio.colorbynumberandroid.Ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.AudioManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.gdpr.GDPRHelper;
import com.eldatec.libs.gdpr.OnShouldAskForConsentListener;
import com.eldatec.libs.remoteconfig.UpdateListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jcodec.common.logging.Logger;

/**
 * Receives GDPR consent changes as a GDPRHelper listener and remote config update events as an
 * UpdateListener.
 */
public class AdsManager extends OnShouldAskForConsentListener implements UpdateListener {
    private static final String LOG_TAG = AdsManager.class.getSimpleName();

    public static final String CANVAS_LOCATION = "CanvasLocation";
    public static final String PAINTING_OPEN_LOCATION = "PaintingOpenLocation";
    public static final String MENU_LOCATION = "MenuLocation";
    public static final String PAINTING_LOCATION = "PaintingLocation";
    public static final String DEFAULT_VIDEO_TAG = "subscriptionOptions";
    public static final String ENTER_PAITING_TAG = "EnterPainting";
    public static final String ENTER_CANVAS_TAG = "EnterCanvas";
    public static final String EXIT_PAITING_TAG = "ExitPainting";
    public static final String EXIT_CANVAS_TAG = "ExitCanvas";
    public static final String EXIT_SHARE_TAG = "ExitShare";
    public static final String RESUME_PAINTING_TAG = "ResumePainting";

    /**
     * Set by init; getInstance throws until it is set.
     */
    public static AdsManager instance;
    private Activity activity;
    public AdsListener adsListener;

    /**
     * Epoch seconds of the last interstitial, shared across instances; it starts at 0 and is
     * written only by setTimePlayedLastInterstitial.
     */
    private static long timePlayedLastInterstitial;
    private MaxAdView maxBannerAd;
    private MaxInterstitialAd maxInterstitialAd;
    private MaxRewardedAd maxRewardedAd;
    private GDPRHelper gdprHelper;
    private Boolean INITIALIZED = false;

    /**
     * Local mapping of GDPRHelper.ConsentStatus; NOT_SET also covers any status the mapping does
     * not name.
     */
    private enum GDPRConsent {
        NOT_APPLICABLE,
        GRANTED,
        NOT_GRANTED,
        NOT_SET
    }

    /**
     * Becomes true only inside the SDK initialization callback, not when initializeSdk is called,
     * so ads count as unavailable until the SDK reports back.
     */
    private AtomicBoolean areAdsInitialized = new AtomicBoolean(false);

    /**
     * The listener is created before initializeAds can run, because the SDK callback and every ad
     * setup attach adsListener.
     */
    public AdsManager(final Activity pActivity) {
        Log.d("[AdsManager]", "init");

        activity = pActivity;
        final Context context = activity.getApplicationContext();
        adsListener = new AdsListener(context);

        gdprHelper = GDPRHelper.getInstance();
        if (gdprHelper != null) {
            gdprHelper.addListener(this);
        }

        if (!AppInfo.isPBN()) {
            // A positive timestamp means remote config values used by the RAM check are already
            // available, so initialization runs now with the check.
            if (EventManager.getInstance().lastTimeRemoteConfigUpdated() > 0) {
                Log.d("[AdsManager]", "init: remote config already loaded at least once.");
                initializeAds(true, context);
            } else {
                Log.d("[AdsManager]", "init: register remote config listener.");
                //Ads have to be initialized on UpdateFinished callback
                ColoringRemoteConfig.getInstance().addUpdateListener(this);
            }
        } else {
            // PBN builds neither wait for remote config nor apply the RAM check.
            initializeAds(false, context);
        }
    }

    /**
     * Double-checked creation: only the first call builds the manager, and later calls keep the
     * first activity.
     */
    public static void init(Activity pActivity){
        if(instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager(pActivity);
                }
            }
        }
    }

    public static AdsManager getInstance(){
        synchronized (AdsManager.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    //
    // MAX BANNER AD
    //
    public enum BannerPlacement {
        libraryPlacement,
        canvasPlacement,
        atelierPlacement
    }

    /**
     * Builds the banner; the adaptive height comes from the SDK in dp and is converted to pixels,
     * so 50 dp on a density-2 screen becomes 100 px.
     */
    public void setupBanner() {
        Context context = activity.getApplicationContext();
        maxBannerAd = new MaxAdView(context.getString(R.string.maxBannerAdUnitId), context);
        maxBannerAd.setListener(adsListener);
        maxBannerAd.setRevenueListener(adsListener);

        int bannerAdHeight = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        maxBannerAd.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerAdHeight));
        maxBannerAd.setExtraParameter("adaptive_banner", "true");
        maxBannerAd.setLocalExtraParameter("adaptive_banner_width", FrameLayout.LayoutParams.MATCH_PARENT);
        maxBannerAd.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        maxBannerAd.loadAd();
    }

    /**
     * Moves the single shared banner into viewGroup, creating it on first use; it is detached from
     * its previous parent first because an Android view that has a parent cannot be added to
     * another one.
     */
    public void addBannerAdToView(String placement, ViewGroup viewGroup) {
        if(maxBannerAd == null)
            setupBanner();

        ViewGroup oldParent = (ViewGroup) maxBannerAd.getParent();

        removeBannerAdFromView(oldParent);

        // Restarts auto refresh, which stopBannerAutoRefresh may have paused.
        maxBannerAd.startAutoRefresh();
        maxBannerAd.setPlacement(placement);

        viewGroup.addView(maxBannerAd);

    }

    public void removeBannerAdFromView(ViewGroup oldParent) {
        if(oldParent == null)
            return;

        oldParent.removeView(maxBannerAd);
    }

    /**
     * Requires a prior setupBanner or addBannerAdToView, since maxBannerAd is created only there.
     */
    public void startBannerAutoRefresh() {
        maxBannerAd.startAutoRefresh();
    }

    public void stopBannerAutoRefresh() {
        maxBannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        maxBannerAd.stopAutoRefresh();
    }

    /**
     * Hard subscribers and first-session players still under the image limit get no banner;
     * otherwise each placement follows its own remote config switch.
     */
    public boolean shouldShowBanner(BannerPlacement placement) {
        if(ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            return false;
        } else if (!shouldShowAdsFirstSessionImageLimit()) {
            return false;
        } else {
            switch (placement) {
                case libraryPlacement:
                    return ColoringRemoteConfig.getInstance().isBannerMainMenuEnabled();
                case canvasPlacement:
                    return ColoringRemoteConfig.getInstance().isBannerCanvasEnabled();
                case atelierPlacement:
                    return ColoringRemoteConfig.getInstance().isBannerPaintingEnabled();
                default:
                    return false;
            }
        }
    }

    //
    // MAX INTERSTITIAL AD
    //
    private void setupInterstitial() {
        // Creates and loads the interstitial once; later calls keep the existing instance.
        if (maxInterstitialAd!= null) {
            return;
        }

        Context context = activity.getApplicationContext();

        maxInterstitialAd = new MaxInterstitialAd(context.getString(R.string.maxInterstitialAdUnitId), activity);
        adsListener.setInstertitialAd(maxInterstitialAd);
        maxInterstitialAd.setListener(adsListener);
        maxInterstitialAd.setRevenueListener(adsListener);
        maxInterstitialAd.loadAd();
    }

    /**
     * Readiness without the subscription and first-session checks; it also creates the
     * interstitial if the SDK callback has not.
     */
    private boolean interstitialReadyToShow() {
        if (!areAdsInitialized.get()) {
            Log.d(LOG_TAG, "[AdsMananger] error: interstitialReadyToShow: ads are not initialized");
            return false;
        }

        setupInterstitial();
        return maxInterstitialAd.isReady();
    }

    public boolean isInterstitialReadyToShow() {
        return shouldShowAdsFirstSessionImageLimit() && interstitialReadyToShow();
    }

    /**
     * Returns true only when an ad was actually shown.
     */
    public boolean showInterstitial(String adTag) {
        if (ColoringBilling.getInstance().isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber)) {
            return false;
        }

        // When not ready, reports the missed opportunity and requests a load so a later call may
        // succeed.
        if (!isInterstitialReadyToShow()) {
            adsListener.onNotReady(AdsListener.AdType.INTERSTITIAL.getAdType(), adTag);
            adsListener.loadAd(AdsListener.AdType.INTERSTITIAL.getAdType());
            return false;
        }

        // Throttle: with the last interstitial at 1000 s and a 60 s interval, calls before 1060 s
        // return false. Because the timestamp starts at 0, the first interstitial passes for any
        // interval below the current epoch seconds.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long intersitialIntervalSeconds = ColoringRemoteConfig.getInstance().get_minTimeInSecondsBetweenInterstitials();
        if (currentTimeSeconds < (timePlayedLastInterstitial + intersitialIntervalSeconds)) {
            return false;
        }


        ColoringAnalytics.getInstance().opportunityInterstitial(adTag);
        adsListener.onViewOpportunity(adTag, true);
        maxInterstitialAd.showAd(adTag);
        AudioManager.getInstance().stopMusic();
        return true;
    }

    /**
     * Records the current time in epoch seconds for the interval check in showInterstitial.
     */
    public static void setTimePlayedLastInterstitial() {
        timePlayedLastInterstitial = System.currentTimeMillis() / 1000;
    }

    //
    // MAX REWARDED VIDEO AD
    //
    private void setupRewarded() {
        if (maxRewardedAd != null)
            return;

        maxRewardedAd = MaxRewardedAd.getInstance(activity.getApplicationContext().getString(R.string.maxRewardedAdUnitId), activity);
        adsListener.setRewardedAd(maxRewardedAd);
        maxRewardedAd.setListener(adsListener);
        maxRewardedAd.setRevenueListener(adsListener);
        maxRewardedAd.loadAd();
    }

    /**
     * Like the interstitial check, this returns false until the SDK callback has run, and it
     * creates the rewarded ad on first use.
     */
    public boolean isVideoReadyToShow() {
        if (!areAdsInitialized.get()) {
            Log.d(LOG_TAG, "[AdsMananger] error: isVideoReadyToShow: ads are not initialized");
            return false;
        }

        setupRewarded();
        return maxRewardedAd.isReady();
    }

    /**
     * Returns true when a reward was granted or an ad was shown. The analytics opportunity and
     * listener notification happen before any readiness check, so they fire even when nothing is
     * shown.
     */
    public boolean showVideoAd(final String adTag, final boolean allowInterstitialFallback) {

        ColoringAnalytics.getInstance().opportunityVideo(adTag, allowInterstitialFallback);

        adsListener.onViewOpportunity(adTag, false);

        // With the test cheat on, the reward listener is called right away and no ad is shown.
        if (ColoringRemoteConfig.getInstance().testRewardLogicCheatEnabled()) {
            VideoRewardListener rewardListener = adsListener.getRewardListener();
            if (rewardListener != null) {
                rewardListener.reward(AppInfo.currentApp == AppInfo.app.PBN ? "" : adTag);
            }
            return true;
        }

        if (!isVideoReadyToShow()) {
            adsListener.onNotReady(AdsListener.AdType.REWARDED_VIDEO.getAdType(), adTag);
            adsListener.loadAd(AdsListener.AdType.REWARDED_VIDEO.getAdType());

            // The fallback needs the config switch, a loaded interstitial, and showInterstitial
            // passing its own subscription, first-session and interval checks.
            if (ColoringRemoteConfig.getInstance().useInterstitialAsRewardFallback() && interstitialReadyToShow()
                    && showInterstitial(adTag)) {
                // The reward listener is looked up when the 2000 ms delay ends, so a listener
                // registered or replaced in the meantime is the one rewarded. The reward is
                // scheduled only when showInterstitial showed an ad.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    VideoRewardListener rewardListener = adsListener.getRewardListener();
                    if (rewardListener != null) {
                        rewardListener.reward(adTag);
                    }
                }, 2000);
                ColoringAnalytics.getInstance().usedInterstitialAsRewardedFallback();
                return true;
            }

            return false;
        }

        maxRewardedAd.showAd(adTag);
        return true;
    }


    // GDPR Change
    @Override
    public void gdprConsentStatusUpdated(GDPRHelper.ConsentStatus status) {
        // Consent changes that arrive before the SDK is initialized are not applied here.
        if (areAdsInitialized.get()) {
            GDPRConsent consented = getGdprConsentStatus(status);
            // Only NOT_GRANTED sets consent to false; granted, not applicable and unset statuses
            // all set it to true.
            switch (consented) {
                case GRANTED:
                case NOT_APPLICABLE:
                case NOT_SET:
                    AppLovinPrivacySettings.setHasUserConsent(true, activity.getApplicationContext());
                    break;
                default:
                    AppLovinPrivacySettings.setHasUserConsent(false, activity.getApplicationContext());
                    break;
            }
        }
    }

    /**
     * Statuses other than the three named ones fall through to NOT_SET.
     */
    private GDPRConsent getGdprConsentStatus(GDPRHelper.ConsentStatus status) {
        GDPRConsent consented = GDPRConsent.NOT_SET;
        switch (status) {
            case NotApplicable:
                consented = GDPRConsent.NOT_APPLICABLE;
                break;
            case Granted:
                consented = GDPRConsent.GRANTED;
                break;
            case NotGranted:
                consented = GDPRConsent.NOT_GRANTED;
                break;
            default:
                break;
        }
        return consented;
    }

    @Override
    public void shouldAskForConsentUpdated(boolean shouldAskForConsent) {
        Logger.debug("shouldAskForConsentUpdated: " + shouldAskForConsent);
    }

    /**
     * Allows ads outside the first session, or within it once enough images are painted: with a
     * limit of 3, 2 painted images return false and 3 return true.
     */
    public boolean shouldShowAdsFirstSessionImageLimit() {
        int paintedImages = EventManager.getInstance().getPaintedImagesCount();
        int paintedImageLimit = ColoringRemoteConfig.getInstance().getFirstSessionImageLimit();
        return !EventManager.getInstance().isFirstSession() || paintedImages >= paintedImageLimit;
    }

    @Override
    public void onUpdateUnnecessary() {
    }

    @Override
    public void onUpdateStarted() {
    }

    @Override
    public void onUpdateFinished() {
        initializeAds(true, activity.getApplicationContext());
    }

    @Override
    public void onUpdateFailed() {
    }

    /**
     * Holds the class lock so concurrent calls do not interleave the RAM check and SDK setup. A
     * failed RAM check returns before SDK setup, leaving areAdsInitialized false so both readiness
     * checks keep returning false.
     */
    private void initializeAds(boolean isTargetRamConsidered, final Context context) {
        synchronized (AdsManager.class) {
            long totalMemory = 0L;
            String loggingPrefix = "[AdsManager]";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21 ads are never blocked by the RAM check.
                ColoringAnalytics.getInstance().ramCheckUnavailable();
                Log.d(loggingPrefix, "Remote config updateFinished: RAM check unavailable.");
            } else if (isTargetRamConsidered) {
                totalMemory = getDeviceMemorySize();
                long minimumRamForAds = ColoringRemoteConfig.getInstance().minimumRamForAds();
                // A negative minimum disables the check; with a 2048 MB minimum, 1536 MB of total
                // memory blocks ads and 3072 MB allows them.
                boolean ramLargeEnough = minimumRamForAds < 0 || totalMemory >= minimumRamForAds;

                if (!ramLargeEnough) {
                    Log.d(loggingPrefix, "Remote config updateFinished: not enough RAM for ads.");
                    ColoringAnalytics.getInstance().adsBlockedByRam(totalMemory);
                    return;
                }
            }
            Log.d(loggingPrefix, "Remote config updateFinished: init AdsManager.");
            // totalMemory is still 0 here when the RAM check was skipped.
            ColoringAnalytics.getInstance().adsAllowedByRam(totalMemory);

            // The flag is set only when the SDK callback runs, so until then a second call repeats
            // this setup, and afterwards it is skipped.
            if (!areAdsInitialized.get()) {
                AppLovinSdk.getInstance(context).setMediationProvider("max");
                AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
                AppLovinSdk.getInstance(context).setUserIdentifier(AnalyticsInfoRetriever.getFirstInstallId(context));

                AppLovinSdk.initializeSdk(context, configuration -> {
                    areAdsInitialized.set(true);
                    Logger.info("Ads SDK Initialized");
                    Log.d(LOG_TAG, "Ads SDK Initialized");
                    // Both full-screen ads are created and start loading as soon as the SDK is
                    // ready, before any show request.
                    setupInterstitial();
                    setupRewarded();
                });
            }
        }
    }

    private long getDeviceMemorySize() {
        ActivityManager actManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // Converts bytes to MiB, the unit compared with minimumRamForAds: 3221225472 bytes gives
        // 3072.
        long totalMemory = memInfo.totalMem / 1048576L;
        Log.d("[ram-memory-size]", "" + totalMemory);
        return totalMemory;
    }

    /**
     * True when no reward listener is registered with the shared AdsListener.
     */
    public boolean hasToRegisterVideoListener() {
        return adsListener.getRewardListener() == null;
    }

    public AdsListener getAdsListener() {
        return adsListener;
    }
}
