/*
 * Runs a real-time-bidding auction for one ad type and caches the winning bid with its provider.
 * startCache builds an AuctionRoutine, and checkIfItShouldNotCache either answers at once
 * (disabled, already cached, or busy) or completes empty. Only when it completes empty does
 * executeCaching run: it requests a bid from exchangeService, saves it, and caches it through
 * doCacheWaterfallDefinition, retrying with a fresh context after a failure. The routine held in
 * routinesRepository is the shared state that getBidRequest, cacheBidOrFail and the retry handler
 * read, and every step posts tracking events to eventBus.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.brirarix.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.WaterfallDefinitionInformation
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.events.AuctionRequestEvent
import com.brirarix.libs.ads.core.domain.events.AuctionRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.AuctionRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.ExchangeDisabledEvent
import com.brirarix.libs.ads.core.domain.events.ExchangeEndpoints
import com.brirarix.libs.ads.core.domain.events.ExchangeLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.ExchangeLatencySuccessEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfo
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Bids are stored and read through the getBid, existsBid and saveBid use cases keyed by adType.
 * The providers map is the only way a bid's provider is resolved, so a bid whose provider is
 * absent from it fails in checkMissingProvider or cacheBidOrFail.
 */
class Auction(internal val adType: AdType,
              internal val adsConfig: AdsConfig,
              internal val exchangeService: ExchangeService,
              private val deviceInfoService: DeviceInfoService,
              private val providers: Map<String, RealTimeBiddingProviderService>,
              private val timer: Timer,
              private val doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
              private val sessionService: SessionService,
              private val regulationConsentService: RegulationConsentService,
              private val uuidGenerator: UUIDGenerator,
              private val eventBus: EventBus,
              private val waterfall: Waterfall,
              private val policyComplianceService: PolicyComplianceService,
              private val expirationManagerFactory: AuctionExpirationManagerFactory =
                        AuctionExpirationManagerFactory(Schedulers.computation(), timer),
              internal val routinesRepository: AuctionRoutinesRepository,
              private val providersExclusionService: AuctionProvidersExclusionService,
              private val getBid: GetBid,
              private val existsBid: ExistsBid,
              internal val saveBid: SaveBid
) {

    /**
     * Holds the emitter of a pending waitForBid until notifyGotBannerBid completes it. Only one is
     * kept: a later waitForBid replaces it, and the earlier Completable then ends only through its
     * timeout.
     */
    private var bannerBidEmitter: CompletableEmitter? = null

    /**
     * Every use goes through ?., so nothing happens while it is null. createExpirationManager
     * builds a manager but does not assign it here.
     */
    internal var expirationManager: AuctionExpirationManager? = null
    internal val log: Logger = Logger(this, LoggingPackage.EXCHANGE)
    /**
     * Set only in checkIfItShouldNotCache when it lets caching go ahead, and cleared after
     * executeCaching terminates or is disposed, so at most one auction runs at a time for this instance.
     */
    private val isAuctionRunning = AtomicBoolean(false)

    /**
     * Every cache check and waterfall-definition method reads the bid through this call, so they
     * all see whatever saveBid last stored for this adType.
     */
    internal fun getBid(): Bid? = getBid.invoke(adType)

    /**
     * The routine is put in the repository only once checkIfItShouldNotCache lets caching go ahead,
     * because getBidRequest and cacheBidOrFail look it up by adType. The retry count always comes
     * from the banners config, whatever the adType.
     */
    fun startCache(source: CacheExecutionSource): Single<AdCacheResult> =
            Single.fromCallable {
                // Each call gets a new routine id and a new context with its own id and start
                // timestamp. The exchange events later measure latency from that timestamp.
                val routine = AuctionRoutine(
                    id = uuidGenerator.next(),
                    source = source,
                    cacheContext = createContext(waterfall)
                )
                    .addExcludedProviderIfExists()
                // The start event is sent before any check, so a rejected routine still produces
                // one. Each rejection path in checkIfItShouldNotCache then sends the matching
                // finished event.
                trackAuctionRoutineStart(routine)
                return@fromCallable routine
            }
                .flatMap { routine ->
                    checkIfItShouldNotCache(routine)
                            .switchIfEmpty(Single.defer {
                                // Single.defer holds back both the put and executeCaching until
                                // the Maybe completes empty, so a rejected routine never replaces
                                // the stored one. The put must come first because getBidRequest
                                // reads the routine with getOrError.
                                routinesRepository.put(routine)
                                // With maxCacheRetryTimes = 2, the caching chain can run three
                                // times: one first attempt plus two retries.
                                executeCaching(adsConfig.mediaTypes.bannersConfig.maxCacheRetryTimes.toLong())
                            })
                }

    /**
     * Emits a finished result when the auction must not run and completes empty when it may run.
     * The checks run in this order: configuration reasons, then a still-valid cached bid, then the
     * running flag.
     */
    internal fun checkIfItShouldNotCache(routine: AuctionRoutine): Maybe<AdCacheResult> {
        return Maybe.create { emitter ->
            val reasonForNotRunningAuction = getReasonForNotRunningAuction(routine)
            if (reasonForNotRunningAuction != null) {
                // A rejection becomes AdCacheResultProviderFail with the reason as its message,
                // and the routine is reported as notFilled with that same reason.
                emitter.onSuccess(logAndSendExchangeDisabledEvent(routine, reasonForNotRunningAuction))
                trackAuctionRoutineFinished(routine, WaterfallExecutionResult.notFilled, reasonForNotRunningAuction)
                return@create
            }

            // A stored bid is reused only if it is still valid at the current time and its
            // provider still reports a cache for this adType. Otherwise the method goes on toward
            // a new auction.
            val bid = getBid()?.takeIf { isCachedAndValid(it) }
            if (bid != null) {
                log.debug("Bid is still valid", mapOf(
                    "type" to LogType.EXCHANGE,
                    "bid.adType" to bid.adType,
                    "bid.auctionId" to bid.auctionId,
                    "bid.placementId" to bid.placementId,
                    "bid.providerId" to bid.providerId,
                    "bid.waterfallPosition" to bid.waterfallPosition
                ))
                // A valid cached bid counts as success: an ALREADY_CACHED exchange-disabled event
                // and a filled finished event are sent, and no exchange request is made.
                trackExchangeDisabledEvent(routine, ExchangeDisabledReason.ALREADY_CACHED.reason)
                emitter.onSuccess(AdCacheResultSuccess())
                trackAuctionRoutineFinished(routine, WaterfallExecutionResult.filled)
                return@create
            }

            // The lock is taken last, so the early exits above never leave it set. Once it is
            // taken, only executeCaching's doFinally releases it.
            if (!isAuctionRunning.compareAndSet(false, true)) {
                // A second caller does not wait for the running auction. It gets a failure result
                // at once and is reported as notFilled.
                val reason = "Auction for $adType is already running"
                emitter.onSuccess(logAndSendExchangeDisabledEvent(routine, reason))
                trackAuctionRoutineFinished(routine, WaterfallExecutionResult.notFilled, reason)
                return@create
            }

            // Completing empty is the signal that triggers switchIfEmpty in startCache, which
            // stores the routine and starts executeCaching.
            emitter.onComplete()
        }
    }

    /**
     * Returns the first matching reason, or null when none applies, so only the first failing
     * check is reported. A blank trackingId includes the empty string that createContext uses when
     * the waterfall has no tracking id.
     */
    private fun getReasonForNotRunningAuction(routine: AuctionRoutine): String? {
        if (routine.cacheContext.trackingId.isBlank()) {
            return "TrackingId is empty for $adType"
        }

        if (isRtbDisabled()) {
            return "RTB configuration is set to inactive"
        }

        val policyCompliance = policyComplianceService.adsEnabled(adType)
        if (policyCompliance is ShowAdPolicyReject) {
            // The rejection text is the policy's own display-failed reason, not a message built
            // here.
            return policyCompliance.displayFailedReason.reason
        }

        if (!adsConfig.realTimeBiddingConfiguration.hasPlacements(adType)) {
            log.debug(
                "found no RTB placement for $adType",
                mapOf("type" to LogType.EXCHANGE, "adType" to adType)
            )
            return DisplayFailedReason.NO_RTB_PLACEMENTS_FOR_AD_TYPE.reason
        }

        return null
    }

    /**
     * Does nothing to the bid when none is stored, but the expiration manager is still told, if it
     * is set.
     */
    fun markBidAsShown() {
        getBid()?.isShown = true
        expirationManager?.auctionWasShown()
    }

    /**
     * Completes at once when RTB is off or a bid already exists. Otherwise it parks its emitter
     * until notifyGotBannerBid runs, and fails with a timeout after
     * bannersConfig.auctionWaitTimeoutInMilliseconds.
     */
    fun waitForBid(): Completable =
            Completable.create { emitter ->
                if (isRTBEnabled() && !existsBid.invoke(adType)) {
                    bannerBidEmitter = emitter
                } else {
                    emitter.onComplete()
                }
            }.timeout(adsConfig.mediaTypes.bannersConfig
                .auctionWaitTimeoutInMilliseconds, TimeUnit.MILLISECONDS)

    /**
     * Returns null when there is no valid cached bid or when the bid's provider is not in the
     * providers map.
     */
    fun getCacheWaterfallDefinition(): RealTimeBiddingWaterfallDefinition? =
            getCachedBid()
                    ?.let { cachedBid ->
                        cachedBid.getRtbProviderFrom(providers)
                                ?.let { cachedBid.toWaterfallDefinition(it) }
                    }

    /**
     * Unlike getCacheWaterfallDefinition, this uses the stored bid without checking validity. A
     * missing provider makes check throw IllegalStateException instead of returning null.
     */
    fun getBannerRtbWaterfallDefinition(): RealTimeBiddingWaterfallDefinition? =
            getBid()?.let {
                val providerService = it.getRtbProviderFrom(providers)

                check(providerService != null) {
                    "realTimeBiddingProviderService ${getBid()?.providerId} not found"
                }

                it.toWaterfallDefinition(providerService)
            }

    /**
     * The steps run in this order: request a bid, confirm its provider, save it, cache it, release
     * banner waiters and start expiration. The first onErrorResumeNext prepares the stored routine
     * for the next attempt and rethrows. retry then resubscribes the whole chain, including a new
     * exchange request, and the last onErrorResumeNext turns the final error into a result.
     */
    internal fun executeCaching(retryTimes: Long): Single<AdCacheResult> =
            getBidRequest()
                    .switchIfEmpty(Single.error(Throwable("No Bid available")))
                    .flatMap { bid ->
                        checkMissingProvider(bid)
                                .map { checkedBid ->
                                    saveBid(checkedBid)
                                    // The bid is saved before caching is tried, so a bid whose
                                    // provider then fails to cache is still the stored bid.
                                    return@map checkedBid
                                }
                                .flatMap { cacheBidOrFail(it) }
                                .doOnSuccess { notifyGotBannerBid() }
                                .map { cacheResult -> Pair(cacheResult, bid) }
                    }
                    .doOnSuccess {
                        // The expiration manager receives the TTL of the bid won in this attempt,
                        // taken from the pair built above.
                        expirationManager?.auctionFinishedCaching(it.second.ttlInMillis)
                    }
                    .map { it.first }
                    .onErrorResumeNext(Function<Throwable, SingleSource<AdCacheResult>> { error ->
                        val routine = routinesRepository.getOrError(adType)
                            .let { routine ->
                                when (error) {
                                    is RTBProviderFailedToCache -> routine.addFailingProvider(error.providerId)
                                    else -> routine
                                }
                            }
                        // Example with retryTimes = 2: after the first failure, 0 + 1 ≤ 2; after
                        // the second, 1 + 1 ≤ 2; after the third, 2 + 1 > 2. In the last case the
                        // routine, including any failing provider just added, is not stored,
                        // because no further attempt follows.
                        if ((routine.retryAttempt + 1) <= retryTimes) {
                            routine
                                .updateCacheContext(createContext(waterfall))
                                .incrementAttempt()
                                .apply {
                                    routinesRepository.put(this)
                                }
                        }
                        // The error is rethrown so that retry sees it. The work above only
                        // prepares the routine that the next getBidRequest will read.
                        Single.error(error)
                    })
                    .retry(retryTimes)
                    .onErrorResumeNext(Function<Throwable, SingleSource<AdCacheResult>> {
                        // Banner waiters are released on final failure too, so they do not sit
                        // until their timeout.
                        notifyGotBannerBid()
                        Single.just(when (it) {
                            // RTBProviderFailedToCache should keep its cache result
                            is RTBProviderFailedToCache -> it.cacheResult
                            else -> AdCacheResultProviderFail(it.message
                                    ?: "Error caching provider")
                        })
                    })
                    .doFinally { isAuctionRunning.set(false) }

    /**
     * An error here skips saveBid. It is not an RTBProviderFailedToCache, so the retry handler
     * adds no failing provider for it.
     */
    internal fun checkMissingProvider(bid: Bid): Single<Bid> =
            Single.create { emitter ->
                if (!bid.hasProviderIn(providers)) {
                    emitter.onError(Throwable("Provider does not exists or is not imported"))
                } else {
                    emitter.onSuccess(bid)
                }
            }

    /**
     * Clearing the field after completing means a second notification, for example from the final
     * error handler after a success, does nothing.
     */
    internal fun notifyGotBannerBid() {
        bannerBidEmitter?.onComplete()
        bannerBidEmitter = null
    }

    /**
     * A non-success result from the provider is rethrown as RTBProviderFailedToCache carrying the
     * provider id and the original result. This lets the retry handler exclude that provider and
     * lets the final handler return that same result. The cache call is tagged with the stored
     * routine's context id and routine id.
     */
    internal fun cacheBidOrFail(bid: Bid): Single<AdCacheResult> =
            bid.getRtbProviderFrom(providers)
                    ?.let { bid.toWaterfallDefinition(it) }
                    ?.let { waterfallDefinition ->
                        val routine = routinesRepository.getOrError(adType)
                        // The bid's waterfallPosition is passed as the prebid position.
                        // lastProvider is always false and timeout is always 0 here.
                        doCacheWaterfallDefinition.invoke(WaterfallDefinitionInformation(
                            waterfallDefinition = waterfallDefinition,
                            lastProvider = false,
                            prebidPosition = bid.waterfallPosition,
                            timeout = 0,
                            trackingId = adsConfig.getTrackingId(adType),
                            segment = adsConfig.segments.getSegmentForAdType(adType)
                        ), routine.cacheContext.id, routine.id)
                                .map { cacheResult ->
                                    when (cacheResult) {
                                        is AdCacheResultSuccess -> cacheResult
                                        else -> throw RTBProviderFailedToCache(
                                                bid.providerId,
                                                cacheResult
                                        )
                                    }
                                }
                    }
            ?: throw RTBProviderFailedToCache(bid.providerId,
                    AdCacheResultProviderFail("realTimeBiddingProviderService ${bid.providerId} not found"))

    /**
     * Logs the reason, sends the exchange-disabled event, and returns the failure result that the
     * caller emits.
     */
    private fun logAndSendExchangeDisabledEvent(routine: AuctionRoutine, reason: String): AdCacheResult {
        log.debug(
            "exchange disabled",
            mapOf("type" to LogType.EXCHANGE, "reason" to reason)
        )
        trackExchangeDisabledEvent(routine, reason)
        return AdCacheResultProviderFail(reason)
    }

    /**
     * The routine is read only when device info arrives, so each retry uses the latest stored
     * context and failing providers. An error, a bid and an empty reply each send their own
     * exchange event. The empty reply uses a freshly generated id as its inner auction id.
     */
    private fun getBidRequest(): Maybe<Bid> =
            deviceInfoService.get()
                    .flatMapMaybe { deviceInfo ->
                        val routine = routinesRepository.getOrError(adType)
                        val bidRequest = createBidRequest(adType, routine.cacheContext.trackingId, deviceInfo,
                                routine.failingProviders)
                        trackAuctionRequestEvent(routine, bidRequest)
                        exchangeService.requestBid(bidRequest)
                                .doOnError { trackExchangeLatencyFailedEvent(routine, it) }
                                .doOnSuccess { trackExchangeSuccessWithBidEvent(routine, it) }
                                .doOnComplete { trackExchangeSuccessWithNoBidEvent(routine, uuidGenerator.next()) }
                                .map { createBid(it) }
                    }

    /**
     * The userId falls back to firstInstallId when the session has no custom user id.
     * failingProviders carries the providers excluded by earlier attempts or by the exclusion
     * service.
     */
    internal fun createBidRequest(adType: AdType,
                                  trackingId: String,
                                  deviceInfo: DeviceInfo,
                                  failingProviders: Set<String>): BidRequest =
            sessionService.get().let { sessionInfo ->
                BidRequest(trackingId = trackingId,
                        auction = BidRequestAuction(
                                adType = adType,
                                app = BidRequestAppConfig(
                                        publisherId = adsConfig.publisherId,
                                        applicationId = adsConfig.applicationId,
                                        sdkProvider = adsConfig.sdkProvider,
                                        sdkVersion = deviceInfo.sdkVersion
                                ),
                                user = BidRequestUserData(
                                        sessionId = sessionInfo.sessionId,
                                        firstInstallId = sessionInfo.firstInstallId,
                                        userType = sessionInfo.userType,
                                        muta = regulationConsentService.gdprConsent,
                                        coppaStatus = regulationConsentService.coppaStatus,
                                        userId = sessionInfo.customUserId ?: sessionInfo.firstInstallId
                                ),
                                device = BidRequestDeviceInfo(deviceInfo = deviceInfo),
                                providersData = adsConfig.getProvidersData(adType),
                                testMode = adsConfig.isTestModeActive,
                                segment = adsConfig.segments.getSegmentForAdType(adType).id,
                                failingProviders = failingProviders,
                                segmentationTags = sessionInfo.customSegmentationTags
                        )
                )
            }

    /**
     * providerId starts as null, and a missing waterfall trackingId becomes "", which
     * getReasonForNotRunningAuction then rejects as blank.
     */
    private fun createContext(waterfall: Waterfall): BidCacheContext =
        BidCacheContext(
            id = uuidGenerator.next(),
            timestamp = timer.currentTimeMillis(),
            providerId = null,
            adType = waterfall.adType,
            trackingId = waterfall.trackingId ?: ""
        )

    /**
     * Takes the tracking and context ids from the routine's context, and the size, type and
     * segment from the injected waterfall.
     */
    private fun trackAuctionRoutineStart(routine: AuctionRoutine) {
        eventBus.onNext(
            AuctionRoutineStartEvent(
                auctionId = routine.id,
                adType = adType,
                trackingId = routine.cacheContext.trackingId,
                cacheContextId = routine.cacheContext.id,
                waterfallSize = waterfall.size,
                type = waterfall.waterfallType(),
                executionSource = routine.source,
                segment = waterfall.segment
            )
        )
    }

    /**
     * reason is set only on rejection paths. The filled path and the other callers leave it null.
     */
    internal fun trackAuctionRoutineFinished(
        routine: AuctionRoutine,
        result: WaterfallExecutionResult,
        reason: String? = null
    ) {
        eventBus.onNext(
            AuctionRoutineFinishedEvent(
                auctionId = routine.id,
                adType = adType,
                trackingId = routine.cacheContext.trackingId,
                cacheContextId = routine.cacheContext.id,
                waterfallSize = waterfall.size,
                type = waterfall.waterfallType(),
                executionSource = routine.source,
                result = result,
                segment = waterfall.segment,
                reason = reason
            )
        )
    }

    /**
     * Reports the providers data and failing providers actually sent in the request, not
     * recomputed values.
     */
    internal fun trackAuctionRequestEvent(routine: AuctionRoutine, bidRequest: BidRequest) {
        eventBus.onNext(
            AuctionRequestEvent(
                auctionId = routine.id,
                adType = adType,
                trackingId = routine.cacheContext.trackingId,
                cacheContextId = routine.cacheContext.id,
                waterfallSize = waterfall.size,
                type = waterfall.waterfallType(),
                providersData = bidRequest.auction.providersData,
                executionSource = routine.source,
                failingProviders = bidRequest.auction.failingProviders,
                segment = waterfall.segment
            )
        )
    }

    /**
     * A missing placement only logs a warning; the event is still sent, with "" as the placement
     * id.
     */
    internal fun trackExchangeSuccessWithBidEvent(routine: AuctionRoutine, bidResponse: BidResponse) {
        val placementId = adsConfig.placementIdFor(bidResponse.providerId, adType) ?: ""
        if (placementId.isEmpty()) {
            log.warning(
                "no placement id in bid",
                mapOf(
                    "type" to LogType.EXCHANGE,
                    "provider" to bidResponse.providerId,
                    "adType" to bidResponse.adType,
                    "auctionId" to bidResponse.auctionId
                )
            )
        }
        eventBus.onNext(ExchangeLatencySuccessEvent(
            auctionId = routine.id,
            adType = adType,
            trackingId = routine.cacheContext.trackingId,
            cacheContextId = routine.cacheContext.id,
            waterfallSize = waterfall.size,
            provider = bidResponse.providerId,
            placementId = placementId,
            position = bidResponse.waterfallPosition,
            endpoint = ExchangeEndpoints.merge,
            latency = timer.currentTimeMillis() - routine.cacheContext.timestamp,
            type = waterfall.waterfallType(),
            innerAuctionId = bidResponse.auctionId,
            executionSource = routine.source,
            segment = waterfall.segment
        ))
    }

    /**
     * Unlike the with-bid event, trackingId comes from the waterfall rather than the routine
     * context, and fixed placeholders fill the provider, placement and position fields.
     */
    internal fun trackExchangeSuccessWithNoBidEvent(routine: AuctionRoutine, auctionId: String) {
        eventBus.onNext(ExchangeLatencySuccessEvent(
            auctionId = routine.id,
            adType = adType,
            trackingId = waterfall.trackingId ?: "",
            cacheContextId = routine.cacheContext.id,
            waterfallSize = waterfall.size,
            provider = "no_provider",
            placementId = "no_placement_id",
            position = 0,
            endpoint = ExchangeEndpoints.merge,
            latency = timer.currentTimeMillis() - routine.cacheContext.timestamp,
            type = waterfall.waterfallType(),
            innerAuctionId = auctionId,
            executionSource = routine.source,
            segment = waterfall.segment
        ))
    }

    /**
     * Latency here is measured up to the moment the exchange request fails.
     */
    internal fun trackExchangeLatencyFailedEvent(routine: AuctionRoutine, throwable: Throwable) {
        eventBus.onNext(
            ExchangeLatencyFailedEvent(
                auctionId = routine.id,
                adType = adType,
                trackingId = waterfall.trackingId ?: "",
                cacheContextId = routine.cacheContext.id,
                waterfallSize = waterfall.size,
                endpoint = ExchangeEndpoints.merge,
                error = throwable,
                latency = timer.currentTimeMillis() - routine.cacheContext.timestamp,
                type = waterfall.waterfallType(),
                executionSource = routine.source,
                segment = waterfall.segment
            )
        )
    }

    /**
     * Sent both for rejections, through logAndSendExchangeDisabledEvent, and for an already-cached
     * bid, whose reason is ALREADY_CACHED.
     */
    private fun trackExchangeDisabledEvent(routine: AuctionRoutine, reason: String) {
        eventBus.onNext(ExchangeDisabledEvent(
            auctionId = routine.id,
            adType = adType,
            trackingId = routine.cacheContext.trackingId,
            cacheContextId = routine.cacheContext.id,
            waterfallSize = waterfall.size,
            endpoint = ExchangeEndpoints.merge,
            reason = reason,
            type = waterfall.waterfallType(),
            executionSource = routine.source,
            segment = waterfall.segment
        ))
    }

    /**
     * expiryTime is set to the creation time, and the TTL is kept separately in ttlInMillis. A
     * provider with no configured placement for the adType gets "" as its placementId.
     */
    internal fun createBid(response: BidResponse): Bid =
            with(response) {
                Bid(
                    auctionId = auctionId,
                    adType = adType,
                    payload = payload,
                    mediaType = mediaType,
                    providerId = providerId,
                    placementId = adsConfig.placementIdFor(response.providerId, response.adType) ?: "",
                    waterfallPosition = waterfallPosition,
                    expiryTime = timer.currentTimeMillis(),
                    impressionPayload = impressionPayload,
                    ttlInMillis = response.getTtlFromBidResponse(),
                    rendererType = rendererType
                )
            }

    /**
     * Keeps only the providers whose map key the config has placements for, then drops any whose
     * getProviderData returns null for this adType.
     */
    private fun AdsConfig.getProvidersData(adType: AdType) =
            this@Auction.providers
                    .filterKeys { this.hasPlacements(it) }
                    .values
                    .mapNotNull { it.getProviderData(adType) }

    private fun isRtbDisabled() =
        adsConfig.isRtbDisabled

    /**
     * Unlike isRtbDisabled, this requires both a non-blank waterfall tracking id and an ACTIVE RTB
     * status. waitForBid is the only caller.
     */
    private fun isRTBEnabled() =
            waterfall.trackingId.isNullOrBlank().not()
                    && adsConfig.realTimeBiddingConfiguration.status == AdsStatus.ACTIVE

    /**
     * True only when a bid is stored, it is still valid now, and its provider still has a cache
     * for this adType.
     */
    fun hasCache(): Boolean = getBid()?.takeIf { isCachedAndValid(it) } != null

    private fun isCachedAndValid(bid: Bid) =
            bid.isValid(timer.currentTimeMillis())
                    && providerHasCache(bid)

    private fun providerHasCache(bid: Bid) = bid.getRtbProviderFrom(providers)?.hasBidCache(adType) ?: false

    /**
     * Returns the stored bid only when hasCache holds, so callers get null rather than an expired
     * or uncached bid.
     */
    fun getCachedBid(): Bid? = if (hasCache()) getBid() else null

    /**
     * Passes this auction and its event bus to the factory, which by default uses the computation
     * scheduler and this instance's timer.
     */
    internal fun createExpirationManager(): AuctionExpirationManager =
            expirationManagerFactory.create(this, this.eventBus)

    /**
     * Examples: "" or "0" or "-5" fall back to auctionExpirationInMilliseconds, and "30000" gives
     * 30000. Any other non-numeric text makes toLong throw NumberFormatException.
     */
    private fun BidResponse.getTtlFromBidResponse(): Long {
        val configTTL = adsConfig.realTimeBiddingConfiguration.auctionExpirationInMilliseconds
        return if (ttlInMillis == "" || ttlInMillis.toLong() <= 0) {
            configTTL
        } else {
            ttlInMillis.toLong()
        }
    }

    /**
     * A provider excluded for this adType is added as a failing provider from the very first bid
     * request; otherwise the routine is returned unchanged.
     */
    private fun AuctionRoutine.addExcludedProviderIfExists() =
        providersExclusionService.getExcludedProviderIfExists(adType)?.let {
            this.addFailingProvider(it)
        } ?: this
}
