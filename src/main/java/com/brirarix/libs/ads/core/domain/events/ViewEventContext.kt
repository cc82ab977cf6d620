/*
 * Bundles the identifiers and waterfall positions that describe one ad view into a single
 * immutable value.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.Waterfall

/**
 * Only auctionRoutineId may be null; every other field must be supplied when the context is built.
 */
data class ViewEventContext(
    val waterfall: Waterfall,
    val opportunityId: String,
    val providerId: String,
    val providerType: ProviderType,
    val placementId: String,
    val positionOnOriginalWaterfall: Int,
    val auctionId: String,
    val lastVisitedPosition: Int,
    val location: String,
    val cacheId: String,
    val auctionRoutineId: String?
)
