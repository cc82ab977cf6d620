/*
 * Reports a successful latency measurement as an analytics event, with its duration, retry attempt
 * and providerInitMaxParallelization.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencySuccessEvent(
    val duration: Long,
    val providerInitMaxParallelization: Int,
    val retryAttempt: Int
) : Trackeable {

    /**
     * Shares EventType.cadsLatency with the failure event, so the two are told apart by their
     * keys: this map has providerInitMaxParallelization where the failure map has error.
     */
    override fun toAnalytics() = AnalyticsEvent(
        type = EventType.cadsLatency,
        params = mapOf(
            "duration" to duration,
            "providerInitMaxParallelization" to providerInitMaxParallelization,
            "retryAttempt" to retryAttempt
        )
    )
}
