/*
 * Base for the singleton banner refresh states. Each state reacts to a BannerRotationEvent on a
 * swap attempt or a cache attempt and returns the state to move to, often itself.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

/**
 * The possible state of a refresh process
 */
sealed class RefreshBannerStatus {

    /**
     * Each state gets a logger built from itself in the DISPLAY package.
     */
    protected var log = Logger(this, LoggingPackage.DISPLAY)

    abstract fun tryToPerformSwap(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent
    ): RefreshBannerStatus

    abstract fun tryToPerformCache(
        bannerRotationService: BannerRotationService,
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerEvent: BannerRotationEvent,
        count: Int
    ): RefreshBannerStatus
}
