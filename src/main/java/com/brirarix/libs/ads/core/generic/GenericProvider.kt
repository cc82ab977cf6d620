/*
 * Adapts a Renderer to the ad provider and real-time bidding interfaces, and only the bid methods
 * do real work. cacheBid hands off to CacheBidSubscriber. hasBidCache, showBid and showBannerBid
 * look up a Renderer per ad type in renderers. Each show call stores its emitter in showEmitters
 * and replaces any earlier one for the same type. The Single from initWithProviderConfig must be
 * subscribed before showBannerBid, because that method reads the lateinit context.
 */
package com.brirarix.libs.ads.core.generic

import android.content.Context

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.BannerShowBidParams
import com.brirarix.libs.ads.core.domain.auctions.CacheBidParams
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingProviderService
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.renderer.Renderer

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

class GenericProvider(private val rendererFactory: RendererFactory = RendererFactory()) : ProviderService, RealTimeBiddingProviderService {

  companion object {
    /**
     * Gives the id without needing an instance, and the instance getProviderId returns this same
     * value.
     */
    fun getProviderId(): String {
      return "generic"
    }
  }

  /**
   * Set only when the initialization Single is subscribed, and reading it before then throws
   * because it is lateinit.
   */
  private lateinit var context: Context

  /**
   * Becomes true when initialization is subscribed and is never reset in this class.
   */
  private var initialized = false

  private var rewarded = false

  private val log: Logger = Logger(this, LoggingPackage.AD_NET)

  /**
   * Holds one Renderer per ad type. With no entry for a type, hasBidCache is false and both
   * show-bid methods emit a view error.
   */
  private var renderers: MutableMap<AdType, Renderer> = mutableMapOf()

  private val cacheEmitters: MutableMap<AdType, SingleEmitter<AdCacheResult>> = mutableMapOf()
  /**
   * Keyed by ad type and holds the emitter of the latest show subscription for that type.
   */
  private val showEmitters: MutableMap<AdType, ObservableEmitter<AdShowEvent>> = mutableMapOf()

  private var gdprConsentValue: GDPRConsent = GDPRConsent.UNKNOWN

  override fun isInitialized(): Boolean {
    return initialized
  }

  override fun getProviderId(): String {
    return GenericProvider.Companion.getProviderId()
  }

  private val version = "6.1.0"

  override fun getVersion(): String {
    return version
  }

  /**
   * Placement-based caching is not supported, so this emits a provider-fail value rather than
   * calling onError.
   */
  override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
    return Single.just(AdCacheResultProviderFail("Cant cache with this method"))
  }

  override fun cacheBid(cacheBidParams: CacheBidParams): Single<AdCacheResult> {
    return Single.create(CacheBidSubscriber(this, cacheBidParams))
  }

  /**
   * Always false, because only bid caching is tracked, through hasBidCache.
   */
  override fun hasCache(adType: AdType, placementId: String): Boolean {
    return false
  }

  override fun hasBidCache(adType: AdType): Boolean {
    // Uses the renderer's own loaded state and falls back to false when no renderer exists for the
    // type.
    return renderers[adType]?.hasLoaded() ?: false
  }

  override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
    return Observable.just(AdShowEvent.viewError("This method should not be called, call showBid instead"))
  }

  override fun showBid(adType: AdType, location: String): Observable<AdShowEvent> {
    // The body runs once per subscription, so each subscriber registers listeners again and
    // triggers another show.
    return Observable.create {
      val renderer = renderers[adType]
      // Emits an error event and then completes, so the stream ends normally instead of failing.
      if (renderer == null) {
        it.onNext(AdShowEvent.viewError("Cache was not called before show"))
        it.onComplete()
        return@create
      }
      // Listeners and the emitter are in place before renderer.show() runs, so any callback fired
      // during show finds them already set.
      renderer.setOnAdShowStartedListener(ShowStartedListener(this))
      renderer.setOnAdShowFailedListener(ShowFailedListener(this))
      renderer.setOnAdClickedListener(ShowClickedListener(this))
      renderer.setOnAdCompletedListener(ShowCompletedListener(this))
      renderer.setOnAdClosedListener(ShowClosedListener(this))
      showEmitters[adType] = it
      renderer.show()
    }
  }

  override fun showBanner(placementId: String, location: String, container: Banner): Observable<AdShowEvent> {
    return Observable.just(AdShowEvent.viewError("This method should not be called, call showBannerBid instead"))
  }

  override fun showBannerBid(bannerShowBidParams: BannerShowBidParams): Observable<AdShowEvent> {
    return Observable.create {
      val renderer = renderers[AdType.BANNER]
      if (renderer == null) {
        it.onNext(AdShowEvent.viewError("Cache was not called before show"))
        it.onComplete()
        return@create
      }
      // The emitter and renderer go to a GenericBanner added to the caller's container, and unlike
      // showBid no listeners are registered here.
      showEmitters[AdType.BANNER] = it
      bannerShowBidParams.banner.addBannerView(GenericBanner(context, it, renderer))
    }
  }

  override fun initWithProviderConfig(context: Context,
                                      adsConfig: AdsConfig,
                                      realTimeBiddingLogger: RealTimeBiddingLogger,
                                      regulationConsentReader: RegulationConsentReader,
                                      sessionService: SessionService): Single<InitializationResult> {
    // Keeps only the context and ignores the config, logger, consent reader and session service,
    // so the result is always a success.
    return Single.create {
      this.context = context
      initialized = true

      it.onSuccess(InitializationResultSuccess())
    }
  }

  override fun setHasGDPRConsent(status: Boolean) {
    // true maps to GRANTED and false to NOT_GRANTED, so the initial UNKNOWN cannot be restored
    // through this method.
    gdprConsent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
  }

  override fun setUserCantGiveGDPRConsent(status: Boolean) {
    /* no-op */
  }

  override var gdprConsent: GDPRConsent
    get() = gdprConsentValue
    set(value) {
      gdprConsentValue = value
      // The message reads the property after assignment, so it logs the new value.
      log.debug("Setting GDPR consent to: $gdprConsent")
    }
}
