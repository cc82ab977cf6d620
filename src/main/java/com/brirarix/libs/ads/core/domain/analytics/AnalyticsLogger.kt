/*
 * Listens to the domain event bus and forwards every Trackeable event, except Cads request and
 * latency events, to all analytics senders. For each event, the mapper builds the common params
 * asynchronously. The event's own params are merged over them on the io scheduler. Both
 * subscriptions go into RxUtils' shared subscription holder, so start() must run once for events
 * to be tracked.
 */
package com.brirarix.libs.ads.core.domain.analytics

import android.annotation.SuppressLint
import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.events.CadsLatencyFailedEvent
import com.brirarix.libs.ads.core.domain.events.CadsLatencySuccessEvent
import com.brirarix.libs.ads.core.domain.events.CadsRequestEvent
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class AnalyticsLogger(
    private val analyticsRepository: AnalyticsRepository,
    private val eventBus: Observable<DomainEvent>,
    private val analyticsParamsMapper: AnalyticsParamsMapper
) {

    private val log = Logger(this, LoggingPackage.ANALYTICS)

    @SuppressLint("CheckResult")
    fun start() {
        RxUtils.addToSubscriptions(
            eventBus
                .filter { !it.isCadsEvent() }
                .subscribe {
                    it.apply {
                        // Events that do not implement Trackeable pass the filter but are dropped
                        // here.
                        if (this is Trackeable) {
                            sendEvent(this)
                        }
                    }
                }
        )
    }

    private fun DomainEvent.isCadsEvent() =
        this is CadsRequestEvent || this is CadsLatencyFailedEvent || this is CadsLatencySuccessEvent

    @SuppressLint("CheckResult")
    private fun sendEvent(trackeable: Trackeable) {
        // toAnalytics() is also called again inside the mapper, so its params must be the same on
        // each call.
        val event = trackeable.toAnalytics()
        RxUtils.addToSubscriptions(
            this.analyticsParamsMapper
                .map(trackeable)
                .observeOn(Schedulers.io())
                .onErrorResumeNext {
                    // If the base params fail, an empty map replaces them, and the event is still
                    // sent with only its own params.
                    Single.just(mutableMapOf())
                }
                .doOnError {
                    log.error(
                        "error fetching base params",
                        mapOf("type" to LogType.ANALYTICS_ERROR),
                        it
                    )
                }
                .doOnSuccess { baseParams ->
                    baseParams.putAll(event.params)
                    log.info(event.type.longName, baseParams)
                    analyticsRepository.analytics().forEach {
                        safeSendEvent(it, event.type.longName, baseParams)
                    }
                }
                .toObservable()
                .subscribe()
        )
    }

    /**
     * A failing sender is logged with the params, and the loop keeps going to the other senders.
     */
    private fun safeSendEvent(analytics: Analytics, eventName: String, eventParams: Map<String, Any>) {
        try {
            analytics.sendEvent(eventName, eventParams)
        } catch (e: Exception) {
            log.error("Failed to send event'$eventName' to $analytics", eventParams, e)
        }
    }
}
