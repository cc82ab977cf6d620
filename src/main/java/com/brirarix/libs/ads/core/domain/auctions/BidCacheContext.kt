/*
 * Groups one cached bid: ids, timestamp, ad type and a possibly null bid response.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

data class BidCacheContext(
        val id: String,
        val timestamp: Long,
        val bidResponse: BidResponse?,
        val adType: AdType,
        val trackingId: String
)
