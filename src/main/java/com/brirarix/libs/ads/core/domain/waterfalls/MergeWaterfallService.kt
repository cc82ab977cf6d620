/*
 * Builds the ordered, policy-filtered entry lists used to serve an ad type, one for the primary
 * waterfall and one for the fallback. Only the primary waterfall is merged with the current
 * auction: the auction's RTB definition is spliced in at its bid position. Each list is then run
 * through the compliance policy, and, for ad types that cache, trimmed to entries with cache. When
 * nothing survives, the result also carries a failure reason.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Waterfall
import com.brirarix.libs.ads.core.domain.WaterfallDefinition
import com.brirarix.libs.ads.core.domain.WaterfallsRepo
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.brirarix.libs.ads.core.domain.auctions.Bid
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicySuccess

class MergeWaterfallService(
    private val waterfalls: WaterfallsRepo,
    private val policyComplianceService: PolicyComplianceService,
    private val adsConfig: AdsConfig,
    private val getAuction: GetAuction
) {
    /**
     * Always yields a success result, even when both lists end up empty; emptiness is reported
     * only through each list's displayFailedReason.
     */
    fun mergeEntries(adType: AdType): MergeWaterfallResult {
        return Pair(
            waterfalls.getWaterfallFor(adType, false),
            waterfalls.getWaterfallFor(adType, true)
        ).let { (waterfall: Waterfall,
                 waterfallFallback: Waterfall) ->
            MergeWaterfallResultSuccess(
                waterfall.toMergedCachedEntries(getAuction(adType)),
                waterfallFallback.toMergedCachedEntries()
            )
        }
    }

    /**
     * With a null auction, as for the fallback, the entries are just the definitions with their
     * indexes.
     */
    private fun Waterfall.toMergedCachedEntries(auction: Auction? = null)
            : MergedCachedEntries {
        return definitions.mapIndexed { index: Int, definition: WaterfallDefinition ->
            MergedEntry(positionOnOriginalWaterfall = index, originalWaterfallEntry = definition)
        }.toMutableList().apply {
            // Banners take the auction's live bid and banner RTB definition, while every other
            // type uses the cached bid and cache definition; the entry is added only when both are
            // non-null.
            when (adType) {
                AdType.BANNER -> auction?.bid to auction?.bannerRtbWaterfallDefinition
                else -> auction?.cachedBid to auction?.cacheWaterfallDefinition
            }.run {
                val (bid: Bid?, rtbDefinition) = this

                // The auction's entry is inserted at its bid position, capped at the waterfall's end
                if (null != bid && null != rtbDefinition) {
                    MergedEntry(
                        positionOnOriginalWaterfall = bid.waterfallPosition,
                        originalWaterfallEntry = rtbDefinition
                    ).let { mergedEntry ->
                        this@apply.add(
                            bid.waterfallPosition.min(this@toMergedCachedEntries.definitions.size),
                            mergedEntry
                        )
                    }
                }
            }
        }.applyPolicies(adType, isFallback).let { (mergedEntries, displayFailedReason) ->
            MergedCachedEntries(
                mergedEntries = mergedEntries.filter { entry ->
                    entry.hasCache() || !adType.shouldCache()
                },
                originalWaterfall = this,
                fromCachedWaterfall = false,
                displayFailedReason = displayFailedReason
            )
        }
    }

    /**
     * Caps the insert index so `add` stays in range. With 3 definitions, a bid position of 1
     * inserts at index 1, shifting the old entries 1 and 2 down by one, while a position of 7
     * appends at index 3.
     */
    private fun Int?.min(rhs: Int): Int =
        when {
            this != null && this < rhs -> this
            else -> rhs
        }

    /**
     * Policies are checked before the cache filter, so the entry order and the reasons reflect
     * every merged entry, cached or not.
     */
    private fun List<MergedEntry>.applyPolicies(
        adType: AdType,
        isFallback: Boolean
    ): Pair<List<MergedEntry>, DisplayFailedReason?> {
        return (mutableListOf<MergedEntry>() to mutableListOf<DisplayFailedReason>()).let { (acceptedEntries, rejectReasons) ->
            if (isEmpty()) {
                // An empty merged list never reaches the policy service; the reason depends only
                // on whether RTB is enabled.
                return@let acceptedEntries to if (adsConfig.isRtbEnabled)
                    DisplayFailedReason.NO_AD_AVAILABLE
                else DisplayFailedReason.EMPTY_WATERFALL
            }
            // shouldShowAd is called once per entry, even after a rejection, and it receives
            // whether that entry is real-time bidding.
            this.forEach { mergedEntry ->
                policyComplianceService.shouldShowAd(
                    adType, isFallback, mergedEntry.originalWaterfallEntry.isRealTimeBidding
                ).let { showAdPolicyResult ->
                    when (showAdPolicyResult) {
                        is ShowAdPolicySuccess -> {
                            acceptedEntries.add(mergedEntry)
                        }
                        is ShowAdPolicyReject -> {
                            rejectReasons.add(showAdPolicyResult.displayFailedReason)
                        }
                    }
                }
            }
            // If even one entry is accepted, the reason is null; otherwise the first rejection
            // reason is reported, which is null only if no rejection was recorded.
            acceptedEntries to if (acceptedEntries.isNotEmpty()) null else rejectReasons.firstOrNull()
        }
    }
}
