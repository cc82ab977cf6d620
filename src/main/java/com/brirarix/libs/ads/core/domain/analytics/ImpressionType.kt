/*
 * Classifies an impression by waterfall type, provider type and waterfall positions, and maps each
 * class to a numeric tracking value from 1 to 4.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.brirarix.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.WaterfallType

enum class ImpressionType {
    Waterfall {
        override fun toTrackingValue() = 1
    },
    RTB {
        override fun toTrackingValue() = 2
    },
    RTBFallback {
        override fun toTrackingValue() = 3
    },
    Fallback {
        override fun toTrackingValue() = 4
    };

    abstract fun toTrackingValue(): Int

    companion object {
        fun getImpressionType(
            waterfallType: WaterfallType,
            providerType: ProviderType,
            cachedWaterfallPosition: Int,
            lastVisitedWaterfallPosition: Int
        ): ImpressionType {
            // Checks run in order. A fallback waterfall always wins. Next, a regular provider
            // gives Waterfall. For other providers, lastVisited -1 gives RTB; cached 5 with
            // lastVisited 3 gives RTBFallback; cached 2 with lastVisited 3 gives RTB.
            return when {
                waterfallType == WaterfallType.fallback -> Fallback
                providerType == ProviderType.regular -> Waterfall
                lastVisitedWaterfallPosition < 0 -> RTB
                cachedWaterfallPosition > lastVisitedWaterfallPosition -> RTBFallback
                else -> RTB
            }
        }
    }
}
