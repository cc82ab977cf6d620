/*
 * Holds the real-time bidding settings and answers whether bidding providers have placements,
 * either for one provider id or for an ad type.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Constants

data class RealTimeBiddingConfiguration(
    val status: AdsStatus,
    val exchangeHost: String,
    val auctionExpirationInMilliseconds: Int,
    val tls: String,
    val render: RenderConfiguration,
    val rtbProviders: List<RtbAdProvider>,
    val auctionMaxRetryAttempts: Long = Constants.DEFAULT_AUCTION_MAX_RETRY_ATTEMPTS
) {
    /**
     * True only if a provider with this id has at least one placement; an unknown id or an empty
     * provider list gives false.
     */
    fun hasPlacements(providerId: String): Boolean {
        return rtbProviders.any { rtbAdProvider ->
            rtbAdProvider.id == providerId && rtbAdProvider.adPlacements.isNotEmpty()
        }
    }

    /**
     * Ignores provider ids, so a single placement of this type from any provider is enough.
     */
    fun hasPlacements(adType: AdType): Boolean {
        return rtbProviders.any { rtbAdProvider ->
            rtbAdProvider.adPlacements.any { it.mediaType == adType }
        }
    }
}
