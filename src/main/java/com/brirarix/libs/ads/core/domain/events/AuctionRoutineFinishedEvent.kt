/*
 * Describes the end of an auction routine as an analytics event. It holds the routine's
 * identifiers, waterfall size and kind, cache source, outcome, segment and an optional reason, and
 * flattens them into a string-keyed parameter map under EventType.auctionRoutineFinished.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

data class AuctionRoutineFinishedEvent(
    val routineId: String,
    val adType: AdType,
    val trackingId: String,
    val cacheId: String,
    val waterfallSize: Int,
    val waterfallType: WaterfallType,
    val source: CacheExecutionSource,
    val cacheRoutineResult: WaterfallExecutionResult,
    val segment: Segment,
    val reason: String? = null
) : Trackeable {

    /**
     * Every key is present in every event: a null reason is sent as an empty string, adType goes
     * through its toString via the template, and the outcome is taken from
     * cacheRoutineResult.result.
     */
    override fun toAnalytics() = AnalyticsEvent(
        type = EventType.auctionRoutineFinished,
        params = mapOf(
            "auctionRoutineId" to routineId,
            "type" to "$adType",
            "trackingId" to trackingId,
            "cacheId" to cacheId,
            "waterfallSize" to waterfallSize,
            "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
            "source" to source.name,
            "cacheRoutineResult" to cacheRoutineResult.result,
            "segment_id" to segment.id,
            "segment_tags" to segment.tagAsJson,
            "reason" to (reason ?: "")
        )
    )
}
