/*
 * Packages a failed exchange request as an analytics record: the constructor captures the routine,
 * cache, endpoint, elapsed duration and thrown error, and toAnalytics flattens them into a keyed
 * map under the exchange-latency event type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

internal data class ExchangeLatencyFailedEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val endpoint: ExchangeEndpoints,
    val error: Throwable,
    val duration: Long,
    val waterfallType: WaterfallType,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {

    /**
     * Shares its event type with the success event, so a failure is told apart by the "error" key
     * and the absence of provider, placement and auction keys; endpoint and error enter the map as
     * objects.
     */
    override fun toAnalytics() =
        AnalyticsEvent(
            EventType.exchangeLatency,
            mapOf(
                "auctionRoutineId" to routineId,
                "type" to adType.toString(),
                "trackingId" to trackingId,
                "cacheId" to cacheId,
                "waterfallSize" to waterfallSize,
                "endpoint" to endpoint,
                "error" to error,
                "duration" to duration,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                "source" to source.name,
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
            )
        )
}
