/*
 * Records a successful exchange response both for analytics and as a notification. toAnalytics
 * builds a keyed map under the exchange-latency event type, adding provider, placement, merge
 * position and auction id to the fields shared with the failure event; toNotificationEvent turns
 * the same instance into a ready notification that carries only the ad type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

internal data class ExchangeLatencySuccessEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val providerId: String,
    val placementId: String,
    val mergePosition: Int,
    val endpoint: ExchangeEndpoints,
    val duration: Long,
    val waterfallType: WaterfallType,
    val auctionId: String,
    val source: CacheExecutionSource,
    val segment: Segment
) : Trackeable, Notificable {

    companion object {
        /**
         * Fixed text passed as the second notification parameter, so every ready notification from
         * this class carries that same value regardless of the instance's fields.
         */
        const val UNKNOWN_AT_CACHE_TIME = "(unknown at cache time)"
    }

    override fun toAnalytics() =
        AnalyticsEvent(
            EventType.exchangeLatency,
            mapOf(
                "auctionRoutineId" to routineId,
                "type" to adType.toString(),
                "trackingId" to trackingId,
                "cacheId" to cacheId,
                "waterfallSize" to waterfallSize,
                "provider" to providerId,
                "provider_placement_id" to placementId,
                "mergePosition" to mergePosition,
                "endpoint" to endpoint,
                "duration" to duration,
                "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                "auctionId" to auctionId,
                "source" to source.name,
                "segment_id" to segment.id,
                "segment_tags" to segment.tagAsJson
            )
        )

    /**
     * Only adType reaches the notification from the event's fields; providerId, placementId and
     * auctionId stay in the analytics map alone.
     */
    override fun toNotificationEvent(): NotificationEvent {
        return NotificationEvent(
            type = NotificationEventType.ready,
            params = NotificationEventParams(adType, UNKNOWN_AT_CACHE_TIME)
        )
    }

}
