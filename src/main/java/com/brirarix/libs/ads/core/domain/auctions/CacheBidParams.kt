/*
 * Groups the ad type, placement, payload and media type used to cache a bid.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

data class CacheBidParams(
    val adType: AdType,
    val placementId: String,
    val payload: String,
    val mediaType: String
)
