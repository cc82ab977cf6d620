/*
 * Builds one auction per enabled ad type and starts caching each one when the library initialises.
 * createAuctions checks the config for rewarded video, interstitial and banner, in that order. It
 * builds each enabled auction from the services injected here and stores it through saveAuction.
 * It then reads every stored auction back with getAllAuctions. invoke streams that array, starts
 * each auction's cache with the initialization source and discards the single results, so callers
 * see only completion or an error.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfalls
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer

import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

open class InitializeAuctions constructor(
    private val deviceInfoService: DeviceInfoService,
    private val exchangeService: ExchangeService,
    private val adsConfig: AdsConfig,
    private val providers: Map<String, RealTimeBiddingProviderService>,
    private val timer: Timer,
    private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
    private val sessionService: SessionService,
    private val regulationConsentService: RegulationConsentService,
    private val uuidGenerator: UUIDGenerator,
    private val eventBus: EventBus,
    private val policyComplianceService: PolicyComplianceService,
    private val waterfalls: Waterfalls,
    private val auctionRoutinesRepository: AuctionRoutinesRepository,
    private val auctionProvidersExclusionService: AuctionProvidersExclusionService,
    private val saveAuction: SaveAuction,
    private val getAllAuctions: GetAllAuctions,
    private val getBid: GetBid,
    private val saveBid: SaveBid,
    private val existsBid: ExistsBid
) {

    /**
     * flatMapSingle subscribes to each auction's startCache without waiting for earlier ones to
     * finish. The completable ends only after every single succeeds, and an error from any of them
     * fails it.
     */
    operator fun invoke(): Completable =
        createAuctions()
            .toObservable()
            .flatMapSingle { it.startCache(CacheExecutionSource.initialization) }
            .flatMapCompletable { Completable.complete() }

    /**
     * Open and protected so a subclass can change which auctions are made. The array returned is
     * whatever getAllAuctions gives after the saves, not a list built in this method.
     */
    protected open fun createAuctions(): Array<Auction> {
        if (adsConfig.adTypeEnabled(AdType.REWARDED_VIDEO)) {
            saveAuction(
                AdType.REWARDED_VIDEO,
                createAuction(AdType.REWARDED_VIDEO)
            )
        }
        if (adsConfig.adTypeEnabled(AdType.INTERSTITIAL)) {
            saveAuction(
                AdType.INTERSTITIAL,
                createAuction(AdType.INTERSTITIAL)
            )
        }
        if (adsConfig.adTypeEnabled(AdType.BANNER)) {
            saveAuction(
                AdType.BANNER,
                createAuction(AdType.BANNER)
            )
        }
        return getAllAuctions()
    }

    /**
     * Every auction gets the same injected services. Only the ad type and its waterfall differ,
     * and the waterfall is looked up with false as the second argument.
     */
    private fun createAuction(adType: AdType): Auction =
        Auction(
            adType = adType,
            adsConfig = adsConfig,
            exchangeService = exchangeService,
            deviceInfoService = deviceInfoService,
            providers = providers,
            timer = timer,
            doCacheWaterfallDefinition = doCacheWaterfallDefinition,
            sessionService = sessionService,
            regulationConsentService = regulationConsentService,
            uuidGenerator = uuidGenerator,
            eventBus = eventBus,
            waterfall = waterfalls.getWaterfallFor(adType, false),
            policyComplianceService = policyComplianceService,
            auctionRoutinesRepository = auctionRoutinesRepository,
            auctionProvidersExclusionService = auctionProvidersExclusionService,
            getBid = getBid,
            existsBid = existsBid,
            saveBid = saveBid
        )
}
