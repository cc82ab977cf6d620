/*
 * Holds one bid result for an auction: waterfall position, ad type, payload, media type, provider,
 * impression payload, lifetime and renderer.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.RendererType

data class BidResponse(
    val auctionId: String,
    val waterfallPosition: Int,
    val adType: AdType,
    val payload: String,
    val mediaType: String,
    val providerId: String,
    val impressionPayload: String,
    val ttlInMillis: String,
    val rendererType: RendererType
)
