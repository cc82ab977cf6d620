/*
 * Marks domain events that AnalyticsLogger sends. toAnalytics() supplies the event type and its
 * params.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.brirarix.libs.ads.core.domain.events.DomainEvent

interface Trackeable : DomainEvent {
    fun toAnalytics(): AnalyticsEvent
}
