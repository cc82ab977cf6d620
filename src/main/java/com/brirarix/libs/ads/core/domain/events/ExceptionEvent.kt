/*
 * Wraps any Throwable as an exception analytics event, with the Throwable object itself, not its
 * message, under the single "error" key.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsEvent
import com.brirarix.libs.ads.core.domain.analytics.EventType
import com.brirarix.libs.ads.core.domain.analytics.Trackeable

data class ExceptionEvent (
    val error: Throwable
) : Trackeable {

    override fun toAnalytics(): AnalyticsEvent =
        AnalyticsEvent(
            EventType.exception,
            mapOf(
                "error" to error
            )
        )
}
