/*
 * Keeps the latest no-ad record per ad type and fallback flag in a concurrent map; put overwrites
 * any earlier entry for the same key, and get returns null when none was stored.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import java.util.concurrent.ConcurrentHashMap

class NoAdAvailableRepository() {
    private var noAdsAvailableMap: MutableMap<NoAdAvailableKey, NoAdAvailableInformation> = ConcurrentHashMap()

    fun put(adType: AdType, isFallbackDisplay: Boolean, time: Long) {
        val key = NoAdAvailableKey(adType, isFallbackDisplay)
        noAdsAvailableMap[key] = NoAdAvailableInformation(adType, time)
    }

    operator fun get(adType: AdType, isFallbackDisplay: Boolean):NoAdAvailableInformation? {
        val key = NoAdAvailableKey(adType, isFallbackDisplay)
        return noAdsAvailableMap[key]
    }
}
