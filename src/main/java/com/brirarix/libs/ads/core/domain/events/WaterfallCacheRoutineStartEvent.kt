/*
 * Records the start of a waterfall cache routine and maps it to an analytics event. Unlike the
 * finish event, it carries no result, duration or provider and produces no notification.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

data class WaterfallCacheRoutineStartEvent(
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val waterfallSize: Int,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {
    /**
     * A null trackingId is sent as an empty string, and the source goes out by its enum name under
     * the same keys the finish event uses.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.cacheRoutineStart, mapOf(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.getTagAsJson()
        )
    )
}
