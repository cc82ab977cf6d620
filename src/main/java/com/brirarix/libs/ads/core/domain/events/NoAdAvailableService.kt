/*
 * Throttles no-ad reporting per ad type and fallback flag: markNoAdAvailableOccurred stamps the
 * current time in the repository, and the query methods measure the time elapsed since that stamp
 * against the configured minimum gap.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import java.util.concurrent.TimeUnit

class NoAdAvailableService(private val noAdAvailableRepository: NoAdAvailableRepository,
                           private val timer: Timer,
                           private val adsConfig: AdsConfig) {

    fun markNoAdAvailableOccurred(adType: AdType, isFallbackDisplay: Boolean) {
        noAdAvailableRepository.put(adType, isFallbackDisplay, timer.currentTimeMillis())
    }

    fun shouldBeMarkedAsNoAdAvailable(adType: AdType, isFallbackDisplay: Boolean): Boolean {
        val noAdAvailableInformation = noAdAvailableRepository[adType, isFallbackDisplay]
        
        // True when nothing was recorded yet or the gap has reached the minimum; with a 30000 ms
        // minimum, 30000 ms elapsed gives true and 29999 ms gives false.
        return noAdAvailableInformation == null ||
                timer.elapsedTimeSince(noAdAvailableInformation.timestamp, TimeUnit.MILLISECONDS) >=
                adsConfig.minTimeBetweenOpportunitiesInMilliseconds
    }

    fun getTimeSinceLastOpportunity(adType: AdType, isFallbackDisplay: Boolean): Long {
        val noAdAvailableInformation = noAdAvailableRepository[adType, isFallbackDisplay]

        // Returns 0 when nothing was recorded, which looks the same as a record made this very
        // millisecond.
        return noAdAvailableInformation?.let {
            timer.elapsedTimeSince(it.timestamp, TimeUnit.MILLISECONDS)
        } ?: 0L
    }

    fun getMinTimeBetweenOpportunities(): Long {
        return adsConfig.minTimeBetweenOpportunitiesInMilliseconds
    }
}
