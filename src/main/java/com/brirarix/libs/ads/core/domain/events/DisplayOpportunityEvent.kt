/*
 * Holds one ad display opportunity, with its type, placement, waterfall position, cache and
 * segment data, and turns it into a viewOpportunity analytics event through Trackeable.
 * toAnalytics gives each field a fixed tracking key, and nullable fields are either blanked or
 * left out as explained below.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.banner.RefreshBannerStatus
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CachedProvider
import com.brirarix.libs.ads.core.domain.waterfalls.toTrackingValue

data class DisplayOpportunityEvent(
    val adType: AdType,
    val opportunityId: String,
    val trackingId: String?,
    val location: String,
    val waterfallSize: Int,
    val lastVisitedPositionInWaterfall: Int,
    val cacheId: String,
    val waterfallType: WaterfallType,
    val cachedProviders: List<CachedProvider>,
    val auctionRoutineId: String?,
    val rotationCount: Int = 0,
    val refreshBannerStatus: RefreshBannerStatus?,
    val segment: Segment
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {
        // The map accepts only non-null Any values, so a null trackingId is sent as an empty
        // string and its key is kept. adType is sent through toString, and segment is sent as its
        // id and its tag JSON.
        val params = mutableMapOf<String, Any>(
            "type" to adType.toString(),
            "opportunityId" to opportunityId,
            "trackingId" to (trackingId ?: ""),
            "placement" to location,
            "waterfallSize" to waterfallSize,
            "lastVisitedPositionInWaterfall" to lastVisitedPositionInWaterfall,
            "cacheId" to cacheId,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "cachedProviders" to cachedProviders.toTrackingValue(),
            "rotationCount" to rotationCount,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )

        // Unlike trackingId, these two keys are added only when set, so an event with a null
        // refreshBannerStatus and a null auctionRoutineId carries neither key.
        refreshBannerStatus?.let { params["bannerPreloadRoutineStatus"] = it.toString() }
        auctionRoutineId?.let { params["auctionRoutineId"] = it }

        return AnalyticsEvent(
            EventType.viewOpportunity,
            params
        )
    }
}
