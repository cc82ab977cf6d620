/*
 * Watches the event bus for finished waterfall cache routines and reports a winning bid to the
 * exchange when the auction behind the cache id has one. start subscribes once to the bus, and
 * each event looks up the auction and checks whether the bid warrants a notification. If it does,
 * notifyWonOnWaterfall gathers device, session, config and consent data into a NotificationRequest
 * and sends it. Both subscriptions go to the shared subscription set via addToSubscriptions, and
 * the outcome of each send is only logged.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.libs.ads.core.domain.auctions.Bid
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.domain.auctions.Platform
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallCacheRoutineFinishEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy

/**
 * This class listens to core events and communicates with Exchange.
 *
 * The responsibilities of this class:
 *
 * - notify the exchange when a bid wins on the Waterfall
 *
 */
class ExchangeEventsListener(
        private val eventBus: Observable<DomainEvent>,
        private val deviceInfoService: DeviceInfoService,
        private val sessionService: SessionService,
        private val exchangeService: ExchangeService,
        private val adsConfig: AdsConfig,
        private val timer: Timer,
        private val regulationConsentService: RegulationConsentService,
        private val getAuction: GetAuction
) {

    private val log = Logger(this, LoggingPackage.EXCHANGE)

    /**
     * Nothing listens until the returned Completable is subscribed, and fromCallable runs its
     * block on each subscription, so subscribing twice registers two bus listeners and sends each
     * notification twice. A lookup that gives no Right result, or an auction without a Bid, ends
     * handling of that event with no output.
     */
    fun start(): Completable = Completable.fromCallable {
        eventBus.ofType(WaterfallCacheRoutineFinishEvent::class.java).subscribe { event ->
            getAuction.execute(event.cacheId).ifRight { auction ->

                when (val winningBid = auction.winningBid) {
                    is Bid -> {
                        if (shouldNotifyWonOnTheWaterfall(event, winningBid)) {
                            notifyWonOnWaterfall(event, winningBid)
                        }
                    }
                    else -> Unit // No ad was selected
                }

            }

        }.addToSubscriptions()
    }

    /**
     * Notifies whenever the routine did not end filled; if it did end filled, notifies only when
     * the bid sits before the last visited position. Example: filled, bid at position 2, last
     * visited 5 gives 2 < 5, so notify; bid at 5 with last visited 5 gives false, so no
     * notification.
     */
    private fun shouldNotifyWonOnTheWaterfall(event: WaterfallCacheRoutineFinishEvent, bid: Bid) =
            event.cacheRoutineResult != WaterfallExecutionResult.filled ||
                    bid.waterfallPosition < event.lastVisitedPositionInWaterfall

    private fun notifyWonOnWaterfall(
            event: WaterfallCacheRoutineFinishEvent,
            bid: Bid
    ) {
        // Device info arrives asynchronously, while session info is read synchronously inside the
        // mapping, so the session values are the ones current when device info emits.
        deviceInfoService.get().flatMapCompletable { deviceInfo ->
            val sessionInfo = sessionService.get()

            // The timestamp is the timer's milliseconds as a string, customUserId falls back to
            // firstInstallId when unset, and adMobId comes from the segment configured for the
            // bid's ad type.
            val notification = NotificationRequest(
                    auctionId = bid.auctionId,
                    publisherId = adsConfig.publisherId,
                    applicationId = adsConfig.applicationId,
                    sdkProvider = adsConfig.sdkProvider,
                    sdkVersion = deviceInfo.sdkVersion,
                    platform = Platform.Android,
                    winner = bid.providerId,
                    adType = bid.adType,
                    cacheId = event.cacheId,
                    impressionTimestamp = "${timer.currentTimeMillis()}",
                    firstInstallId = sessionInfo.firstInstallId,
                    sessionId = sessionInfo.sessionId,
                    userType = sessionInfo.userType,
                    customSegments = sessionInfo.customSegmentationTags,
                    gdpr = regulationConsentService.getGdprConsent(),
                    coppa = regulationConsentService.getCoppaStatus(),
                    customUserId = sessionInfo.customUserId ?: sessionInfo.firstInstallId,
                    fillToken = bid.impressionPayload,
                    adMobId = adsConfig.segments.getSegmentForAdType(bid.adType).id
            )
            exchangeService.notifyWonOnTheWaterfall(notification)
        }.subscribeBy(
                onError = {
                    log.error("Notify won on the waterfall to exchange failed", mapOf(
                            "type" to LogType.EXCHANGE_ERROR
                    ), it)
                },
                onComplete = {
                    log.debug("Notify won on the waterfall to exchange succeeded", mapOf(
                            "type" to LogType.EXCHANGE
                    ))
                }
        ).addToSubscriptions()
    }

}
