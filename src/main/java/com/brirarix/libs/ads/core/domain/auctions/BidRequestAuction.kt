/*
 * Gathers everything one bid request carries: ad type, app, user, device and provider data, test
 * mode, segment and tags.
 */
package com.brirarix.libs.ads.core.domain.auctions

import com.brirarix.libs.ads.core.domain.AdType

internal class BidRequestAuction(
        val adType: AdType,
        val appConfig: BidRequestAppConfig,
        val userData: BidRequestUserData,
        val deviceInfo: BidRequestDeviceInfo,
        val providersData: List<BidRequestProviderData>,
        val testModeActive: Boolean,
        val segmentId: String,
        val failingProviders: Set<String> = emptySet(),
        val customSegmentationTags: Set<String>
)
