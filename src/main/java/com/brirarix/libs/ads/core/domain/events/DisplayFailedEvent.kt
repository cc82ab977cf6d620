/*
 * Captures why and where an ad failed to show and converts it into a displayFailed analytics
 * event. toAnalytics builds a flat parameter map from the fields. It reduces nested values
 * (waterfall type, cached providers, segment) to tracking values and wraps the map in an
 * AnalyticsEvent.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue

data class DisplayFailedEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val waterfallType: WaterfallType,
    val failedReason: DisplayFailedReason,
    val lastVisitedPositionInWaterfall: Int,
    val cacheId: String,
    val cachedProviders: List<CachedProvider>,
    val auctionRoutineId: String?,
    val segment: Segment,
    val minTimeBetweenOpportunities: Long?,
    val actualTimeBetweenOpportunities: Long?
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {

        // Values are typed Any so strings, ints and longs share one map; because the value type is
        // non-null, nullable fields must be defaulted or skipped before insertion.
        val params = mutableMapOf<String, Any>()

        params["type"] = adType.toString()
        params["isCrosspromoWaterfall"] = waterfallType.toTrackingValue()
        params["cacheId"] = cacheId
        // A null tracking id is sent as an empty string, so this key appears on every event,
        // unlike the optional keys below.
        params["trackingId"] = trackingId ?: ""
        params["waterfallSize"] = waterfallSize
        params["opportunityId"] = opportunityId
        params["placement"] = location
        params["reason"] = failedReason.reason
        params["lastVisitedPositionInWaterfall"] = lastVisitedPositionInWaterfall
        params["cachedProviders"] = cachedProviders.toTrackingValue()
        params["segment_id"] = segment.id
        params["segment_tags"] = segment.tagAsJson

        // These three keys are added only when their values are non-null, so consumers must read a
        // missing key as unknown rather than zero.
        auctionRoutineId?.let {
            params["auctionRoutineId"] = it
        }

        minTimeBetweenOpportunities?.let {
            params["min_time_between_opportunities"] = it
        }

        actualTimeBetweenOpportunities?.let {
            params["actual_time_between_opportunities"] = it
        }

        return AnalyticsEvent(
            type = EventType.displayFailed,
            params = params
        )

    }

}
