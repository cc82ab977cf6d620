/*
 * Adapts one non-bidding waterfall entry to a ProviderService. Caching, cache checks and
 * full-screen shows pass straight through with this entry's ad type and placement. Banner shows
 * first check COPPA support, both against the provider and against the user's regulation consent.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ClassicWaterfallDefinition(
  override val providerId: String,
  override val adType: AdType,
  override val placementId: String,
  private val providerService: ProviderService,
  private val regulationConsentService: RegulationConsentService,
  override val timeoutInMilliseconds: Int
) : WaterfallDefinition {

  /**
   * Always false, so events built from this definition report the non-bidding provider type.
   */
  override val isRealTimeBidding: Boolean
    get() = false

  /**
   * The subscription to the provider's cache call happens on the Android main thread.
   */
  override fun cache(): Single<AdCacheResult> {
    return providerService
      .cache(adType,
             placementId)
      .subscribeOn(AndroidSchedulers.mainThread())
  }

  override fun hasCache() = providerService.hasCache(adType, placementId)

  override fun show(location: String): Observable<AdShowEvent> {
    return providerService.show(adType,
                                placementId,
                                location)
  }

  override fun showBanner(location: String,
                          banner: Banner): Observable<AdShowEvent> {
    // Deferred so the COPPA check runs at subscription time, against the consent state of that
    // moment, rather than when showBanner is called.
    return Observable.defer {
      if (hasRegulationSupport("COPPA")) {
        providerService.showBanner(placementId,
                                   location,
                                   banner)
      } else {
        // When COPPA is unsupported, the returned Observable fails with IllegalStateException on
        // subscription and the provider is never called.
        Observable.fromCallable<AdShowEvent> {
          throw IllegalStateException("COPPA regulation not supported")
        }
      }
    }
  }

  /**
   * Supported when the provider handles the regulation itself or the user
   * has no such regulation set in the consent service
   */
  override fun hasRegulationSupport(regulation: String) =
    providerService.hasRegulationSupport(regulation) ||
    !regulationConsentService.hasUserRegulation(regulation)
}
