/*
 * Backs the SDK's public entry points by forwarding each call to an injected service, adding only
 * logging and RxJava wiring of its own. Startup runs the Start stream on the io scheduler and
 * reports back on the Android main thread. Each fullscreen show builds a new DisplayFullscreenAd
 * from a factory lambda and subscribes to the Completable it returns. Both kinds of subscription
 * are handed to RxUtils.addToSubscriptions, and stop() calls RxUtils.disposeEverything after
 * stopping banner rotations. Errors from either kind of subscription are logged through
 * onSubscriptionError and never rethrown.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.actions.DisplayFullscreenAd
import com.brirarix.libs.ads.core.actions.Start
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.Waterfalls
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.banner.BannerRotationService
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.domain.policies.AdPoliciesRepository
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The two display parameters are factories, so every show call gets a freshly created
 * DisplayFullscreenAd. getAuction is called with an AdType and may return null.
 */
internal class AdsController (
        private val bannerRotationService: BannerRotationService,
        private val displayInterstitialAd: () -> DisplayFullscreenAd,
        private val displayVideoAd: () -> DisplayFullscreenAd,
        private val start: Start,
        private val sessionService: SessionService,
        private val regulationConsentService: RegulationConsentService,
        private val adListenersRepository: AdListenersRepository,
        private val adPolicyRepository: AdPoliciesRepository,
        private val analyticsRepository: AnalyticsRepository,
        private val waterfalls: Waterfalls,
        private val getAuction: GetAuction
) : BriraRixAdsSdk {

    private val log = Logger(this, LoggingPackage.CONTROLLER)

    /**
     * The consent and COPPA accessors keep no state here; reads and writes all go to
     * regulationConsentService.
     */
    override fun getGdprConsent(): GDPRConsent {
        return regulationConsentService.getGdprConsent()
    }

    override fun setGdprConsent(value: GDPRConsent) {
        return regulationConsentService.setGdprConsent(value)
    }

    override fun getCoppaStatus(): CoppaStatus {
        return regulationConsentService.getCoppaStatus()
    }

    override fun setCoppaStatus(value: CoppaStatus) {
        return regulationConsentService.setCoppaStatus(value)
    }

    /**
     * onInitialized may be null, and then a successful start is only visible through the absence
     * of an error log. On failure the callback is skipped and the throwable is logged instead.
     */
    override fun initialize(onInitialized: Runnable?) {
        // subscribeOn moves the startup work off the caller's thread, and observeOn makes the
        // success callback run on the main thread.
        RxUtils.addToSubscriptions(start()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onInitialized?.run()
                }, { throwable -> onSubscriptionError(throwable) })
        )
    }

    /**
     * Banner rotations are stopped before the tracked subscriptions are disposed.
     */
    override fun stop() {
        bannerRotationService.stopAllBannerRotations()
        RxUtils.disposeEverything()
    }

    override fun isRewardedReadyToShow(location: String): Boolean {
        log.debug("isRewardedReadyToShow", mapOf("type" to LogType.CONTROLLER, "location" to location))
        // Every source is queried, even when an earlier one already has a cached ad
        val waterfallHasCache = waterfalls.getRewardedWaterfall().hasCache()
        val fallbackHasCache = waterfalls.getFallbackRewardedWaterfall().hasCache()
        // A null auction for this type counts as having no cache.
        val auctionHasCache = getAuction(AdType.REWARDED_VIDEO)?.hasCache() ?: false
        // For example, waterfall false, fallback false and auction true gives true, because any
        // single cached source is enough.
        return waterfallHasCache || fallbackHasCache || auctionHasCache
    }

    override fun isInterstitialReadyToShow(location: String): Boolean {
        log.debug("isInterstitialReadyToShow", mapOf("type" to LogType.CONTROLLER, "location" to location))
        // Every source is queried, even when an earlier one already has a cached ad
        val waterfallHasCache = waterfalls.getInterstitialWaterfall().hasCache()
        val fallbackHasCache = waterfalls.getFallbackInterstitialWaterfall().hasCache()
        // As with rewarded, a missing interstitial auction is treated as false.
        val auctionHasCache = getAuction(AdType.INTERSTITIAL)?.hasCache() ?: false
        return waterfallHasCache || fallbackHasCache || auctionHasCache
    }

    override fun showInterstitial(location: String) {
        log.debug("showInterstitial", mapOf("type" to LogType.CONTROLLER, "location" to location))
        // invoke may return null, in which case safeSubscribe does nothing. No scheduler is set
        // here, so the subscription starts on the caller's thread.
        displayInterstitialAd().invoke(location).safeSubscribe()
    }

    override fun showRewarded(tag: String) {
        log.debug("showRewarded", mapOf("type" to LogType.CONTROLLER, "location" to tag))
        // The tag is logged under the "location" key, the same key the interstitial path uses.
        displayVideoAd().invoke(tag).safeSubscribe()
    }

    override fun showBanner(tag: String, bannerContainer: Banner) {
        log.debug("showBanner", mapOf("type" to LogType.CONTROLLER, "location" to tag))
        // Rotation is started with the tag and the object that bannerContainer.getBanner()
        // returns.
        bannerRotationService.startBannerRotation(tag, bannerContainer.getBanner())
    }

    override fun stopBanner(bannerContainer: Banner) {
        log.debug("stopBanner", mapOf("type" to LogType.CONTROLLER))
        // Only the object from getBanner() is passed on, so the tag used in showBanner plays no
        // part in stopping.
        bannerRotationService.stopBannerRotationForBanner(bannerContainer.getBanner())
    }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        return regulationConsentService.setUserCantGiveGDPRConsent(status)
    }

    /**
     * Listeners are only stored here; this class never calls them.
     */
    override fun addBannerListener(listener: BannerEventListener) {
        adListenersRepository.registerBannerAdListener(listener)
    }

    override fun addInterstitialListener(listener: InterstitialEventListener) {
        adListenersRepository.registerInterstitialAdListener(listener)
    }

    override fun addRewardedListener(listener: RewardedEventListener) {
        adListenersRepository.registerRewardedAdListener(listener)
    }

    override fun addAdPolicy(policy: AdPolicy) {
        adPolicyRepository.add(policy)
    }

    override fun addAnalytics(analytics: Analytics) {
        analyticsRepository.add(analytics)
    }

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
        sessionService.updateUserTypeProvider(userTypeProvider)
    }

    override fun updateCustomSegmentationTags(tags: Set<String>) {
        sessionService.updateCustomSegmentationTags(tags)
    }

    /**
     * A null id is passed to sessionService unchanged.
     */
    override fun updateCustomUserId(customUserId: String?) {
        sessionService.updateCustomUserId(customUserId)
    }

    /**
     * A null receiver is skipped without logging. A non-null Completable is subscribed with the
     * shared completion and error handlers, and its disposable is tracked so stop() can dispose
     * it.
     */
    private fun Completable?.safeSubscribe() {
        this?.let {
            RxUtils.addToSubscriptions(it.subscribe(::onSubscriptionComplete, ::onSubscriptionError))
        }
    }

    /**
     * Errors from both initialize and the display paths end up here, all tagged DISPLAY_ERROR.
     */
    private fun onSubscriptionError(throwable: Throwable) {
        log.error("Subscription error on controller", mapOf("type" to LogType.DISPLAY_ERROR), throwable)
    }

    /**
     * Only reached from safeSubscribe, because initialize passes its own success lambda.
     */
    private fun onSubscriptionComplete() {
        log.debug("Subscription complete on controller", mapOf("type" to LogType.INITIALIZATION))
    }
}
