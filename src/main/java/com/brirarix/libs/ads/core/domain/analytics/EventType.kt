/*
 * Defines the analytics event types. longName is the event name that AnalyticsLogger logs and
 * passes to every analytics sender. Each name has the "ads:" prefix. Constant names follow the
 * event's wording only loosely. For example, cacheTimeout is sent as "ads:timeout" and
 * viewCompleted as "ads:cview", so search by longName when tracing a reported event.
 */
package com.brirarix.libs.ads.core.domain.analytics

enum class EventType(val longName: String) {
    lifeCycleEvent("ads:lifecycle-event"),
    cacheRoutineStart("ads:cache-routine-start"),
    cacheRoutineFinished("ads:cache-routine-finished"),
    cacheRoutineError("ads:cache-routine-error"),
    cacheRequest("ads:cache-request"),
    cacheSuccess("ads:cache-success"),
    cacheFail("ads:cache-fail"),
    /**
     * Sent as "ads:timeout", without the "cache" part.
     */
    cacheTimeout("ads:timeout"),
    viewStart("ads:view-start"),
    viewClose("ads:view-close"),
    viewRequest("ads:view-request"),
    viewError("ads:view-error"),
    viewClick("ads:view-click"),
    /**
     * Reported as "ads:cview".
     */
    viewCompleted("ads:cview"),
    auctionRoutineStart("ads:auction-routine-start"),
    auctionRequest("ads:auction-request"),
    exchangeLatency("ads:exchange-latency"),
    exchangeDisabled("ads:exchange-disabled"),
    auctionRoutineFinished("ads:auction-routine-finished"),
    /**
     * Reward outcome events reuse the "view-" prefix: "ads:view-reward" and "ads:view-no-reward".
     */
    videoRewarded("ads:view-reward"),
    videoNotRewarded("ads:view-no-reward"),
    viewOpportunity("ads:view-opportunity"),
    missedOpportunity("ads:missed-opportunity"),
    displayFailed("ads:display-failed"),
    bidRequest("ads:bid-request"),
    bidLatency("ads:bid-latency"),
    /**
     * Cads request and latency domain events are dropped by AnalyticsLogger before sending.
     */
    cadsRequest("ads:cads-request"),
    cadsLatency("ads:cads-latency"),
    exception("ads:exception"),
    providerInitializationRoutineStart("ads:provider-initialization-routine-start"),
    providerInitializationRoutineFinished("ads:provider-initialization-routine-finished"),
    providerInitializationStart("ads:provider-initialization-start"),
    providerInitializationFinished("ads:provider-initialization-finished"),
    bannerPreloadRoutineStart("ads:banner-preload-routine-start"),
    bannerPreloadRoutineFinished("ads:banner-preload-routine-finished")
}
