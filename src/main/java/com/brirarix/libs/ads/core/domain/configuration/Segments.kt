/*
 * Keeps one segment per ad type and picks it by type; the factory fills all three slots from
 * Segment.emptySegment().
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType

data class Segments(
    val bannerSegment: Segment,
    val interstitialSegment: Segment,
    val rewardedSegment: Segment
) {
    /**
     * The when has no else branch, so a new AdType value stops compilation until a branch is added
     * here.
     */
    fun getSegmentForAdType(adType: AdType): Segment = when (adType) {
        AdType.BANNER -> bannerSegment
        AdType.INTERSTITIAL -> interstitialSegment
        AdType.REWARDED_VIDEO -> rewardedSegment
    }

    companion object {
        fun emptySegments() = Segments(Segment.emptySegment(), Segment.emptySegment(), Segment.emptySegment())
    }
}
