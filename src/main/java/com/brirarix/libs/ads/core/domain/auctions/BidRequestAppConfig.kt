/*
 * Immutable app and SDK identifiers sent with a bid request.
 */
package com.brirarix.libs.ads.core.domain.auctions

internal data class BidRequestAppConfig(
        val publisherId: String,
        val applicationId: String,
        val sdkProvider: String,
        val sdkVersion: String
)
