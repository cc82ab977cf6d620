/*
 * Records the end of a waterfall cache routine and converts it two ways. It becomes an analytics
 * event with a flat key-value payload, and a notification event whose type comes from the
 * routine's result. In the analytics payload, nullable identifiers become empty strings and the
 * segment contributes its id and its tags as JSON.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

/**
 * Duration and lastVisitedPositionInWaterfall are passed through unchanged, so their units and
 * range depend on whoever builds the event.
 */
data class WaterfallCacheRoutineFinishEvent(
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val waterfallSize: Int,
    val duration: Long,
    val lastVisitedPositionInWaterfall: Int,
    val cacheRoutineResult: WaterfallExecutionResult,
    val providerId: String?,
    val placementId: String?,
    val cacheRoutineSource: CacheExecutionSource,
    val segment: Segment
) : Trackeable, Notificable {
    /**
     * Reports the result through its result value and the source by its enum name. A null
     * providerId or placementId is sent as an empty string.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.cacheRoutineFinished, mapOf(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "waterfallSize" to waterfallSize,
            "duration" to duration,
            "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
            "cacheRoutineResult" to cacheRoutineResult.result,
            "provider" to (providerId ?: ""),
            "provider_placement_id" to (placementId ?: ""),
            "source" to cacheRoutineSource.name,
            "segment_id" to segment.id,
            "segment_tags" to segment.getTagAsJson()
        )
    )

    // The placement is not known yet when the cache routine finishes
    override fun toNotificationEvent() = NotificationEvent(
        cacheRoutineResult.toNotificationEventType(),
        NotificationEventParams(adType, "(unknown at cache time)")
    )
}
