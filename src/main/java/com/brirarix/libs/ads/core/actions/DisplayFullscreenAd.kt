/*
 * Runs one fullscreen ad display opportunity for a cacheable waterfall and reports every step of
 * it on the event bus. invoke merges the cached entries into primary and fallback lists, tracks a
 * display opportunity, and tries the primary list and then the fallback list through
 * displayIfAdTypeEnabled. That method gates each list with canDisplay before doDisplay shows
 * entries one at a time until a view starts, a close arrives or a timeout fires. The opportunity
 * id, cache context and auction routine id are read once per invoke and passed to every tracking
 * call, so all events of one attempt share them. Real time bidding impressions are also reported
 * to the exchange in a fire-and-forget subscription.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.CacheableWaterfall
import com.brirarix.libs.ads.core.domain.InternetConnectionService
import com.brirarix.libs.ads.core.domain.RealTimeBiddingWaterfallDefinition
import com.brirarix.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.ImpressionType
import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.brirarix.libs.ads.core.domain.events.DisplayOpportunityEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.MissedOpportunityEvent
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.ViewEventContext
import com.brirarix.libs.ads.core.domain.events.WaterfallType
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheContext
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallResultRejected
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallResultSuccess
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.domain.waterfalls.MergedCachedEntries
import com.brirarix.libs.ads.core.domain.waterfalls.MergedEntry
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state of its own beyond the logger; all per-attempt data lives in the reactive
 * chain built by invoke. The auction is optional: when it is null, showing a real time bidding
 * entry skips marking the bid as shown but still proceeds.
 */
class DisplayFullscreenAd constructor(
  private val cacheableWaterfall: CacheableWaterfall,
  private val auction: Auction?,
  private val eventBus: EventBus,
  private val uuidGenerator: UUIDGenerator,
  private val timer: Timer,
  private val exchangeService: ExchangeService,
  private val getAdsConfig: GetAdsConfig,
  private val internetConnectionService: InternetConnectionService,
  private val sessionService: SessionService,
  private val deviceInfoService: DeviceInfoService,
  private val policyComplianceService: PolicyComplianceService,
  private val mergeWaterfallService: MergeWaterfallService,
  private val cacheRoutineStatusRepo: CacheRoutineStatusRepository,
  private val regulationConsentService: RegulationConsentService,
  private val auctionRoutinesRepository: AuctionRoutinesRepository,
  private val noAdAvailableService: NoAdAvailableService) {

  /**
   * Every log line from this class is tagged with the DISPLAY logging package.
   */
  private val logger = Logger(this, LoggingPackage.DISPLAY)

  /**
   * Processes the ad entries to display them in the waterfall.
   *
   * If merging the waterfall fails, the error is logged and the [Completable] fails with it.
   *
   * It will check in order each ad entry and try to display an ad; if it fails and there are more
   * ad entries it will check them in order. When nothing is shown, the fallback entries are tried.
   */
  operator fun invoke(location: String): Completable {
    // Merging runs lazily on subscription, so each subscriber of the returned Completable gets a
    // fresh merge of the current cache.
    return Single.fromCallable { mergeWaterfallService.mergeEntries(cacheableWaterfall.adType) }
        .map {
          if (it is MergeWaterfallResultRejected) {
            logger.error("error merging the waterfall", mapOf("type" to LogType.CACHE), it.error)
            // Throwing inside map turns the Single into an error, which flatMapCompletable
            // forwards, so no opportunity or missed-opportunity event is tracked for a rejected
            // merge.
            throw it.error
          }
          it
        }
        .flatMapCompletable { fromMergeWaterfallResult ->
          val context = cacheRoutineStatusRepo[cacheableWaterfall.adType, WaterfallType.primary]
          val lastVisitedPosition = context.theLastVisitedPosition
          val identifier = context.identifier
          // One opportunity id is generated per invoke and shared by the primary attempt, the
          // fallback attempt and every event they track.
          val opportunityId = uuidGenerator.next()
          // Rejected results were already thrown above, so the cast relies on the merge returning
          // only the rejected and success kinds.
          val success = fromMergeWaterfallResult as MergeWaterfallResultSuccess
          val auctionRoutineId = auctionRoutinesRepository[cacheableWaterfall.adType]?.id
          displayIfAdTypeEnabled(success.waterfallEntries, context, opportunityId, location, auctionRoutineId)
              .doOnSubscribe {
                // Tracked on subscription, before canDisplay runs, so the opportunity event always
                // precedes any display failed or view event of this attempt.
                trackDisplayOpportunity(
                    opportunityId = opportunityId,
                    waterfall = success.waterfallEntries.originalWaterfall,
                    location = location,
                    lastVisitedPosition = lastVisitedPosition,
                    cacheId = identifier,
                    cachedProviders = success.waterfallEntries.toEventAttribute(),
                    auctionRoutineId = auctionRoutineId
                )
              }
              .flatMap {
                // A true result means a view started from the primary entries, so the fallback is
                // not touched.
                if (it) Single.just(true)
                else {
                  // Try to display this cacheable waterfall fallback
                  displayIfAdTypeEnabled(
                      success.fallbackEntries,
                      context,
                      opportunityId,
                      location,
                      auctionRoutineId)
                }
              }
              .doOnSuccess { result ->
                if (!result) {
                  // Reached only when both the primary and the fallback attempts produced false;
                  // the event still describes the primary waterfall.
                  trackMissedOpportunity(
                      opportunityId = opportunityId,
                      location = location,
                      waterfall = success.waterfallEntries.originalWaterfall,
                      lastVisitedPositionInWaterfall = lastVisitedPosition,
                      cacheId = identifier,
                      cachedProviders = success.waterfallEntries.toEventAttribute(),
                      auctionRoutineId = auctionRoutineId
                  )
                }
              }.toCompletable()
        }
  }

  /**
   * Emits the opportunity event with no exchange impression payload; the ad type comes from the
   * cacheable waterfall rather than from the passed waterfall.
   */
  private fun trackDisplayOpportunity(
      opportunityId: String,
      waterfall: Waterfall,
      location: String,
      lastVisitedPosition: Int,
      cacheId: String?,
      cachedProviders: List<CachedProvider>,
      auctionRoutineId: String?
  ) {
    logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "ViewOpportunity"))
    val event = DisplayOpportunityEvent(
        adType = cacheableWaterfall.adType,
        opportunityId = opportunityId,
        trackingId = waterfall.trackingId,
        location = location,
        adTypeSize = waterfall.size,
        lastVisitedPositionInWaterfall = lastVisitedPosition,
        cacheId = cacheId,
        waterfallType = waterfall.waterfallType(),
        cachedProviders = cachedProviders,
        auctionRoutineId = auctionRoutineId,
        exchangeImpressionPayload = null,
        segmentId = waterfall.segment
    )
    eventBus.onNext(event)
  }

  /**
   * Emits the missed opportunity event; cacheEnabled is always true here because this class only
   * handles cached waterfalls.
   */
  private fun trackMissedOpportunity(
      opportunityId: String,
      location: String,
      waterfall: Waterfall,
      lastVisitedPositionInWaterfall: Int,
      cacheId: String?,
      cachedProviders: List<CachedProvider>,
      auctionRoutineId: String?
  ) {
    logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to "MissedOpportunity"))
    val event = MissedOpportunityEvent(
        adType = waterfall.adType,
        opportunityId = opportunityId,
        trackingId = waterfall.trackingId,
        location = location,
        adTypeSize = waterfall.size,
        lastVisitedPositionInWaterfall = lastVisitedPositionInWaterfall,
        cacheEnabled = true,
        cacheId = cacheId,
        waterfallType = waterfall.waterfallType(),
        cachedProviders = cachedProviders,
        auctionRoutineId = auctionRoutineId,
        segmentId = waterfall.segment
    )
    eventBus.onNext(event)
  }

  /**
   * Returns false without showing anything when canDisplay rejects the list; canDisplay has
   * already tracked the reason in that case.
   */
  private fun displayIfAdTypeEnabled(
      mergedCachedEntries: MergedCachedEntries,
      cacheContext: CacheContext,
      opportunityId: String,
      location: String,
      auctionRoutineId: String?): Single<Boolean> {
    // fromCallable defers the policy and emptiness checks until subscription, so the fallback list
    // is checked only if the primary attempt emits false.
    return Single
        .fromCallable {
          canDisplay(
              mergedCachedEntries,
              cacheContext,
              opportunityId,
              location,
              auctionRoutineId)
        }
        .flatMap {
          if (it) doDisplay(
              opportunityId,
              location,
              mergedCachedEntries,
              cacheContext,
              auctionRoutineId)
          else Single.just(false)
        }
  }

  /**
   * Returns true only when ads are enabled for the ad type, the list is not empty and no reason
   * for empty was recorded; every false path tracks exactly one display failed event.
   */
  private fun canDisplay(
      mergedCachedEntries: MergedCachedEntries,
      cacheContext: CacheContext,
      opportunityId: String,
      location: String,
      auctionRoutineId: String?): Boolean {
    // Check if ads are enabled
    val originalWaterfall = mergedCachedEntries.originalWaterfall
    // The policy check comes first, so a policy rejection wins over any cache or network reason.
    val showAdPolicyResult = policyComplianceService.adsEnabled(originalWaterfall.adType)
    if (showAdPolicyResult is ShowAdPolicyReject) {
      trackDisplayFailedEvent(
          reason = showAdPolicyResult.displayFailedReason,
          waterfall = originalWaterfall,
          opportunityId = opportunityId,
          location = location,
          cacheContext = cacheContext,
          cachedProviders = mergedCachedEntries.toEventAttribute(),
          auctionRoutineId = auctionRoutineId
      )
      return false
    }

    // A recorded reason for empty blocks display even when the list still has entries.
    val reasonsForEmpty = mergedCachedEntries.reasonForEmpty

    // Example: an empty list with no recorded reason, network available and RTB enabled yields
    // NO_AD_AVAILABLE, which trackDisplayFailedEvent may then turn into ALREADY_REQUESTED_AD.
    return if (mergedCachedEntries.isEmpty() || reasonsForEmpty != null) {
      val reason = when {
        // priority 1: If a reason was found filling the cache
        reasonsForEmpty != null && mergedCachedEntries.hasHigherPriorityThanNoInternetConnection() -> {
          reasonsForEmpty
        }
        // priority 2: If no internet connection
        !internetConnectionService.isNetworkAvailable() -> DisplayFailedReason.NO_INTERNET_CONNECTION
        // priority 3: If RTB is enabled
        getAdsConfig().isRtbEnabled -> DisplayFailedReason.NO_AD_AVAILABLE
        // priority 4: Otherwise the waterfall is empty
        else -> DisplayFailedReason.EMPTY_WATERFALL
      }

      // The whole list's cached providers are attached, so the event shows what the cache held
      // when display was refused.
      trackDisplayFailedEvent(
          reason = reason,
          waterfall = originalWaterfall,
          opportunityId = opportunityId,
          location = location,
          cacheContext = cacheContext,
          cachedProviders = mergedCachedEntries.toEventAttribute(),
          auctionRoutineId = auctionRoutineId
      )
      false
    } else true
  }

  /**
   * Delegates to the original waterfall entry; the returned observable's events drive the rest of
   * doDisplay.
   */
  private fun doShowAd(mergedEntry: MergedEntry, location: String): Observable<AdShowEvent> =
      mergedEntry.originalWaterfallEntry.show(location)

  /**
   * Emits true when any entry reached ViewStarted and false otherwise, after tracking a display
   * failed event. The stopwatch starts once for the whole list, so every latency is measured from
   * the start of this call, not from each entry.
   */
  private fun doDisplay(
      opportunityId: String,
      location: String,
      mergedCachedEntries: MergedCachedEntries,
      cacheContext: CacheContext,
      auctionRoutineId: String?): Single<Boolean> {
    val stopwatch = timer.createStopwatch().start()
    val cacheId = cacheContext.identifier
    // concatMap subscribes to an entry's show observable only after the previous one completes, so
    // entries are tried strictly in list order, one at a time.
    return mergedCachedEntries.entries
        .toObservable()
        .concatMap { mergedEntry ->
          val viewEventContext = ViewEventContext(
              waterfall = mergedCachedEntries.originalWaterfall,
              opportunityId = opportunityId,
              providerId = mergedEntry.originalWaterfallEntry.providerId,
              providerType = ProviderType.from(mergedEntry.originalWaterfallEntry.isRealTimeBidding),
              placementId = mergedEntry.originalWaterfallEntry.placementId,
              positionOnOriginalWaterfall = mergedEntry.positionOnOriginalWaterfall,
              auctionId = getAuctionId(mergedEntry),
              lastVisitedPosition = cacheContext.theLastVisitedPosition,
              location = location,
              cacheId = cacheId,
              auctionRoutineId = auctionRoutineId)
          // Stores this entry's context in the session before showing it; the show events below
          // read the context back from the session rather than from the local value.
          sessionService.updateLastViewRequestForAdType(
              mergedEntry.originalWaterfallEntry.adType,
              viewEventContext,
              timer.currentTimeMillis())
          // The request event is tracked on the bus only; it is not emitted into this stream, so
          // the collected list holds only events coming from show.
          trackViewEvent(AdShowEvent.viewRequest(), viewEventContext, stopwatch.elapsed(TimeUnit.MILLISECONDS))
          val isRtb = mergedEntry.originalWaterfallEntry.isRealTimeBidding
          if (isRtb) {
            // The bid is marked as shown before the ad is actually displayed.
            auction?.markBidAsShown()
          }
          // Mapping errors to a viewError event completes this entry normally, so concatMap moves
          // on to the next entry instead of failing the whole chain.
          doShowAd(mergedEntry, location)
              .onErrorReturn { AdShowEvent.viewError(it.message ?: it.javaClass.name) }
              .doOnNext { showEvent ->
                sessionService.get().adLastViewRequest[mergedEntry.originalWaterfallEntry.adType]?.viewEventContext?.let {
                  trackViewEvent(showEvent, it, stopwatch.elapsed(TimeUnit.MILLISECONDS))
                }
                // Real time bidding impressions are reported to the exchange
                if (isRtb && showEvent.adShowEventName == AdShowEventName.ViewStarted) {
                  // Only the ViewStarted event of a real time bidding entry triggers the exchange
                  // notification, so one started view sends one notification.
                  notifyImpression(mergedEntry, opportunityId)
                }
              }
        }
        .takeUntil(Observable.timer(getAdsConfig().maxWaitForViewClose(mergedCachedEntries.originalWaterfall.adType), TimeUnit.MILLISECONDS)
            .map { AdShowEvent.viewClosed() }
            .doOnNext {
              // Falls back to a placeholder context with unknown provider and position -1 when no
              // entry stored a request, so the timeout close is still tracked.
              val viewEventContext = sessionService.get().adLastViewRequest[mergedCachedEntries.originalWaterfall.adType]?.viewEventContext
                  ?: ViewEventContext(
                      waterfall = mergedCachedEntries.originalWaterfall,
                      opportunityId = opportunityId,
                      providerId = "unknown",
                      providerType = ProviderType.regular,
                      placementId = "unknown",
                      positionOnOriginalWaterfall = -1,
                      auctionId = "",
                      lastVisitedPosition = cacheContext.theLastVisitedPosition,
                      location = location,
                      cacheId = cacheId,
                      auctionRoutineId = auctionRoutineId)

              // The failure reason marks this close as caused by the timeout rather than by the ad
              // network.
              trackViewEvent(
                  AdShowEvent.viewClosed(),
                  viewEventContext,
                  stopwatch.elapsed(TimeUnit.MILLISECONDS),
                  "waitForViewCloseTimeout")
            })
        .takeWhile { adShowEvent -> adShowEvent.adShowEventName != AdShowEventName.ViewClosed }
        .toList()
        .filter { adShowEvents: List<AdShowEvent> ->
          !adShowEvents
              .map { it.adShowEventName == AdShowEventName.ViewStarted }
              .contains(true)
        }
        .flatMap { adShowEvents: List<AdShowEvent> ->
          // Reaching here means no view was started: track the failure and emit false so the
          // caller can try the fallback entries.
          Completable.fromCallable {
            // The cache context is logged to help tell which cache routine failed to show.
            logger.debug("error displaying ad for ${mergedCachedEntries.originalWaterfall.adType}",
                mapOf("type" to LogType.DISPLAY_ERROR, "context" to cacheContext))
            // A recorded reason for empty takes precedence over one inferred from the collected
            // events.
            trackDisplayFailedEvent(
                reason = mergedCachedEntries.reasonForEmpty ?: detectFailedReason(adShowEvents),
                waterfall = mergedCachedEntries.originalWaterfall,
                opportunityId = opportunityId,
                location = location,
                cacheContext = cacheContext,
                cachedProviders = mergedCachedEntries.toEventAttribute(),
                auctionRoutineId = auctionRoutineId
            )
          }.andThen(Maybe.just(false))
        }
        .doOnComplete { stopwatch.stop() }
        .toSingle(true)
  }

  /**
   * Emits the display failed event; NO_AD_AVAILABLE is the only reason that gets rewritten before
   * sending, and that rewrite can update state in the no-ad-available service.
   */
  private fun trackDisplayFailedEvent(
      reason: DisplayFailedReason,
      waterfall: Waterfall,
      opportunityId: String,
      location: String,
      cacheContext: CacheContext,
      cachedProviders: List<CachedProvider>,
      auctionRoutineId: String?) {
    logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY_ERROR, "event" to "DisplayFailed"))
    val finalReason = when (reason) {
      // Example: with RTB enabled and an empty list, canDisplay passes NO_AD_AVAILABLE; if the
      // service says not to mark it, the event carries ALREADY_REQUESTED_AD instead.
      DisplayFailedReason.NO_AD_AVAILABLE -> getReasonWhenNoAdAvailable(waterfall)
      else -> reason
    }
    // A missing tracking id is sent as an empty string; the config and time since the last
    // opportunity are read at the moment the event is built.
    val event = DisplayFailedEvent(
        adType = waterfall.adType,
        opportunityId = opportunityId,
        trackingId = waterfall.trackingId ?: "",
        location = location,
        adTypeSize = waterfall.size,
        waterfallType = waterfall.waterfallType(),
        reason = finalReason,
        lastVisitedPositionInWaterfall = cacheContext.theLastVisitedPosition,
        cacheId = cacheContext.identifier,
        cachedProviders = cachedProviders,
        auctionRoutineId = auctionRoutineId,
        segmentId = waterfall.segment,
        minTimeBetweenOpportunitiesInMilliseconds = getAdsConfig.invoke()
            .minTimeBetweenOpportunitiesInMilliseconds,
        lastTimeAdAvailableInMilliseconds = noAdAvailableService.getTimeSinceLastOpportunity(
            waterfall.adType, waterfall.isFallback())
    )
    eventBus.onNext(event)
  }

  /**
   * Asking and marking both use the ad type and whether the waterfall is a fallback, so primary
   * and fallback are tracked separately by the service.
   */
  private fun getReasonWhenNoAdAvailable(waterfall: Waterfall): DisplayFailedReason {
    return if (noAdAvailableService.shouldBeMarkedAsNoAdAvailable(waterfall.adType, waterfall.isFallback())) {
      // Marking happens only on the NO_AD_AVAILABLE path, so the service's record is updated just
      // when that reason is actually reported.
      noAdAvailableService.markNoAdAvailableOccurred(waterfall.adType, waterfall.isFallback())
      DisplayFailedReason.NO_AD_AVAILABLE
    } else {
      DisplayFailedReason.ALREADY_REQUESTED_AD
    }
  }

  /**
   * Emits one display event for a show event; failureReason is set only by the timeout close.
   */
  private fun trackViewEvent(
      adShowEvent: AdShowEvent,
      context: ViewEventContext,
      duration: Long,
      failureReason: String? = null) {
    logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to adShowEvent.adShowEventName))
    val type = context.waterfall.waterfallType()
    // The impression type depends on the provider's position compared with the last visited cache
    // position, so the same provider can be reported differently between cache states.
    val impressionType = ImpressionType
        .getImpressionType(
            waterfallType = type,
            providerType = context.providerType,
            providerPosition = context.positionOnOriginalWaterfall,
            lastVisitedPosition = context.lastVisitedPosition)
    val event = DisplayEvent(
        eventType = adShowEvent.adShowEventName,
        adType = context.waterfall.adType,
        waterfallType = type,
        opportunityId = context.opportunityId,
        trackingId = context.waterfall.trackingId,
        providerId = context.providerId,
        placementId = context.placementId,
        positionOnOriginalWaterfall = context.positionOnOriginalWaterfall,
        adTypeSize = context.waterfall.size,
        providerType = context.providerType,
        location = context.location,
        cacheId = context.cacheId,
        impressionType = impressionType,
        latencyInMilliseconds = duration,
        auctionId = context.auctionId,
        failureReason = failureReason,
        exchangeImpressionPayload = null,
        auctionRoutineId = context.auctionRoutineId,
        segmentId = context.waterfall.segment)
    eventBus.onNext(event)
  }

  /**
   * Only real time bidding entries carry an auction id; the cast assumes every such entry is a
   * RealTimeBiddingWaterfallDefinition, and regular entries get an empty string.
   */
  private fun getAuctionId(mergedEntry: MergedEntry) = if (mergedEntry.originalWaterfallEntry.isRealTimeBidding) {
    (mergedEntry.originalWaterfallEntry as RealTimeBiddingWaterfallDefinition).auctionId
  } else ""

  /**
   * Same rule as getAuctionId: the payload is read only from real time bidding entries, with an
   * empty string otherwise.
   */
  private fun getImpressionPayload(mergedEntry: MergedEntry) = if (mergedEntry.originalWaterfallEntry.isRealTimeBidding) {
    (mergedEntry.originalWaterfallEntry as RealTimeBiddingWaterfallDefinition).impressionPayload
  } else ""

  /**
   * Relies on AdShowEvent equality: when no collected event equals a view request, a lost
   * connection is reported first, then a missing ad; otherwise the reason depends on the ad type.
   */
  private fun detectFailedReason(events: List<AdShowEvent>) =
      when {
        !events.contains(AdShowEvent.viewRequest()) && !internetConnectionService.isNetworkAvailable()
        -> DisplayFailedReason.NO_INTERNET_CONNECTION
        !events.contains(AdShowEvent.viewRequest())
        -> DisplayFailedReason.NO_AD_AVAILABLE
        else -> when (cacheableWaterfall.adType) {
          AdType.BANNER -> DisplayFailedReason.UNKNOWN_REASON
          AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_ADNET_ERROR
          AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_ADNET_ERROR
        }
      }

  /**
   * The device info call runs first; session and config are then read inside it, so the request
   * reflects their values at send time.
   */
  private fun notifyImpression(mergedEntry: MergedEntry, opportunityId: String) {
    val completable = deviceInfoService.get()
        .flatMapCompletable {
          val sessionData = sessionService.get()
          val config = getAdsConfig()
          exchangeService.notifyImpression(
              NotificationRequest(
                  auctionId = getAuctionId(mergedEntry),
                  publisherId = config.publisherId,
                  applicationId = config.applicationId,
                  sdkProvider = config.sdkProvider,
                  sdkVersion = it.sdkVersion,
                  platform = Platform.Android,
                  providerId = mergedEntry.originalWaterfallEntry.providerId,
                  adType = cacheableWaterfall.adType,
                  opportunityId = opportunityId,
                  timestamp = timer.currentTimeMillis().toString(),
                  installId = sessionData.firstInstallId,
                  sessionId = sessionData.sessionId,
                  userType = sessionData.userType,
                  customTags = sessionData.customSegmentationTags,
                  consentStatus = regulationConsentService.gdprConsent,
                  coppaStatus = regulationConsentService.coppaStatus,
                  publisherUserId = sessionData.customUserId
                      ?: sessionData.firstInstallId,
                  impressionPayload = getImpressionPayload(mergedEntry),
                  waterfallId = config.segments
                      .getSegmentForAdType(cacheableWaterfall.adType).id
              ))
        }
    // The subscription is registered with RxUtils and not tied to the display chain, so an
    // exchange failure is only logged and never affects the result of the display.
    RxUtils.addToSubscriptions(completable.subscribeBy(
        onError = {
          logger.error("Notify impression to exchange failed", mapOf("type" to LogType.EXCHANGE_ERROR), it)
        },
        onComplete = {
          logger.debug("Notify impression was sent to exchange", mapOf("type" to LogType.EXCHANGE))
        }))
  }
}
