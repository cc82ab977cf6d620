/*
 * Describes a failed waterfall cache routine and turns it, through toAnalytics, into a
 * cacheRoutineError analytics event. The event's parameters are string-keyed values taken from the
 * ad type, waterfall type, tracking id, failure reason, execution source and segment.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

data class WaterfallCacheRoutineErrorEvent(
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val reason: DisplayFailedReason,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable {
    /**
     * A null trackingId is sent as an empty string, so the key is always present. The ad type is
     * converted with string interpolation, and the source is sent by its name property.
     */
    override fun toAnalytics(): AnalyticsEvent = AnalyticsEvent(
        EventType.cacheRoutineError,
        mapOf(
            "type" to "$adType",
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "reason" to reason.reason,
            "source" to source.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.getTagAsJson()
        )
    )
}
