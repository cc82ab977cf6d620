/*
 * Describes an exchange-disabled occurrence for an auction routine and turns it into an
 * exchangeDisabled analytics event in which every key is always present.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable
import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

data class ExchangeDisabledEvent(
        val routineId: String,
        val adType: AdType,
        val trackingId: String,
        val cacheId: String?,
        val waterfallSize: Int,
        val endpoint: ExchangeEndpoints,
        val reason: String?,
        val waterfallType: WaterfallType,
        val source: CacheExecutionSource,
        val segment: Segment
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent {
        // A null cacheId or reason becomes an empty string, so no key is ever dropped. Values use
        // different forms: adType goes through toString, source uses its name property, and
        // endpoint is passed as the ExchangeEndpoints object itself. routineId is reported under
        // auctionRoutineId, the same key that DisplayOpportunityEvent adds only when it is set.
        return AnalyticsEvent(
                EventType.exchangeDisabled,
                mapOf(
                        "auctionRoutineId" to routineId,
                        "type" to adType.toString(),
                        "trackingId" to trackingId,
                        "cacheId" to (cacheId ?: ""),
                        "waterfallSize" to waterfallSize,
                        "endpoint" to endpoint,
                        "reason" to (reason ?: ""),
                        "isCrosspromoWaterfall" to waterfallType.toTrackingValue(),
                        "source" to source.name,
                        "segment_id" to segment.id,
                        "segment_tags" to segment.tagAsJson
                )
        )

    }
}
