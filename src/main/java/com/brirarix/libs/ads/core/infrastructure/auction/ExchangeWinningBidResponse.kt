/*
 * Models a winning bid returned by the exchange; SerializedName maps its snake_case JSON keys onto
 * these properties for Gson.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.annotations.SerializedName

internal data class ExchangeWinningBidResponse(
    @SerializedName("provider_id") val providerId: String,
    @SerializedName("payload") val payload: ExchangePayloadResponse,
    @SerializedName("impression_payload") val impressionPayload: String,
    @SerializedName("keywords") val keywords: String,
    @SerializedName("renderer_type") val rendererType: String,
    @SerializedName("ttl_in_milliseconds") val ttlInMillis: String
)
