/*
 * Describes one cache attempt for a single waterfall entry and turns it into an analytics event.
 * The constructor holds the attempt's identity, position, timing and outcome. toAnalytics first
 * builds the keys that are always sent, then adds the optional ones, then wraps the map with an
 * event type taken from type.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment

data class WaterfallEntryCacheEvent(
    val type: WaterfallEntryCacheEventType,
    val cacheId: String,
    val adType: AdType,
    val waterfallType: WaterfallType,
    val trackingId: String?,
    val provider: String,
    val placementId: String,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val providerType: ProviderType,
    val duration: Long,
    val configuredTimeout: Int,
    val error: String? = null,
    val auctionRoutineId: String? = null,
    val segment: Segment
): Trackeable {
    override fun toAnalytics(): AnalyticsEvent {
        // with makes the mutable map the receiver, so the puts below write into it and the
        // AnalyticsEvent built last is returned.
        return with(mutableMapOf(
            "cacheId" to cacheId,
            "type" to adType.toString(),
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "trackingId" to (trackingId ?: ""),
            "provider" to provider,
            "provider_placement_id" to placementId,
            "waterfallPosition" to waterfallPosition,
            "waterfallSize" to waterfallSize,
            "isRTB" to providerType.toTrackingValue(),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )) {
            // A timeout of zero or less leaves the key out: 0 omits it, while 5000 adds 5000.
            if (configuredTimeout > 0) {
                this["configuredTimeout"] = configuredTimeout
            }
            // A null error or auctionRoutineId is omitted rather than sent as empty.
            error?.let {
                this["error"] = it
            }
            this["duration"] = duration
            auctionRoutineId?.let {
                this["auctionRoutineId"] = it
            }
            AnalyticsEvent(type.toTrackingEventType(), this)
        }
    }
}
