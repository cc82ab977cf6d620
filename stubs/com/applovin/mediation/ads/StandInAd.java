/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * What the three ad kinds share here: an ad loads when the SDK has started, on the main thread
 * as the SDK calls back; the shown ad is this stand-in's own ("stand-in" network, no revenue).
 */
class StandInAd implements MaxAd {
    final MaxAdFormat format;
    final String adUnitId;
    String placement;
    boolean ready;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    final Handler handler = new Handler(Looper.getMainLooper());

    StandInAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    void load() {
        handler.post(() -> {
            if (!AppLovinSdk.isInitialized()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new Error(-1, "SDK not initialized"));
                return;
            }
            ready = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    /** Shows the ad (a full-screen ad is closed at once here); the runnable runs while shown. */
    void show(String placement, Runnable whileShown) {
        this.placement = placement;
        if (!ready) {
            handler.post(() -> { if (listener != null) listener.onAdDisplayFailed(this, new Error(-23, "Ad not ready")); });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(this);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(this);
            if (whileShown != null) whileShown.run();
            if (listener != null) listener.onAdHidden(this);
        });
    }

    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getAdUnitId() { return adUnitId; }
    @Override public String getNetworkName() { return "stand-in"; }
    @Override public String getPlacement() { return placement; }
    @Override public String getNetworkPlacement() { return adUnitId; }
    @Override public double getRevenue() { return 0; }

    static class Error implements MaxError {
        private final int code;
        private final String message;
        Error(int code, String message) { this.code = code; this.message = message; }
        @Override public int getCode() { return code; }
        @Override public String getMessage() { return message; }
    }
}
