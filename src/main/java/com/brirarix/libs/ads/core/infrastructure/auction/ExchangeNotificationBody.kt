/*
 * Holds the data sent with each impression and won-on-waterfall notification to the exchange.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Because customTags is a Set, duplicate tags collapse into one before sending.
 */
internal data class ExchangeNotificationBody(
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val platform: String,
    val providerId: String,
    val mediaType: String,
    val user: ExchangeUserDataBody,
    val impressionId: String,
    val clientTimestamp: String,
    val extraInfo: ExchangeExtraInfo,
    val impressionPayload: String,
    val segmentId: String,
    val customTags: Set<String>
)
