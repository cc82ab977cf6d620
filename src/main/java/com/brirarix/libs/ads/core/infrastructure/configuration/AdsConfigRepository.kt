/*
 * Holds recent ads configurations in memory, newest first, capped at the capacity passed in.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig

class AdsConfigRepository(private val capacity: Int) {

    private var adsConfigs: MutableList<AdsConfig> = mutableListOf()

    fun getCurrent(): AdsConfig? = adsConfigs.firstOrNull()

    /**
     * Throws NoSuchElementException when nothing has been saved yet.
     */
    fun getOrError(): AdsConfig = adsConfigs.first()

    // Newest config goes first; only the latest `capacity` entries are kept
    fun save(adsConfig: AdsConfig) {
        adsConfigs.add(0, adsConfig)
        // With capacity 2, after saving A, B and C the list is [C, B], and A is dropped.
        adsConfigs = adsConfigs.take(capacity).toMutableList()
    }

    fun isDifferentThatCurrent(adsConfig: AdsConfig): Boolean {
        // Returns true when the list is empty. Otherwise it compares the argument with the newest
        // entry using equals.
        return getCurrent()?.let { it != adsConfig } ?: true
    }
}
