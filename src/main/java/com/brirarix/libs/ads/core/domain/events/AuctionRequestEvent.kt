/*
 * Records the parameters of one auction request and turns them into an analytics event. Callers
 * build the immutable data class, then call toAnalytics, which flattens every field into a
 * string-keyed map tagged with the auction request event type. The list and set fields are
 * serialized to JSON strings through the shared Gson instance, so the map holds no nested
 * collections.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.auctions.BidRequestProviderData
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider

/**
 * failingProviders defaults to an empty set, so an event built without it still sends the key, as
 * the JSON array "[]".
 */
data class AuctionRequestEvent(val routineId: String,
                               val adType: AdType,
                               val trackingId: String,
                               val cacheId: String,
                               val waterfallSize: Int,
                               val waterfallType: WaterfallType,
                               val providersData: List<BidRequestProviderData>,
                               val source: CacheExecutionSource,
                               val failingProviders: Set<String> = setOf(),
                               val segment: Segment) :
    Trackeable {




    /**
     * Keys use analytics names, not property names: routineId becomes auctionRoutineId,
     * waterfallType becomes isCrosspromoWaterfall through its tracking value, and segment splits
     * into segment_id and segment_tags.
     */
    override fun toAnalytics() = AnalyticsEvent(
        EventType.auctionRequest, mapOf(
            "auctionRoutineId" to routineId,
            "type" to adType.toString(),
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "providersData" to GsonProvider.gsonInstance.toJson(providersData),
            "source" to source.name,
            "failingProviders" to GsonProvider.gsonInstance.toJson(failingProviders),
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson
        )
    )
}
