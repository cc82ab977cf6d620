/*
 * Hosts an AppLovin MAX banner inside the BannerView layout and turns the SDK's listener callbacks
 * into AdShowEvent items on an RxJava emitter. Ad views are cached per location in a companion
 * map. A later instance for the same location moves the existing view into itself instead of
 * loading a new one, then rebinds the listener to its own emitter. Loading and auto refresh start
 * in the constructor, while the size and load hooks from BannerView only log. Destroying completes
 * the emitter, and tears the view down only if this instance still holds it.
 */
package com.brirarix.libs.ads.adnets.applovinmediation

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.brirarix.ads.BannerSize
import com.brirarix.ads.BannerView
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.ObservableEmitter

class AppLovinMediationBanner : BannerView {
    private val log = Logger(this, LoggingPackage.AD_NET)

    companion object {
        // Shared by every instance in the process and keyed by location; an entry stays until the
        // instance holding its view is destroyed.
        var adViews: MutableMap<String, MaxAdView> = mutableMapOf()
    }

    private var currentLocation: String = ""
    private lateinit var showEmitter: ObservableEmitter<AdShowEvent>
    private var currentAdView: MaxAdView? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        location: String,
        placementId: String,
        showEmitter: ObservableEmitter<AdShowEvent>
    ) : this(context) {
        this.showEmitter = showEmitter
        currentLocation = location
        // A reused view is moved into this layout but not reloaded here. The listener is rebound
        // below, so its events reach this instance's emitter.
        currentAdView = adViews[location]
        if (currentAdView == null) {
            log.debug("AppLovinMediationBanner creating new banner", mapOf("type" to LogType.AD_NET))
            // The context must be an Activity here, or the cast throws.
            val adView = MaxAdView(placementId, context as Activity)
            adViews[location] = adView
            currentAdView = adView
            // The view is full width and fixed at 50 dp high, whatever size BannerView later
            // picks.
            addView(
                adView,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(context, 50)
                )
            )
            currentAdView?.loadAd()
            currentAdView?.startAutoRefresh()
        } else {
            (currentAdView?.parent as? ViewGroup)?.removeView(currentAdView)
            addView(
                currentAdView,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AppLovinSdkUtils.dpToPx(context, 50)
                )
            )
        }
        // The secondary constructor body runs after all property initializers, so the listener
        // below is already set; this replaces any listener the previous owner bound.
        currentAdView?.setListener(appLovinMediationListener)
    }

    override fun onSetBannerSize(bannerSize: BannerSize) {
        log.debug("onSetBannerSize", mapOf("type" to LogType.AD_NET))
    }

    override fun onLoadAd() {
        log.debug("onLoadAd (internal)", mapOf("type" to LogType.AD_NET))
    }

    override fun onDestroyAd() {
        log.debug("onDestroyAd", mapOf("type" to LogType.AD_NET))
        // This is false when a newer instance for the same location has taken the view, so this
        // one leaves the cached entry and the view alone.
        val ownsView = currentAdView?.parent === this
        // The entry is dropped from the map before the view is destroyed, so no later instance can
        // pick up a dead view.
        if (ownsView) adViews.remove(currentLocation)
        showEmitter.onComplete()
        if (ownsView) {
            currentAdView?.stopAutoRefresh()
            currentAdView?.destroy()
        }
    }

    private val appLovinMediationListener: MaxAdViewAdListener =
        object : MaxAdViewAdListener {
            private val log = Logger(this, LoggingPackage.AD_NET)
            override fun onAdLoadFailed(adUnitId: String, errorCode: Int) {
                log.debug("AppLovinMediationBanner onAdLoadFailed", mapOf("type" to LogType.AD_NET))
                // Reports the error with the SDK code appended, e.g. code 3 gives
                // "FailedToLoadBanner, Error: 3", then ends the stream.
                showEmitter.onNext(AdShowEvent.viewError("$FAILED_TO_LOAD_BANNER, Error: $errorCode"))
                showEmitter.onComplete()
            }

            override fun onAdClicked(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdClicked", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewClicked())
            }

            override fun onAdDisplayed(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdDisplayed", mapOf("type" to LogType.AD_NET))
            }

            override fun onAdExpanded(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdExpanded", mapOf("type" to LogType.AD_NET))
            }

            override fun onAdCollapsed(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdCollapsed", mapOf("type" to LogType.AD_NET))
            }

            override fun onAdLoaded(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdLoaded banner", mapOf("type" to LogType.AD_NET))
                // Each successful load emits a start event, and the stream stays open so later
                // clicks can still be reported.
                showEmitter.onNext(AdShowEvent.viewStarted())
            }

            override fun onAdHidden(ad: MaxAd) {
                log.debug("AppLovinMediationBanner onAdHidden", mapOf("type" to LogType.AD_NET))
            }

            override fun onAdDisplayFailed(ad: MaxAd, errorCode: Int) {
                log.debug("AppLovinMediationBanner onAdDisplayFailed", mapOf("type" to LogType.AD_NET))
                showEmitter.onNext(AdShowEvent.viewError("$FAILED_TO_DISPLAY_BANNER, Error: $errorCode"))
                showEmitter.onComplete()
            }
        }
}
