/*
 * Tracks when a cached auction goes stale and publishes an AuctionExpiredEvent on the event bus
 * once its lifetime runs out. Finishing caching records an absolute deadline, starts a countdown
 * on the given scheduler and begins listening to lifecycle events, while showing the auction
 * cancels both subscriptions and clears the deadline. In the background the countdown is disposed.
 * On return to the foreground the stored deadline is checked, and the manager either emits expiry
 * at once or restarts the countdown for the time left. Both subscriptions are also registered
 * through RxUtils.addToSubscriptions.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.events.AuctionExpiredEvent
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.brirarix.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class AuctionExpirationManager(
        private val auction: Auction,
        private val eventBus: EventBus,
        private val scheduler: Scheduler,
        private val timer: Timer
) {

    private val log = Logger(this, LoggingPackage.DOMAIN)
    /**
     * Absolute deadline in the timer's clock; null means nothing is waiting to expire, so the
     * lifecycle handler skips its foreground check.
     */
    private var auctionExpirationTimestamp: Long? = null
    private var eventBusSubscription: Disposable? = null
    private var timerSubscription: Disposable? = null

    fun auctionWasShown() {
        cancelSubscriptionsAndClearExpirationDate()
    }

    fun auctionFinishedCaching(auctionExpirationInMillis: Long) {
        // Example: cached at 1000 ms with a 500 ms lifetime gives a deadline of 1500.
        auctionExpirationTimestamp = timer.currentTimeMillis() + auctionExpirationInMillis
        scheduleTimer(auctionExpirationInMillis)
        subscribeToLifecycleEvents()
    }

    private fun scheduleTimer(auctionExpirationInMillis: Long) {
        timerSubscription = Observable.timer(auctionExpirationInMillis, TimeUnit.MILLISECONDS, scheduler)
                .subscribe( {
                    emitAuctionExpiredEvent()
                    // The expiry event goes out first, then both subscriptions are disposed and
                    // the deadline cleared, so later foreground events cannot reschedule it.
                    cancelSubscriptionsAndClearExpirationDate()
                }, { e ->
                    log.error("error managing auction expiration",
                            loggingContext = mapOf("type" to LogType.AUCTION),
                            throwable = e)
                }, {
                    log.warning("auction expiration manager " +
                            "process has stopped, this should never happen",
                            loggingContext = mapOf("type" to LogType.AUCTION_ERROR))
                }).also { RxUtils.addToSubscriptions(it) }
    }

    private fun emitAuctionExpiredEvent() = eventBus.onNext(AuctionExpiredEvent(auction))

    private fun cancelSubscriptionsAndClearExpirationDate() {
        timerSubscription?.dispose()
        eventBusSubscription?.dispose()
        auctionExpirationTimestamp = null
    }

    private fun subscribeToLifecycleEvents() {
        eventBusSubscription = eventBus.asObservable().subscribe {
            if (it is LifeCycleEvent) {
                auctionExpirationTimestamp?.let { expiration ->
                    if (it.state == LifeCycleState.willEnterForeground) {
                        if (auctionIsExpired(expiration)) {
                            emitAuctionExpiredEvent()
                            cancelSubscriptionsAndClearExpirationDate()

                        } else {
                            // Restarts with only the remaining time, e.g. deadline 1500 and now
                            // 1200 schedules 300 ms.
                            scheduleTimer(expiration - timer.currentTimeMillis())
                        }
                    }
                }
                // the timer is paused in background and rescheduled on foreground
                if (it.state == LifeCycleState.willEnterBackground) {
                    // Only the countdown is dropped; the bus subscription and deadline stay, so
                    // the next foreground event can resume or expire it.
                    timerSubscription?.dispose()
                }
            }
        }
                .also { RxUtils.addToSubscriptions(it) }
    }

    /**
     * Reaching the deadline exactly counts as expired, so at 1500 with deadline 1500 expiry is
     * emitted instead of a zero-length timer.
     */
    private fun auctionIsExpired(auctionExpirationTimestamp: Long) =
            timer.currentTimeMillis() >= auctionExpirationTimestamp

}
