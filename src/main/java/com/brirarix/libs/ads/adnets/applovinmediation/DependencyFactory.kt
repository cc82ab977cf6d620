/*
 * Builds AppLovin SDK objects (settings, interstitial and rewarded ads) through instance methods,
 * so callers get them from one object they can swap out instead of calling the SDK directly.
 */
package com.brirarix.libs.ads.adnets.applovinmediation

import android.app.Activity
import android.content.Context
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings

class DependencyFactory {

    fun createAppLovinSdkSettings(context: Context): AppLovinSdkSettings {
        return AppLovinSdkSettings(context)
    }

    fun createMaxInterstitialAd(
        placementId: String,
        appLovinSdk: AppLovinSdk,
        activity: Activity
    ): MaxInterstitialAd {
        return MaxInterstitialAd(placementId, appLovinSdk, activity)
    }

    fun createMaxRewardedAd(
        placementId: String,
        appLovinSdk: AppLovinSdk,
        activity: Activity
    ): MaxRewardedAd {
        // Rewarded ads come from the SDK's getInstance factory, unlike interstitials, which are
        // constructed directly.
        return MaxRewardedAd.getInstance(placementId, appLovinSdk, activity)
    }

}
