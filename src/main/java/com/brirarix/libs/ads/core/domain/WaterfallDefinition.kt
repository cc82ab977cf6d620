/*
 * Contract for one step of a waterfall: a provider placement that can be cached, then shown either
 * as a full ad or inside a banner, with each show reported as a stream of events.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent

import io.reactivex.Observable
import io.reactivex.Single

interface WaterfallDefinition {
    val providerId: String
    val adType: AdType
    val placementId: String
    /**
     * Implementations that don't override this use the shared default timeout.
     */
    val timeoutInMilliseconds: Int get() = Constants.DEFAULT_TIMEOUT_IN_MILLIS
    fun cache(): Single<AdCacheResult>
    fun show(location: String): Observable<AdShowEvent>
    fun showBanner(location: String, banner: Banner): Observable<AdShowEvent>
    fun hasCache(): Boolean
    fun hasRegulationSupport(regulation: String): Boolean
    fun isRealTimeBidding(): Boolean
}
