/*
 * Describes the start of an auction routine as an analytics event. It carries the same
 * identifiers, waterfall and segment data as the finished event, but has no result or reason.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

data class AuctionRoutineStartEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val waterfallType: WaterfallType,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {

    /**
     * The keys and value conversions match those of the finished event, so both events report the
     * same auctionRoutineId. The waterfall type is sent under isCrosspromoWaterfall through
     * toTrackingValue.
     */
    override fun toAnalytics() = AnalyticsEvent(
        type = EventType.auctionRoutineStart,
        params = mapOf(
            "auctionRoutineId" to routineId,
            "type" to "$adType",
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
