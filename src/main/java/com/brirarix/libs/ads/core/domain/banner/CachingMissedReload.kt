/*
 * Banner refresh state that reacts only to the outcome of caching. A swap attempt defers to the
 * rotation service's doSwap, passing this state, only on CACHE_SUCCESS. A cache attempt acts only
 * on CACHE_FAILED, and every other event is logged as misuse. Unhandled events keep this state,
 * and each method returns the next state.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerState

object CachingMissedReload : RefreshBannerStatus() {

    override fun tryToPerformSwap(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus {
        // TIME_TO_RELOAD only logs a warning and then falls through to return this, like any event
        // without a branch.
        when (bannerEvent) {
            BannerRotationEvent.TIME_TO_RELOAD -> log.warning(
                "tryToPerformSwap should not be called in CachingMissedReload state and TIME_TO_RELOAD event"
            )
            BannerRotationEvent.CACHE_SUCCESS -> return bannerRotationService.doSwap(
                banner,
                bannerPreloadTransaction,
                this
            )
        }

        return this
    }

    override fun tryToPerformCache(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus {
        when (bannerEvent) {
            // On failure, the display failure is logged and a rotation tagged Caching with the
            // same count is queued. Execution then leaves the when and returns the state from
            // doCache.
            BannerRotationEvent.CACHE_FAILED -> {
                bannerRotationService.doLogDisplayFailed(bannerPreloadTransaction)
                bannerRotationService.enqueueRotation(
                    banner,
                    bannerPreloadTransaction,
                    RefreshBannerState(Caching, count)
                )
            }
            else -> {
                log.warning(
                    "tryToPerformCache should not be called in CachingMissedReload " +
                        "state and not CACHE_FAILED event. Event: $bannerEvent"
                )
                return this
            }
        }
        return bannerRotationService.doCache(banner, bannerPreloadTransaction, count)
    }

    override fun toString(): String {
        return "CachingMissedReload"
    }
}
