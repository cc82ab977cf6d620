/*
 * Describes an ad opportunity that went unfilled and turns it into two outputs: an analytics event
 * of type missedOpportunity whose extras carry the waterfall, cache and segment details, and a
 * viewFail notification carrying only the ad type and tag.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue

data class MissedOpportunityEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val tag: String,
    val waterfallSize: Int,
    val lastVisitedPositionInWaterfall: Int,
    val crosspromoFallbackEnabled: Boolean,
    val cacheId: String,
    val waterfallType: WaterfallType,
    val cachedProviders: List<CachedProvider>,
    val auctionRoutineId: String?,
    val segment: Segment
) : Trackeable, Notificable {
    override fun toAnalytics(): AnalyticsEvent {
        // Every key here is always present, and a null trackingId is sent as an empty string
        // through orEmpty, because the map's values are typed non-null Any.
        val extra = mutableMapOf<String, Any>(
            "type" to adType.toString(),
            "opportunityId" to opportunityId,
            "trackingId" to trackingId.orEmpty(),
            "placement" to tag,
            "waterfallSize" to waterfallSize,
            "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
            "crosspromoFallbackEnabled" to crosspromoFallbackEnabled,
            "cacheId" to cacheId,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "cachedProviders" to cachedProviders.toTrackingValue(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )

        // auctionRoutineId is added only when non-null, so consumers must treat that key as
        // optional, unlike trackingId above.
        auctionRoutineId?.let { auctionRoutineId -> extra["auctionRoutineId"] = auctionRoutineId }

        return AnalyticsEvent(EventType.missedOpportunity, extra)
    }

    override fun toNotificationEvent(): NotificationEvent {
        // Only adType and tag reach the notification; waterfall, cache and segment details go to
        // analytics alone.
        return NotificationEvent(
            type = NotificationEventType.viewFail,
            params = NotificationEventParams(
                adType = adType,
                tag = tag
            )
        )
    }
}
