/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final StandInAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new StandInAd(MaxAdFormat.INTERSTITIAL, adUnitId);
    }

    public void setListener(MaxAdListener listener) { ad.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { ad.revenueListener = listener; }
    public void loadAd() { ad.load(); }
    public boolean isReady() { return ad.ready; }
    public void showAd(String placement) { ad.show(placement, null); }
}
