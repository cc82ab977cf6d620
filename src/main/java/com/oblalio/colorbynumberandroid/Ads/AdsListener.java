/*
 * Receives AppLovin MAX callbacks for banner, interstitial and rewarded ads, turns each into an
 * analytics event and keeps the full-screen formats loaded. Interstitial callbacks are also
 * forwarded to an optional, weakly held MaxAdListener, and rewards go to a weakly held
 * VideoRewardListener. After an ad is hidden or fails to display, it reloads at once. A failed
 * load is retried with an exponential backoff whose counter resets on the next successful load.
 * setInstertitialAd and setRewardedAd must be called before any reload can happen, because every
 * reload path skips a null ad object.
 */
package com.oblalio.colorbynumberandroid.Ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.oblalio.colorbynumberandroid.Adjust.UAAnalyticsManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Utils.NotNullMap;
import com.eldatec.libs.analytics.AnalyticsManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdsListener implements MaxAdViewAdListener, MaxAdListener, MaxRewardedAdListener, MaxAdRevenueListener{

    /**
     * These ad objects are reloaded by loadAd and loadAdDelayed; they stay null until the setters
     * run.
     */
    MaxInterstitialAd _interstitial;
    MaxRewardedAd _rewarded;
    /**
     * Counts consecutive interstitial load failures since the last success and drives the backoff
     * delay in loadAdDelayed.
     */
    int retryAttemptInterstitial;
    private static final String LOG_TAG = "AdsListener";
    /**
     * Fetched once, when this object is created, from the ColoringAnalytics singleton.
     */
    AnalyticsManager analyticsManager = ColoringAnalytics.getInstance().getAnalyticsManager();

    /**
     * Held weakly so this object does not keep the registered listeners alive; a collected
     * referent reads as null and the forward is skipped.
     */
    WeakReference<MaxAdListener> interstitialListener;
    WeakReference<VideoRewardListener> videoRewardListener;
    /**
     * Used to resolve ad unit ids from string resources when a callback carries no MaxAd.
     */
    Context _context;

    public AdsListener( Context context ){
        _context = context;
    }

    /**
     * Rewarded counterpart of retryAttemptInterstitial.
     */
    int retryAttempRewarded = 0;

    public void registerVideoRewardListener(VideoRewardListener listener){
        videoRewardListener = new WeakReference<>(listener);
    }

    public void registerInterstitialListener(MaxAdListener listener){
        interstitialListener = new WeakReference<>(listener);
    }

    public void setInstertitialAd(MaxInterstitialAd interstitial){
        _interstitial = interstitial;
    }

    public void setRewardedAd(MaxRewardedAd rewarded){
        _rewarded = rewarded;
    }

    /**
     * Every analytics event sent from this class gets an sdkVersion parameter of the form "Max-"
     * followed by the AppLovin SDK version.
     */
    private void complementAdEventParameters(final NotNullMap eventParameters) {
        String mediatorVersion = "Max-" + AppLovinSdk.VERSION;
        eventParameters.put(AdsEventParams.SDK_VERSION.getAdEventParams(), mediatorVersion);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        String adType = parseAdType(ad);
        // A successful load ends any failure streak for that format, so the next failure starts
        // the backoff again at 2 seconds.
        resetRetryAttemptCount(adType);
        if( adType.equals( AdType.INTERSTITIAL.getAdType() ) ){
            // Only interstitial events reach the registered MaxAdListener; banner and rewarded
            // loads go to analytics alone.
            MaxAdListener listener = getInterstitialListener();
            if( listener != null ) {
                listener.onAdLoaded(ad);
            }
        }
        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put( AdsEventParams.AD_TYPE.getAdEventParams(), adType);
        adEventParameters.put(AdsEventParams.PLACAMENT.getAdEventParams(), ad.getPlacement() );
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent(AdsEventType.CACHE_SUCCESS.getAdEvent(), adEventParameters);
        Log.d(LOG_TAG, "onAdLoaded " + adEventParameters);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Only interstitials count as seen here. Rewarded ads are counted in onUserRewarded when
        // the reward is granted, and banners are never counted.
        if( parseAdType(ad).equals( AdType.INTERSTITIAL.getAdType() ) ) {
            onAdsSeen();
            MaxAdListener listener = getInterstitialListener();
            if( listener != null ) {
                listener.onAdDisplayed(ad);
            }
        }
        Log.d(LOG_TAG, "onAdDisplayed ");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        String adType = parseAdType(ad);
        if( adType.equals( AdType.INTERSTITIAL.getAdType() ) ) {
            MaxAdListener listener = getInterstitialListener();
            if( listener != null ) {
                listener.onAdHidden(ad);
            }
        }
        // Loads the next ad as soon as the current one closes; for a banner, loadAd does nothing.
        loadAd(adType);
        Log.d(LOG_TAG, "onAdHidden ");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        String adType = parseAdType(ad);
        if( adType.equals( AdType.INTERSTITIAL.getAdType() ) ){
            MaxAdListener listener = getInterstitialListener();
            if( listener != null ) {
                listener.onAdClicked(ad);
            }
        }
        // Clicks are reported for every format with their placement, not only for interstitials.
        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put(AdsEventParams.AD_TYPE.getAdEventParams(), adType );
        adEventParameters.put(AdsEventParams.PLACAMENT.getAdEventParams(), ad.getPlacement() );
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent( AdsEventType.VIEW_CLICK.getAdEvent(), adEventParameters );
        Log.d(LOG_TAG, "onAdClicked " + adEventParameters);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // No MaxAd is available here, so the format comes from matching the ad unit id against the
        // three configured ids.
        NotNullMap adEventParameters = new NotNullMap();
        // Stays empty when the context is null or the id matches none. In that case no listener is
        // called, no retry is scheduled and the event goes out with an empty type.
        String adType = "";
        if( _context != null){
            if( adUnitId.equals( _context.getString( R.string.maxBannerAdUnitId ) ) ){
                adType = AdType.BANNER.getAdType();
            }else if(adUnitId.equals( _context.getString( R.string.maxInterstitialAdUnitId ) ) ){
                adType = AdType.INTERSTITIAL.getAdType();
            }else if(adUnitId.equals( _context.getString( R.string.maxRewardedAdUnitId ) ) ){
                adType = AdType.REWARDED_VIDEO.getAdType();
            }
        }
        if( adType.equals( AdType.INTERSTITIAL.getAdType() ) ) {
            MaxAdListener listener = getInterstitialListener();
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, maxError);
            }
        }
        // Retries after a growing delay instead of at once, so repeated failures are spaced out.
        loadAdDelayed(adType);

        adEventParameters.put(AdsEventParams.AD_TYPE.getAdEventParams(), adType);
        adEventParameters.put(AdsEventParams.ERROR.getAdEventParams(), maxError.getMessage() );
        complementAdEventParameters(adEventParameters);

        analyticsManager.sendEvent(AdsEventType.CACHE_FAIL.getAdEvent(), adEventParameters);
        Log.d(LOG_TAG, "onAdLoadFailed " + adEventParameters);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        String adType = parseAdType(ad);
        // A display failure reloads immediately, without backoff, and does so before the
        // interstitial listener hears of the failure.
        loadAd(adType);
        if( adType.equals( AdType.INTERSTITIAL.getAdType() ) ) {
            MaxAdListener listener = getInterstitialListener();
            if (listener != null) {
                listener.onAdDisplayFailed(ad, maxError);
            }
        }
        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put(AdsEventParams.AD_TYPE.getAdEventParams(), adType);
        adEventParameters.put(AdsEventParams.PLACAMENT.getAdEventParams(), ad.getPlacement());
        adEventParameters.put(AdsEventParams.ERROR.getAdEventParams(), maxError.getMessage());
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent(AdsEventType.DISPLAY_FAILED.getAdEvent(), adEventParameters);
        Log.d(LOG_TAG, "onAdDisplayFailed " + adEventParameters);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Log.d(LOG_TAG, "onAdExpanded " + ad.getPlacement());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.d(LOG_TAG, "onAdCollapsed " + ad.getPlacement());
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Fires for each paid impression and reports the view-start event with network, ad unit,
        // both placements and revenue. The revenue double is sent as its String.valueOf text and
        // also passed to the UA manager.
        String adType = parseAdType(ad);

        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put( AdsEventParams.AD_TYPE.getAdEventParams(), adType );
        adEventParameters.put( AdsEventParams.AD_NETWORK.getAdEventParams(), ad.getNetworkName() );
        adEventParameters.put( AdsEventParams.AD_UNIT.getAdEventParams(), ad.getAdUnitId() );
        adEventParameters.put( AdsEventParams.PLACAMENT.getAdEventParams(), ad.getPlacement() );
        adEventParameters.put( AdsEventParams.PROVIDER_PLACEMENT.getAdEventParams(), ad.getNetworkPlacement() );
        adEventParameters.put( AdsEventParams.REVENUE.getAdEventParams(), String.valueOf(ad.getRevenue()) );

        complementAdEventParameters( adEventParameters );
        analyticsManager.sendEvent( AdsEventType.VIEW_START.getAdEvent(), adEventParameters );
        UAAnalyticsManager.getInstance().sendAdsViewStart( ad.getRevenue() );

        if( adType.equals(AdType.INTERSTITIAL.getAdType()) ) {
            AdsManager.setTimePlayedLastInterstitial(); //Set the time that an interstitial ad was shown
        }
        Log.d(LOG_TAG, "onAdRevenuePaid " + adEventParameters);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        //VIEW_START is sent from onAdRevenuePaid
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Rewarded ads count as seen only once the reward is granted; the reward listener then
        // receives the placement name.
        onAdsSeen();
        VideoRewardListener listener = getRewardListener();
        if( listener != null ) {
            listener.reward( ad.getPlacement() );
        }

        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put( AdsEventParams.AD_TYPE.getAdEventParams(), parseAdType(ad) );
        adEventParameters.put( AdsEventParams.PLACAMENT.getAdEventParams(), ad.getPlacement() );
        adEventParameters.put( AdsEventParams.REWARD_NAME.getAdEventParams(), reward.getLabel() );
        adEventParameters.put( AdsEventParams.REWARD_AMOUNT.getAdEventParams(), String.valueOf(reward.getAmount()) );
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent( AdsEventType.VIEW_REWARD.getAdEvent(), adEventParameters );
        Log.d(LOG_TAG, "onUserRewarded " + adEventParameters);
    }

    /*
    This event should be fired when your app calls show() on an Ad, and another Ad will be shown immediately.
    */
    public void onViewOpportunity(String placement, boolean isInterstitial){
        // The ad unit id comes from resources and is left out when the context is null; the
        // placement is passed through as given.
        NotNullMap adEventParameters = new NotNullMap();
        if( isInterstitial ){
            adEventParameters.put( AdsEventParams.AD_TYPE.getAdEventParams(), AdType.INTERSTITIAL.getAdType() );
            if( _context != null )
                adEventParameters.put( AdsEventParams.AD_UNIT.getAdEventParams(), _context.getString( R.string.maxInterstitialAdUnitId ));
        }else{
            adEventParameters.put( AdsEventParams.AD_TYPE.getAdEventParams(), AdType.REWARDED_VIDEO.getAdType() );
            if( _context != null )
                adEventParameters.put( AdsEventParams.AD_UNIT.getAdEventParams(), _context.getString( R.string.maxRewardedAdUnitId ));
        }
        adEventParameters.put(AdsEventParams.PLACAMENT.getAdEventParams(), placement );
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent(AdsEventType.VIEW_OPPORTUNITY.getAdEvent(), adEventParameters );
    }

    /*
    This event should be fired when your app calls isReady on an Ad, and the Ad is not available to show.
    */
    public void onNotReady(String adType, String placement){
        NotNullMap adEventParameters = new NotNullMap();
        adEventParameters.put(AdsEventParams.AD_TYPE.getAdEventParams(), adType);
        adEventParameters.put( AdsEventParams.PLACAMENT.getAdEventParams(), placement );
        // Reuses the display-failed event with the fixed error "not-ready", which sets these apart
        // from SDK display failures that carry the SDK's message.
        adEventParameters.put(AdsEventParams.ERROR.getAdEventParams(), "not-ready");
        complementAdEventParameters(adEventParameters);
        analyticsManager.sendEvent(AdsEventType.DISPLAY_FAILED.getAdEvent(), adEventParameters);
    }

    //----------------------------------------
    //For INTERSTITIAL and REWARDED VIDEO ads, if they fail to download or fail to show,
    //loadAd is called to keep trying to load an ad.
    //----------------------------------------
    public void loadAd(String adType) {
        // Matching ignores case: parseAdType yields "rewardedVideo", which lowercases to
        // "rewardedvideo" and matches REWARDED_VIDEO. An empty or unknown type matches no branch
        // and does nothing.
        if (adType.toLowerCase(Locale.ROOT).equals(AdType.BANNER.getAdTypeLowerCase())) {
            //Nothing to do for BANNER Ad
        } else if (adType.toLowerCase(Locale.ROOT).equals(AdType.INTERSTITIAL.getAdTypeLowerCase())) {
            if (_interstitial != null)
                _interstitial.loadAd();
        } else if (adType.toLowerCase(Locale.ROOT).equals(AdType.REWARDED_VIDEO.getAdTypeLowerCase())) {
            if (_rewarded != null)
                _rewarded.loadAd();
        }
    }

    private void loadAdDelayed(String adType){
        if( adType.toLowerCase(Locale.ROOT).equals( AdType.BANNER.getAdTypeLowerCase() ) ){
            //Nothing to do for BANNER Ad
        }else if( adType.toLowerCase(Locale.ROOT).equals( AdType.INTERSTITIAL.getAdTypeLowerCase() ) ){
            // The delay is 2 to the power of the attempt count, capped at 6. Attempts 1, 2 and 3
            // wait 2, 4 and 8 seconds, and attempt 6 onward waits 64 seconds.
            retryAttemptInterstitial++;
            long delaySeconds = (long)Math.pow( 2, Math.min( 6, retryAttemptInterstitial) );
            long delayMillis = TimeUnit.SECONDS.toMillis( delaySeconds );
            // The Handler binds to the calling thread's Looper. The ad field is read only when the
            // delay expires, so a setter call made in between takes effect for the retry.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( _interstitial != null )
                        _interstitial.loadAd();
                }
            }, delayMillis);
        }else if( adType.toLowerCase(Locale.ROOT).equals( AdType.REWARDED_VIDEO.getAdTypeLowerCase() ) ){
            retryAttempRewarded++;
            long delaySeconds = (long)Math.pow( 2, Math.min( 6, retryAttempRewarded) );
            long delayMillis = TimeUnit.SECONDS.toMillis( delaySeconds );
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( _rewarded != null )
                        _rewarded.loadAd();
                }
            }, delayMillis);
        }

    }

    /**
     * Banner and unknown types have no counter and are ignored.
     */
    private void resetRetryAttemptCount(String adType){
        if( adType.toLowerCase(Locale.ROOT).equals( AdType.INTERSTITIAL.getAdTypeLowerCase() ) ){
            retryAttemptInterstitial = 0;
        }else if( adType.toLowerCase(Locale.ROOT).equals( AdType.REWARDED_VIDEO.getAdTypeLowerCase() ) ){
            retryAttempRewarded = 0;
        }
    }

    private void onAdsSeen(){
        // Each counted ad adds one to the event manager's tally and notifies the UA manager.
        EventManager.getInstance().incrementTimesSeenAds(1);
        UAAnalyticsManager.getInstance().onAdSeen();
    }

    private String parseAdType( MaxAd ad ){
        // Maps the MAX format label to this class's type names: "banner" and "leader" both count
        // as banner. Any other label gives an empty string, which the reload helpers ignore.
        String adType = ad.getFormat().getLabel().toLowerCase(Locale.ROOT);
        switch (adType) {
            case "banner":
            case "leader":
                return AdType.BANNER.getAdType();
            case "inter":
                return AdType.INTERSTITIAL.getAdType();
            case "rewarded":
                return AdType.REWARDED_VIDEO.getAdType();
            default:
                return "";
        }
    }

    public MaxAdListener getInterstitialListener(){
        // The catch covers a listener that was never registered, where the reference itself is
        // null; that case and a collected referent both return null.
        try {
            return interstitialListener.get();
        } catch(Exception e) {
            return null;
        }
    }

    public VideoRewardListener getRewardListener(){
        try {
            return videoRewardListener.get();
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * The description serves as the "type" parameter sent with analytics events and as the key for
     * reload decisions.
     */
    public enum AdType {
        REWARDED_VIDEO("rewardedVideo"),
        INTERSTITIAL("interstitial"),
        BANNER("banner");

        private final String description;

        AdType(final String description) {
            this.description = description;
        }

        public String getAdType() { return description; }

        public String getAdTypeLowerCase() { return description.toLowerCase(Locale.ROOT); }
    }

    public enum AdsEventType {
        CACHE_REQUEST("ads:cache-request"),
        CACHE_FAIL("ads:cache-fail"),
        CACHE_SUCCESS("ads:cache-success"),
        DISPLAY_FAILED("ads:display-failed"),
        VIEW_CLICK("ads:view-click"),
        VIEW_CLOSE("ads:view-close"),
        VIEW_REWARD("ads:view-reward"),
        VIEW_START("ads:view-start"),
        VIEW_OPPORTUNITY("ads:view-opportunity");

        private final String description;

        AdsEventType(final String description) {
            this.description = description;
        }

        public String getAdEvent() { return this.description; }
    }

    /**
     * These are the parameter keys for analytics events; AD_UNIT maps to provider_placement_id,
     * while PROVIDER_PLACEMENT maps to provider_placement.
     */
    public enum AdsEventParams {
        AB              ("ab"),
        AD_NETWORK      ("provider"),
        AD_TYPE         ("type"),
        AD_UNIT         ("provider_placement_id"),
        ADS_TIMESTAMP    ("adsTimestamp"),
        CONNECTION_TYPE ("connectionType"),
        COUNTRY         ("country"),
        ERROR           ("error"),
        LIFETIME_REVENUE("lifetimeRevenue"),
        IS_RTB          ("isRTB"),
        PLACAMENT       ("placement"),
        PROVIDER_PLACEMENT("provider_placement"),
        PRECISION       ("precision"),
        REVENUE         ("revenue"),
        REWARD_AMOUNT   ("rewardAmount"),
        REWARD_NAME     ("rewardName"),
        SDK_PROVIDER    ("sdkProvider"),
        SDK_VERSION     ("sdkVersion");

        private final String description;

        AdsEventParams(final String description) {
            this.description = description;
        }

        public String getAdEventParams() { return description; }
    }

}
