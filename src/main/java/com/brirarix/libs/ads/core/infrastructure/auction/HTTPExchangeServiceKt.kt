/*
 * Converts an exchange auction reply into the domain BidResponse. It copies the real-time winning
 * bid and the waterfall merge position, and tags the result with the ad type supplied by the
 * caller.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.RendererType
import com.brirarix.libs.ads.core.domain.auctions.BidResponse

/**
 * Reads every bid field through realTimeBidding.winningBid, so the reply must carry a winning bid.
 * The ad type comes from the argument, not from the reply.
 */
internal fun createBidResponse(adType: AdType, exchangeAuctionResponse: ExchangeAuctionResponse): BidResponse {
    // Builds the intermediate merge model first. On the way, RendererType.from converts the raw
    // renderer value from the winning bid.
    val mergeResponse = MergeResponse(
        mergePosition = exchangeAuctionResponse.waterfallMergePosition,
        bidResponse = MergeResponseBid(
            id = exchangeAuctionResponse.realTimeBidding.id,
            providerId = exchangeAuctionResponse.realTimeBidding.winningBid.providerId,
            impressionPayload = exchangeAuctionResponse.realTimeBidding.winningBid.impressionPayload,
            keywords = exchangeAuctionResponse.realTimeBidding.winningBid.keywords,
            payload = MergeResponsePayload(
                type = exchangeAuctionResponse.realTimeBidding.winningBid.payload.type,
                content = exchangeAuctionResponse.realTimeBidding.winningBid.payload.content
            ),
            ttlInMillis = exchangeAuctionResponse.realTimeBidding.winningBid.ttlInMillis,
            rendererType = RendererType.from(exchangeAuctionResponse.realTimeBidding.winningBid.rendererType)
        )
    )
    // Flattens the merge model: the payload's content and type become two separate fields, and the
    // merge position is carried over unchanged.
    return BidResponse(
        id = mergeResponse.bidResponse.id,
        mergePosition = mergeResponse.mergePosition,
        adType = adType,
        payload = mergeResponse.bidResponse.payload.content,
        payloadType = mergeResponse.bidResponse.payload.type,
        providerId = mergeResponse.bidResponse.providerId,
        impressionPayload = mergeResponse.bidResponse.impressionPayload,
        ttlInMillis = mergeResponse.bidResponse.ttlInMillis,
        rendererType = mergeResponse.bidResponse.rendererType
    )
}
