/*
 * State reached from InitialState and SwapSucceed after a logged display failure. A swap attempt
 * here only logs a warning and keeps the state.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState

object SwapFailed : RefreshBannerStatus() {

    override fun tryToPerformSwap(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        log.warning("tryToPerformSwap should not be called in SwapFailed state")
        return this
    }

    override fun tryToPerformCache(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        // The event is never checked. Every cache attempt queues a rotation tagged Caching with
        // the same count, then returns the state that doCache yields.
        bannerRotationService.enqueueRotation(
            banner,
            bannerPreloadTransaction,
            RefreshBannerState(Caching, count)
        )
        return bannerRotationService.doCache(
            banner,
            bannerPreloadTransaction,
            count
        )
    }

    override fun toString(): String {
        return "SwapFailed"
    }
}
