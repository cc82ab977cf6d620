/*
 * Wraps one auction result as a waterfall step, so it can be cached and shown like any other
 * definition. Each operation forwards to the shared real-time bidding service. Caching and banner
 * display pass this bid's placement, payload and media type, while full-screen show and the cache
 * check pass the ad type instead.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.auctions.BannerShowBidParams
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class RealTimeBiddingWaterfallDefinition(
    val auctionId: String,
    override val providerId: String,
    override val adType: AdType,
    override val placementId: String,
    val waterfallPosition: Int,
    private val payload: String,
    private val mediaType: String,
    private val realTimeBiddingProviderService: RealTimeBiddingProviderService,
    val impressionPayload: String
) : WaterfallDefinition {

    override fun isRealTimeBidding() = true

    /**
     * subscribeOn moves the subscription to the Android main thread, so the service's cache call
     * starts there whatever thread subscribes.
     */
    override fun cache(): Single<AdCacheResult> {
        return realTimeBiddingProviderService.cacheBid(CacheBidParams(
            adType,
            placementId,
            payload,
            mediaType
        )).subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun hasRegulationSupport(regulation: String) = true // We assume all regulations for auctions

    override fun show(location: String): Observable<AdShowEvent> {
        return realTimeBiddingProviderService.showBid(adType, location)
    }

    override fun showBanner(location: String, banner: Banner): Observable<AdShowEvent> {
        return realTimeBiddingProviderService.showBannerBid(BannerShowBidParams(banner, placementId, location, payload, mediaType))
    }

    /**
     * Only the ad type is passed, not the placement or payload of this bid.
     */
    override fun hasCache(): Boolean {
        return realTimeBiddingProviderService.hasBidCache(adType)
    }
}
