/*
 * Groups the banner, interstitial and rewarded video waterfall configurations so callers can query
 * all three as one unit.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class WaterfallsConfiguration(
    val bannersWaterfallConfig: WaterfallConfiguration,
    val interstitialWaterfallConfig: WaterfallConfiguration,
    val rewardedVideoWaterfallConfig: WaterfallConfiguration
) {
    /**
     * Returns true when any of the three waterfalls has an entry for providerId; the checks stop
     * at the first match.
     */
    fun hasPlacements(providerId: String): Boolean {
        return bannersWaterfallConfig.hasPlacements(providerId) ||
                interstitialWaterfallConfig.hasPlacements(providerId) ||
                rewardedVideoWaterfallConfig.hasPlacements(providerId)
    }
}
