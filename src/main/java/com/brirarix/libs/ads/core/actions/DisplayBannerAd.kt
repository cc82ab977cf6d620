/*
 * Shows a banner by walking a waterfall of ad sources in order until one reports that its view
 * started, and publishes tracking events for each step on the event bus. When an auction exists
 * for banners, the display first waits for its bid and may swap in a merged list of entries;
 * otherwise it uses the configured banner waterfall. Each source is tried through tryShow, its
 * events pass through trackViewEvents, and a started real-time-bidding view also sends an
 * impression notice to the exchange. Subscriptions that must outlive the returned Single are
 * handed to RxUtils.addToSubscriptions.
 */
package com.brirarix.libs.ads.core.actions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.BannerWaterfall
import com.brirarix.libs.ads.core.domain.WaterfallDefinition
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.banner.DisplayBannerResult
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.domain.providers.AdShowFailedEvent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.toBannerPreloadRoutineFinished
import com.brirarix.libs.ads.core.domain.toBannerPreloadRoutineStart
import com.brirarix.libs.ads.core.domain.toDisplayBannerResult
import com.brirarix.libs.ads.core.domain.toVideoNoRewardedEvent
import com.brirarix.libs.ads.core.domain.toVideoRewardedEvent
import com.brirarix.libs.ads.core.domain.toViewClickEvent
import com.brirarix.libs.ads.core.domain.toViewClosedEvent
import com.brirarix.libs.ads.core.domain.toViewCompletedEvent
import com.brirarix.libs.ads.core.domain.toViewErrorEvent
import com.brirarix.libs.ads.core.domain.toViewRequestEvent
import com.brirarix.libs.ads.core.domain.toViewStartEvent
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallResultRejected
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallResultSuccess
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DisplayBannerAd(
    private val bannerWaterfall: BannerWaterfall,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val exchangeService: ExchangeService,
    private val getAdsConfig: GetAdsConfig,
    private val sessionService: SessionService,
    private val deviceInfoService: DeviceInfoService,
    private val regulationConsentService: RegulationConsentService,
    private val getAuction: GetAuction,
    private val mergeWaterfallService: MergeWaterfallService
) {

    private val logger = Logger(this, LoggingPackage.DISPLAY)

    operator fun invoke(
        bannerPreloadTransaction: BannerPreloadTransaction,
        banner: Banner,
        rotationCount: Int
    ): Single<DisplayBannerResult> {
        // A null auction means there is no bid to wait for, so the plain waterfall is used
        // directly.
        val auction = getAuction(AdType.BANNER)

        return if (auction != null) {
            auction.waitForBid()
                .andThen(Maybe.create<BannerPreloadTransaction> { emitter ->
                    val result = mergeWaterfallService.mergeEntries(AdType.BANNER)
                    when(result) {
                        is MergeWaterfallResultSuccess -> {
                            // A successful merge replaces the waterfall source:
                            // traverseWaterfallAndShow then iterates the merged entries instead of
                            // bannerWaterfall.definitions.
                            emitter.onSuccess(bannerPreloadTransaction.withMergedCachedEntries(result.waterfallEntries))
                        }
                        is MergeWaterfallResultRejected -> {
                            emitter.onSuccess(bannerPreloadTransaction)
                        }
                    }
                }.flatMapSingle { traverseWaterfallAndShow(it, bannerWaterfall, banner, rotationCount) }
                )
                .onErrorResumeNext {
                    traverseWaterfallAndShow(bannerPreloadTransaction, bannerWaterfall, banner, rotationCount)
                }
        } else {
            traverseWaterfallAndShow(bannerPreloadTransaction, bannerWaterfall, banner, rotationCount)
        }
    }

    private fun traverseWaterfallAndShow(
        transaction: BannerPreloadTransaction,
        bannerWaterfall: BannerWaterfall,
        banner: Banner,
        rotationCount: Int
    ): Single<DisplayBannerResult> {
        // Computed once for the traversal and applied to each definition separately, not to the
        // whole waterfall.
        val timeout = timeoutForMAXOrDefault(transaction.requestTimeout)
        // The merged entries are used only when present, each mapped back to its original
        // waterfall entry, so both sources yield WaterfallDefinition items in order.
        val observable = transaction.mergedCachedEntries?.entries?.map { it.originalWaterfallEntry }?.toObservable()
            ?: bannerWaterfall.definitions.toObservable()

        eventBus.onNext(transaction.toBannerPreloadRoutineStart(rotationCount))

        return observable
            .concatMap { waterfallDefinition ->
                val definitionTransaction = updateTransaction(waterfallDefinition, transaction)
                tryShow(waterfallDefinition, definitionTransaction, banner)
                    .timeout(timeout, TimeUnit.MILLISECONDS)
                    .onErrorReturn { definitionTransaction.addShowEvent(AdShowEvent.viewError(it.message)) }
            }
            .doOnNext { trackViewEvents(it) }
            .takeUntil { it.adShowEvents.last().adShowEventName == AdShowEventName.ViewStarted }
            .skipWhile { it.adShowEvents.last().adShowEventName != AdShowEventName.ViewStarted }
            .first(transaction.withoutEvents())
            .doOnSuccess { eventBus.onNext(it.toBannerPreloadRoutineFinished(rotationCount)) }
            .map { it.toDisplayBannerResult() }
    }

    internal fun updateTransaction(
        waterfallDefinition: WaterfallDefinition,
        bannerPreloadTransaction: BannerPreloadTransaction
    ): BannerPreloadTransaction {
        // Records which definition is being tried, with its position taken from the configured
        // bannerWaterfall even when iterating merged entries.
        return bannerPreloadTransaction
            .withWaterfall(
                bannerWaterfall,
                waterfallDefinition,
                bannerWaterfall.indexOf(waterfallDefinition)
            )
    }

    internal fun tryShow(
        waterfallDefinition: WaterfallDefinition,
        bannerPreloadTransaction: BannerPreloadTransaction,
        banner: Banner
    ): Observable<BannerPreloadTransaction> {
        // defer postpones the ViewRequest tracking and the showBanner call until concatMap
        // subscribes, so each source is requested only when its turn comes.
        return Observable.defer {
            trackViewEvents(
                bannerPreloadTransaction.addShowEvent(AdShowEvent.viewRequest())
            )

            // The show call is subscribed on the Android main thread, while the events it emits
            // are handled on the computation scheduler.
            waterfallDefinition.showBanner(
                location = bannerPreloadTransaction.location,
                banner = banner
            )
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .onErrorReturn { AdShowEvent.viewError(it.message) }
                .replay()
                .autoConnect()
                .also { showObservable ->
                    // Events after the view started are tracked by this separate subscription
                    RxUtils.addToSubscriptions(
                        showObservable
                            .filter {
                                // Only clicks and closes are tracked here, because the main chain
                                // stops at ViewStarted and would miss them.
                                it.adShowEventName == AdShowEventName.ViewClicked ||
                                    it.adShowEventName == AdShowEventName.ViewClosed
                            }
                            .subscribe { showEvent -> trackViewEvents(bannerPreloadTransaction.addShowEvent(showEvent)) }
                    )
                }
                .map { bannerPreloadTransaction.addShowEvent(it) }
        }
    }

    /**
     * Only the newest event in the transaction decides what is published, so callers must append
     * the event before calling.
     */
    internal fun trackViewEvents(transaction: BannerPreloadTransaction) {
        val event = transaction.adShowEvents.last()

        logger.debug("AdShowEvent", mapOf("type" to LogType.DISPLAY, "event" to event.adShowEventName))
        when (event.adShowEventName) {
            AdShowEventName.ViewStarted -> {
                // A null definition or a non-bidding one skips the exchange notice; the view-start
                // event is published either way.
                if (transaction.waterfallDefinition?.isRealTimeBidding == true) {
                    notifyImpression(transaction)
                }

                eventBus.onNext(transaction.toViewStartEvent(timer.currentTimeMillis()))
            }
            AdShowEventName.ViewRequest -> eventBus.onNext(transaction.toViewRequestEvent())
            AdShowEventName.ViewCompleted -> eventBus.onNext(transaction.toViewCompletedEvent())
            AdShowEventName.ViewClicked -> eventBus.onNext(transaction.toViewClickEvent())

            AdShowEventName.VideoRewarded -> eventBus.onNext(transaction.toVideoRewardedEvent())
            AdShowEventName.VideoNotRewarded -> eventBus.onNext(transaction.toVideoNoRewardedEvent())

            AdShowEventName.ViewError -> {
                // A failure reason exists only on AdShowFailedEvent; for other event types the
                // error is published with a null reason.
                val showError = (event as? AdShowFailedEvent)?.reason
                eventBus.onNext(transaction.toViewErrorEvent(timer.currentTimeMillis(), showError))
            }
            AdShowEventName.ViewClosed -> eventBus.onNext(transaction.toViewClosedEvent(timer.currentTimeMillis()))
            else -> return
        }
    }

    private fun notifyImpression(transaction: BannerPreloadTransaction) {
        // The impression notice runs detached from the display: its subscription is kept by
        // RxUtils, and a failure is only logged, never passed back to the banner result.
        deviceInfoService.get()
            .flatMapCompletable { deviceInfo ->
                val session = sessionService.get()
                // Session, configuration and consent values are read when the device info arrives,
                // not when the notice is started.
                val adsConfig = getAdsConfig()
                exchangeService.notifyImpression(
                    NotificationRequest(
                        auctionId = transaction.auctionId,
                        publisherId = adsConfig.publisherId,
                        applicationId = adsConfig.applicationId,
                        sdkProviderId = adsConfig.sdkProvider,
                        sdkVersion = deviceInfo.sdkVersion,
                        platform = Platform.Android,
                        providerId = transaction.providerId,
                        adType = transaction.adType,
                        opportunityId = transaction.opportunityId,
                        clientTimestamp = transaction.clientTimestamp,
                        firstInstallId = session.firstInstallId,
                        sessionId = session.sessionId,
                        userSegment = session.userType,
                        userTags = session.customSegmentationTags,
                        gdprIabConsent = regulationConsentService.getGdprConsent(),
                        coppaStatus = regulationConsentService.getCoppaStatus(),
                        customId = session.customUserId ?: session.firstInstallId,
                        impressionPayload = transaction.impressionPayload,
                        controlGroupSegment = adsConfig.segments.getSegmentForAdType(transaction.adType).id
                    )
                )
            }
            .subscribeBy(
                onError = { logger.error("Notify impression to exchange failed", mapOf("type" to LogType.EXCHANGE_ERROR), it) },
                onComplete = { logger.debug("Notify impression was sent to exchange", mapOf("type" to LogType.EXCHANGE)) })
            .also { RxUtils.addToSubscriptions(it) }
    }

    /**
     * The check runs over the configured bannerWaterfall definitions even when a merged list is
     * being traversed. For example, with a request timeout of 5000 and any definition from that
     * provider, each source gets 60000 ms; otherwise each gets 5000.
     */
    private fun timeoutForMAXOrDefault(defaultTimeout: Long): Long {
        // A waterfall containing AppLovin MAX mediation gets a fixed longer timeout
        return if (bannerWaterfall.definitions.any { it.providerId == "applovinmediation" }) {
            60_000L
        } else {
            defaultTimeout
        }
    }

}
