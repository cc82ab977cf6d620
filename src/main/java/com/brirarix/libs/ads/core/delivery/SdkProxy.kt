/*
 * Stands in for the ad SDK until a real implementation is set, then forwards calls to it. Before
 * that, initialize starts loading through adsBuilder, and show, stop, consent and configuration
 * calls do nothing. Readiness checks answer false and the consent getters return UNKNOWN. Listener
 * registrations are the exception: they always go straight to the listener repository, so they are
 * kept whether or not an implementation exists.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SdkProxy(
        private val adsBuilder: AdsBuilder,
        private val externalListenersRepository: AdListenersRepository
) : BriraRixAdsSdk {

    /**
     * Null until setCurrentSdk is called; every forwarding method checks it, and nothing here
     * queues calls for later.
     */
    private var currentSdk: BriraRixAdsSdk? = null

    fun getCurrentSdk(): BriraRixAdsSdk? = currentSdk

    fun setCurrentSdk(currentSdk: BriraRixAdsSdk) {
        this.currentSdk = currentSdk
    }

    override fun initialize(onInitialized: Runnable?) {
        // With no implementation yet, loading runs on the io scheduler and onInitialized runs on
        // the main thread after it completes; on error the empty consumer drops the failure and
        // the callback never runs.
        if (currentSdk == null) {

            adsBuilder.loadProxyAndInitialize()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        onInitialized?.run()
                    }, Consumer<Throwable> {
                    }).addToSubscriptions()

        } else {
            // Once an implementation is set, initialization and the callback are both handed to
            // it.
            currentSdk!!.initialize(onInitialized)
        }
    }

    override fun showInterstitial(tag: String) {
        currentSdk?.showInterstitial(tag)
    }

    override fun showRewarded(tag: String) {
        currentSdk?.showRewarded(tag)
    }

    override fun showBanner(tag: String, bannerContainer: Banner) {
        currentSdk?.showBanner(tag, bannerContainer)
    }

    override fun stopBanner(bannerContainer: Banner) {
        currentSdk?.stopBanner(bannerContainer)
    }

    override fun stop() {
        currentSdk?.stop()
    }

    override fun isRewardedReadyToShow(location: String): Boolean =
            currentSdk?.isRewardedReadyToShow(location) ?: false

    override fun isInterstitialReadyToShow(location: String): Boolean =
            currentSdk?.isInterstitialReadyToShow(location) ?: false

    /**
     * A value set while no implementation exists is discarded, so the getter still reads UNKNOWN
     * afterwards.
     */
    override var gdprConsent: GDPRConsent
        get() = currentSdk?.gdprConsent ?: GDPRConsent.UNKNOWN
        set(value) {
            currentSdk?.gdprConsent = value
        }

    override var coppaStatus: CoppaStatus
        get() = currentSdk?.coppaStatus ?: CoppaStatus.UNKNOWN
        set(value) {
            currentSdk?.coppaStatus = value
        }

    override fun setUserCantGiveGDPRConsent(status: Boolean) {
        currentSdk?.setUserCantGiveGDPRConsent(status)
    }

    /**
     * Registers with the repository rather than the current implementation, so listeners added
     * before loading are kept.
     */
    override fun addBannerListener(listener: BannerEventListener) {
        externalListenersRepository.registerBannerAdListener(listener)
    }

    override fun addInterstitialListener(listener: InterstitialEventListener) {
        externalListenersRepository.registerInterstitialAdListener(listener)
    }

    override fun addRewardedListener(listener: RewardedEventListener) {
        externalListenersRepository.registerRewardedAdListener(listener)
    }

    /**
     * Policies, analytics and user data passed before an implementation is set are dropped, not
     * stored for later.
     */
    override fun addAdPolicy(policy: AdPolicy) {
        currentSdk?.addAdPolicy(policy)
    }

    override fun addAnalytics(analytics: Analytics) {
        currentSdk?.addAnalytics(analytics)
    }

    override fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
        currentSdk?.updateUserTypeProvider(userTypeProvider)
    }

    override fun updateCustomSegmentationTags(tags: Set<String>) {
        currentSdk?.updateCustomSegmentationTags(tags)
    }

    override fun updateCustomUserId(customUserId: String?) {
        currentSdk?.updateCustomUserId(customUserId)
    }

}
