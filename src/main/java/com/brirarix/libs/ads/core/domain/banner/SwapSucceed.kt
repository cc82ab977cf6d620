/*
 * State after a banner swap. A swap attempt on TIME_TO_RELOAD logs a display failure and moves to
 * SwapFailed, while other events keep the state. A cache attempt picks the next state from an
 * exhaustive when: a reload starts doCache and adopts its state, and a failed cache keeps this
 * state without logging.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.waterfallHasMAX

object SwapSucceed : RefreshBannerStatus() {

    override fun tryToPerformSwap(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> {
                bannerRotationService.doLogDisplayFailed(bannerPreloadTransaction)
                return SwapFailed
            }
            else -> return this
        }
    }

    override fun tryToPerformCache(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus =
        when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD ->
                bannerRotationService.doCache(
                    banner,
                    bannerPreloadTransaction,
                    count
                )
            BannerRotationEvent.CACHE_SUCCESS -> {
                // Order matters here. When waterfallHasMAX holds for the transaction, the state
                // stays even with no ad cached. Otherwise a missing cached ad triggers another
                // doCache, and only a cached ad yields ReadyToSwap.
                when {
                    waterfallHasMAX(bannerPreloadTransaction) -> this
                    !banner.hasAdCached() ->
                        bannerRotationService.doCache(
                            banner,
                            bannerPreloadTransaction,
                            count
                        )
                    else -> ReadyToSwap
                }
            }
            BannerRotationEvent.CACHE_FAILED -> {
                this
            }
        }

    override fun toString(): String {
        return "SwapSucceed"
    }
}
