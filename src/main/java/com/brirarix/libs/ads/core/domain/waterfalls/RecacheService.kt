/*
 * Listens to the domain event stream and starts new cache runs after ads are shown, fail to
 * display or have an expired auction. Display events are routed by ad type: banners refresh only
 * the auction, while other types recache the waterfall they came from. A recached primary
 * waterfall also refreshes its auction. Each started cache stream is subscribed and registered
 * through addToSubscriptions.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.CacheableWaterfall
import com.brirarix.libs.ads.core.domain.WaterfallsRepo
import com.brirarix.libs.ads.core.domain.auctions.Auction
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.events.AuctionExpiredEvent
import com.brirarix.libs.ads.core.domain.events.DisplayEvent
import com.brirarix.libs.ads.core.domain.events.DisplayFailedEvent
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallType
import com.brirarix.libs.ads.core.domain.providers.AdShowEventName
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.utils.RxUtils.addToSubscriptions

import io.reactivex.Observable

class RecacheService(
    private val domainEventObservable: Observable<DomainEvent>,
    private val waterfallsRepo: WaterfallsRepo,
    private val getAuction: GetAuction
) {
    private val log =
        Logger(
            this,
            LoggingPackage.RE_CACHE,
            false
        )

    /**
     * Every call adds another subscriber, so calling it twice makes every event trigger recaching
     * twice. Event types other than the three handled here are ignored.
     */
    fun start() {
        domainEventObservable.subscribe {
            val logData = mapOf(
                Pair("type", LogType.CACHE),
                Pair("event", it)
            )
            when (it) {
                is DisplayEvent -> {
                    // A non-banner ad is recached only once its view closes, not when it starts.
                    if (it.adType != AdType.BANNER && it.type == AdShowEventName.ViewClosed) {
                        log.debug("ViewClosed re-caching", logData)
                        reCacheWaterfall(it.adType, it.waterfallType)
                    }

                    // A banner's auction is refreshed as soon as its view starts.
                    if (it.adType == AdType.BANNER && it.type == AdShowEventName.ViewStarted) {
                        log.debug("ViewStarted re-caching", logData)
                        reCacheAuctionAfterShow(it.adType)
                    }
                }
                is DisplayFailedEvent -> {
                    log.debug("DisplayFailedEvent re-caching", logData)
                    // A failed display recaches at once, banners through their auction and other
                    // types through the failing waterfall.
                    if (it.adType == AdType.BANNER)
                        reCacheAuctionAfterShow(it.adType)
                    else
                        reCacheWaterfall(it.adType, it.waterfallType)
                }
                is AuctionExpiredEvent -> {
                    log.debug("AuctionExpiredEvent re-caching", logData)
                    // An expired auction is recached by itself, tagged as bid-expired rather than
                    // after-show.
                    reCacheAuction(it.auction, CacheExecutionSource.bidExpired)
                }
            }
        }.addToSubscriptions()
    }

    /**
     * Does nothing when there is no current auction for the ad type.
     */
    private fun reCacheAuctionAfterShow(adType: AdType) {
        getAuction(adType)?.also { auction ->
            reCacheAuction(auction, CacheExecutionSource.afterShow)
        }
    }

    private fun reCacheAuction(
        auction: Auction,
        cacheExecutionSource: CacheExecutionSource
    ) = auction.startCache(cacheExecutionSource).subscribe().addToSubscriptions()

    /**
     * Ad types that do not cache are skipped; for caching types the waterfall is cast to
     * CacheableWaterfall, so the repository must return that type for them.
     */
    private fun reCacheWaterfall(
        adType: AdType,
        waterfallType: WaterfallType
    ) {
        waterfallType.isFallback.run {
            waterfallsRepo.getWaterfallFor(adType, waterfallType.isFallback)
        }.also { waterfall ->
            if (adType.shouldCache()) {
                (waterfall as CacheableWaterfall).also { cacheableWaterfall ->
                    cacheableWaterfall.startCache(
                        CacheExecutionSource.afterShow
                    ).subscribe().addToSubscriptions()
                    // The fallback waterfall is merged with no auction, so only a primary recache
                    // also refreshes the auction.
                    if (!waterfallType.isFallback) {
                        reCacheAuctionAfterShow(adType)
                    }
                }
            }
        }
    }
}
