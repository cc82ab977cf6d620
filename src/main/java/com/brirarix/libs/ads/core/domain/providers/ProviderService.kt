package com.brirarix.libs.ads.core.domain.providers

import android.content.Context

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.Regulation
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService

import io.reactivex.Observable
import io.reactivex.Single

import org.json.JSONException

/**
 * Represents a generic service which provides commands to control an Ad network.
 */
interface ProviderService {

    /**
     * The ID of the ad network.
     */
    val providerId: String

    /**
     * The version of the network adapter.
     */
    val version: String

    /**
     * The setter may throw JSONException. The consent service catches and logs this per provider.
     */
    @set:Throws(JSONException::class)
    var gdprConsent: GDPRConsent

    /**
     * By default writes are ignored and reads always give UNKNOWN, so a provider without COPPA
     * handling need not override this.
     */
    var coppaStatus: CoppaStatus
        get() = CoppaStatus.UNKNOWN
        set(value) {}

    @Deprecated(
        "This method will be removed in favor of the property called \"gdprConsent\"",
        ReplaceWith("setHasGDPRConsent(consent: GDPRConsent)", "import com.brirarix.ads.GDPRConsent")
    )
    @Throws(JSONException::class)
    fun setHasGDPRConsent(status: Boolean)

    /**
     * Whether the provider supports the given regulation.
     * By default only COPPA is supported.
     */
    fun hasRegulationSupport(regulationSupport: String): Boolean =
        when (regulationSupport) {
            "COPPA" -> true
            else -> false
        }

    /**
     * Only isUserCantGiveGDPRConsent is forwarded. Every other regulation is ignored without
     * error.
     */
    @Throws(JSONException::class)
    fun setRegulationStatus(regulation: Regulation, status: Boolean) = when (regulation) {
        Regulation.isUserCantGiveGDPRConsent -> this.setUserCantGiveGDPRConsent(status)
        else -> { }
    }

    @Throws(JSONException::class)
    fun setUserCantGiveGDPRConsent(status: Boolean)

    /**
     * Initializes the ad network.
     *
     * @param context The Android context.
     */
    fun initWithProviderConfig(context: Context,
                               adsConfig: AdsConfig,
                               realTimeBiddingLogger: RealTimeBiddingLogger,
                               regulationConsentReader: RegulationConsentReader,
                               sessionService: SessionService): Single<InitializationResult>

    /**
     * Whether the provider has been initialized.
     *
     * @return True if this provider has been initialized. False otherwise.
     */
    fun isInitialized(): Boolean

    /**
     * The cache capabilities of the provider.
     */

    /**
     * @return True if the ad network has ad cached and saved. False otherwise.
     */
    fun hasCache(adType: AdType, placementId: String): Boolean

    /**
     * Caches an ad. Caching an ad allows BriraRix to show it immediately if needed.
     *
     * @param placementId the placement ID.
     * @return Success result if cached successfully. Failure result otherwise.
     */
    fun cache(adType: AdType, placementId: String): Single<AdCacheResult>

    /**
     * The show capabilities of the provider.
     */

    /**
     * Shows an ad of the passed [adType].
     *
     * @param adType The type of the ad to show.
     * @param placementId The placement ID or location.
     *
     * @return The result of the showing operation.
     */
    fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent>

    /**
     * Shows a banner.
     *
     * @param placementId The placement ID or location.
     * @param location The ad location.
     * @param banner The banner to be shown.
     *
     * @return The result of the showing operation.
     */
    fun showBanner(placementId: String, location: String, banner: Banner): Observable<AdShowEvent>
}
