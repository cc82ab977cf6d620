/*
 * Builds the ad library's startup as one Completable that starts consent handling, providers,
 * event listeners, auctions, waterfalls, the configuration reloader, banner rotation, recaching
 * and auction provider exclusion in a fixed order. Each step is subscribed only after the previous
 * one completes, so a failure stops the remaining steps.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.InitializeWaterfalls
import com.brirarix.libs.ads.core.domain.auctions.AuctionProvidersExclusionService
import com.brirarix.libs.ads.core.domain.auctions.InitializeAuctions
import com.brirarix.libs.ads.core.domain.banner.InitializeBannersRotationService
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.waterfalls.RecacheService
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable

internal class Start(
    val initializeWaterfalls: InitializeWaterfalls,
    val initializeAuctions: InitializeAuctions,
    val initializeProviders: InitializeProviders,
    val initializeConfigurationReloader: InitializeConfigurationReloader,
    val initializeEventListeners: InitializeEventListeners,
    val initializeBannersRotationService: InitializeBannersRotationService,
    private val reCacheService: RecacheService,
    private val regulationConsentService: RegulationConsentService,
    private val auctionProvidersExclusionService: AuctionProvidersExclusionService
) {
    private val log = Logger(this, LoggingPackage.SETUP)

    operator fun invoke(): Completable {
        // Nothing runs until the result is subscribed; the initializer invoke calls happen while
        // this chain is built, but the fromCallable start calls run only when their turn comes in
        // the sequence.
        return Completable.fromCallable { regulationConsentService.start() }
            .andThen(initializeProviders())
            .andThen(initializeEventListeners())
            .andThen(initializeAuctions())
            .andThen(initializeWaterfalls())
            .andThen(initializeConfigurationReloader())
            .andThen(initializeBannersRotationService())
            .andThen(Completable.fromCallable { reCacheService.start() })
            .andThen(Completable.fromCallable { auctionProvidersExclusionService.start() })
            .doOnError { e ->
                log.error(
                    "error on start initializers",
                    mapOf("type" to LogType.ANALYTICS_ERROR, "error" to e),
                    e
                )
            }
    }
}
