/*
 * Reports a failed latency measurement as an analytics event, with the error, the elapsed duration
 * and the retry attempt.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable

data class CadsLatencyFailedEvent(
    val error: Throwable,
    val duration: Long,
    val retryAttempt: Int
) : Trackeable {

    /**
     * Uses the same event type as the success event, and the Throwable goes into the map as the
     * object itself.
     */
    override fun toAnalytics() = AnalyticsEvent(
        type = EventType.cadsLatency,
        params = mapOf(
            "error" to error,
            "duration" to duration,
            "retryAttempt" to retryAttempt
        )
    )
}
