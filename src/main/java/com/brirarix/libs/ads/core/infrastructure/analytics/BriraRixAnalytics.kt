/*
 * Adapts an AnalyticsManager for one activity: activity start and stop open and close its session,
 * and events pass through.
 */
package com.brirarix.libs.ads.core.infrastructure.analytics

import android.app.Activity

import com.brirarix.libs.analytics.AnalyticsManager

import java.util.HashMap

internal class BriraRixAnalytics(
    private val activity: Activity,
    private val smAnalytics: AnalyticsManager
) : DefaultBriraRixAnalytics {
    override fun onActivityStop() {
        smAnalytics.endSession(activity)
    }

    override fun onActivityStart() {
        smAnalytics.startSession(activity)
    }

    override fun sendEvent(
        eventName: String,
        eventParams: Map<String, Any>
    ) {
        // Each value is stringified into a new HashMap, so 3 is sent as "3".
        smAnalytics.sendEvent(eventName, eventParams.mapValuesTo(HashMap()) { it.value.toString() })
    }
}
