/*
 * Holds one exchange auction body as immutable values, nesting device, user and extra-info objects
 * beside plain strings and flags.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Being a data class, equality covers every field; the two sets collapse duplicate entries, while
 * providersData keeps its order and duplicates.
 */
internal data class ExchangeAuctionBody(
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val sdkVersion: String,
    val platform: String,
    val providersData: List<Map<String, Any>>,
    val mediaType: String,
    val orientation: String,
    val device: ExchangeDeviceBody,
    val user: ExchangeUserDataBody,
    val testMode: Boolean,
    val extraInfo: ExchangeExtraInfo,
    val segmentId: String,
    val failingProviders: Set<String>,
    val customTags: Set<String>
)
