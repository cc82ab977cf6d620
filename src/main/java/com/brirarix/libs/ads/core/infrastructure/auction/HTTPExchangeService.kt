/*
 * Sends bid requests and win notifications to the ad exchange through the exchange client. Each
 * call is wrapped in an Rx stream that subscribes and delivers on the IO scheduler. requestBid
 * turns the auction into the exchange body, then passes the client's reply through
 * RequestBidFunction to reach a GetBidResponse. The two notification methods share one shape and
 * differ only in the client call and the log text. Every stream logs when it is subscribed and
 * logs errors without consuming them, so callers still receive each failure.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.auctions.BidRequest
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.NotificationRequest
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class HTTPExchangeService(
    private val exchangeClient: ExchangeClient,
    private val gson: Gson
) : ExchangeService {

    /**
     * Tags every log line from this service with the exchange logging package and with this
     * instance as originator.
     */
    private val logger = Logger(
        originator = this,
        loggingPackage = LoggingPackage.EXCHANGE
    )

    /**
     * The auction body is built here when the method runs, and a second time inside the subscribe
     * log.
     */
    override fun requestBid(bidRequest: BidRequest): Single<GetBidResponse> {
        // subscribeOn moves the client subscription onto an IO thread, and observeOn keeps
        // emissions there. As a result the flatMap step also runs off the caller's thread.
        return exchangeClient
            .requestBid(
                adType = bidRequest.auction.adType,
                trackingId = bidRequest.trackingId,
                request = bidRequest.auction.toExchangeAuctionBody()
            )
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMap(RequestBidFunction(bidRequest = bidRequest))
            .doOnSubscribe {
                // Runs when a subscriber attaches, before the subscription reaches the client call
                // upstream. It serializes a freshly built auction body with Gson only for this
                // log.
                logger.debug(
                    "Bid Request",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "trackingId" to bidRequest.trackingId,
                        "request" to gson.toJson(bidRequest.auction.toExchangeAuctionBody())
                    )
                )
            }
            .doOnError {
                // doOnError only observes the failure, so the error still reaches the subscriber
                // after being logged.
                logger.error("Error on Request Bid", mapOf("errorMessage" to it.localizedMessage), it)
            }
    }

    /**
     * The auctionId and the notification body go to the client. The impressionId is used only in
     * the log entries.
     */
    override fun notifyImpression(notificationRequest: NotificationRequest): Completable {
        return exchangeClient
            .notifyImpression(
                auctionId = notificationRequest.auctionId,
                body = notificationRequest.toExchangeNotificationBody()
            )
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                logger.debug(
                    "Impression notified to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
            .doOnError {
                logger.error(
                    "Error trying to notify impression to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    ),
                    it
                )
            }
            .doOnSubscribe {
                // Although it is declared last, this fires first, at subscription time, before the
                // completion or error logs.
                logger.debug(
                    "Sending Impression notification to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
    }

    /**
     * Same stream shape and logging order as notifyImpression, but it targets the client's
     * waterfall-win call.
     */
    override fun notifyWonOnTheWaterfall(notificationRequest: NotificationRequest): Completable {
        return exchangeClient
            .notifyWonOnTheWaterfall(
                auctionId = notificationRequest.auctionId,
                body = notificationRequest.toExchangeNotificationBody()
            )
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                logger.debug(
                    "Won On Waterfall notified to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
            .doOnError {
                logger.error(
                    "Error trying to notify Won On Waterfall to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    ),
                    it
                )
            }
            .doOnSubscribe {
                logger.debug(
                    "Sending Won On Waterfall notification to exchange",
                    mapOf(
                        "type" to LogType.EXCHANGE,
                        "impressionId" to notificationRequest.impressionId
                    )
                )
            }
    }
}
