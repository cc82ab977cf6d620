/*
 * Holds the winning real-time bid copied from an exchange reply, with the renderer type already
 * converted and the time-to-live kept as a string.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.brirarix.libs.ads.core.domain.RendererType

class MergeResponseBid(
    val id: String,
    val providerId: String,
    val impressionPayload: String,
    val keywords: String,
    val payload: MergeResponsePayload,
    val ttlInMillis: String,
    val rendererType: RendererType
)
