/*
 * Starting state of banner refresh. A swap attempt acts only on CACHE_SUCCESS: with an ad cached
 * on the banner it defers to doSwap, otherwise it logs a display failure and moves to SwapFailed.
 * A cache attempt covers all three events without an else, so a new event value would stop this
 * from compiling.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction

object InitialState : RefreshBannerStatus() {

    override fun tryToPerformSwap(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        when (bannerEvent) {
            BannerRotationEvent.CACHE_SUCCESS -> {
                return if (banner.hasAdCached()) {
                    bannerRotationService.doSwap(banner, bannerPreloadTransaction, this)
                } else {
                    bannerRotationService.doLogDisplayFailed(bannerPreloadTransaction)
                    SwapFailed
                }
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
    ): RefreshBannerStatus {
        when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> {
                // The state returned by doCache is discarded, so the machine stays in InitialState
                // until a cache result arrives.
                bannerRotationService.doCache(
                    banner,
                    bannerPreloadTransaction,
                    count
                )
                return this
            }
            BannerRotationEvent.CACHE_SUCCESS -> {
                return ReadyToSwap
            }
            // A failed cache is logged and the refresh is restarted with the same count, keeping
            // this state.
            BannerRotationEvent.CACHE_FAILED -> {
                bannerRotationService.doLogDisplayFailed(bannerPreloadTransaction)
                bannerRotationService.doRestartRefresh(
                    banner,
                    bannerPreloadTransaction,
                    count
                )
                return this
            }
        }
    }

    override fun toString(): String {
        return "InitialState"
    }
}
