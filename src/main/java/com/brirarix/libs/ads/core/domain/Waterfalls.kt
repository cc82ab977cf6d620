/*
 * Builds the ad waterfalls for interstitials, rewarded videos, their two fallbacks and banners,
 * then hands out the right one by ad type and fallback flag. Call start before getWaterfalls or
 * getWaterfallFor: all five fields are lateinit, and reading one earlier throws. start turns each
 * type's configuration entries into ClassicWaterfallDefinition lists and drops entries whose
 * provider is missing from providersMap or whose placement id is null or empty. Primary waterfalls
 * use the regular entries and a tracking id. Fallbacks use the crosspromo entries and are marked
 * with isFallback(true).
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.WaterfallConfigurationEntry
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer

class Waterfalls : WaterfallsRepo {

    /**
     * Every instance shares the services passed to start, so they all report to the same event bus
     * and cache status repository.
     */
    lateinit var interstitialWaterfall: CacheableWaterfall
    lateinit var rewardedWaterfall: CacheableWaterfall
    lateinit var fallbackInterstitialWaterfall: CacheableWaterfall
    lateinit var fallbackRewardedWaterfall: CacheableWaterfall
    lateinit var bannersWaterfall: BannerWaterfall

    /**
     * Returns the four cacheable waterfalls in a fixed order and leaves the banner waterfall out.
     */
    fun getWaterfalls(): List<CacheableWaterfall> {
        return listOf(
            interstitialWaterfall,
            rewardedWaterfall,
            fallbackInterstitialWaterfall,
            fallbackRewardedWaterfall
        )
    }


    /**
     * Each call builds new instances and replaces the ones from any earlier call. Callers holding
     * old references keep the old waterfalls.
     */
    fun start(
        adsConfig: AdsConfig,
        doCacheWaterfallDefinition: DoCacheWaterfallDefinition,
        policyComplianceService: PolicyComplianceService,
        cacheRoutineStatusRepository: CacheRoutineStatusRepository,
        eventBus: EventBus,
        timer: Timer,
        uuidGenerator: UUIDGenerator,
        sessionService: SessionService,
        providersMap: Map<String, ProviderService>,
        regulationConsentService: RegulationConsentService
    ) {
        // The primary interstitial waterfall, named "interstitials", takes its tracking id and
        // regular entries from the config. Each definition gets the interstitial cache timeout.
        interstitialWaterfall = CacheableWaterfall.withName(
            "interstitials",
            adsConfig,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
            .doCacheWaterfallDefinition(
                doCacheWaterfallDefinition
            )
            .forInterstitial()
            .withTrackingId(adsConfig.getTrackingId(AdType.INTERSTITIAL))
            .isFallback(false)
            .waterfallDefinitions(
                adsConfig.getEntriesFor(AdType.INTERSTITIAL).toWaterfallDefinitions(
                    adType = AdType.INTERSTITIAL,
                    providersMap = providersMap,
                    timeout = adsConfig.getCacheTimeOutForAdType(AdType.INTERSTITIAL),
                    regulationConsentService = regulationConsentService
                )
            )
            .build()

        // Built the same way as the interstitial waterfall, but named "videos" and fed from the
        // rewarded video entries, tracking id and timeout.
        rewardedWaterfall = CacheableWaterfall.withName(
            "videos",
            adsConfig,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
            .doCacheWaterfallDefinition(
                doCacheWaterfallDefinition
            )
            .forRewardedVideo()
            .withTrackingId(adsConfig.getTrackingId(AdType.REWARDED_VIDEO))
            .isFallback(false)
            .waterfallDefinitions(
                adsConfig.getEntriesFor(AdType.REWARDED_VIDEO).toWaterfallDefinitions(
                    adType = AdType.REWARDED_VIDEO,
                    providersMap = providersMap,
                    timeout = adsConfig.getCacheTimeOutForAdType(AdType.REWARDED_VIDEO),
                    regulationConsentService = regulationConsentService
                )
            )
            .build()


        // Banners are built with the constructor instead of the builder. They get no policy, event
        // bus or timer services, but they do get a segment chosen for the banner ad type.
        bannersWaterfall = BannerWaterfall(
            id = "banners",
            trackingId = adsConfig.getTrackingId(AdType.BANNER),
            waterfallDefinitions = adsConfig.getEntriesFor(AdType.BANNER).toWaterfallDefinitions(
                adType = AdType.BANNER,
                providersMap = providersMap,
                timeout = adsConfig.getCacheTimeOutForAdType(AdType.BANNER),
                regulationConsentService = regulationConsentService
            ),
            segment = adsConfig.segments.getSegmentForAdType(AdType.BANNER)
        )


        // This fallback reads crosspromo entries instead of regular ones and sets no tracking id.
        // It still uses the interstitial cache timeout for each definition.
        fallbackInterstitialWaterfall = CacheableWaterfall.withName(
            "interstitialFallback",
            adsConfig,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
            .forInterstitial()
            .isFallback(true)
            .waterfallDefinitions(
                adsConfig.getCrosspromoEntriesFor(AdType.INTERSTITIAL).toWaterfallDefinitions(
                    AdType.INTERSTITIAL,
                    providersMap,
                    timeout = adsConfig.getCacheTimeOutForAdType(AdType.INTERSTITIAL),
                    regulationConsentService = regulationConsentService
                )
            )
            .doCacheWaterfallDefinition(
                doCacheWaterfallDefinition
            )
            .build()


        // The rewarded counterpart of the interstitial fallback, named "videosFallback". It is
        // built from the crosspromo rewarded video entries with the rewarded video timeout.
        fallbackRewardedWaterfall = CacheableWaterfall.withName(
            "videosFallback",
            adsConfig,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator
        )
            .forRewardedVideo()
            .isFallback(true)
            .waterfallDefinitions(
                adsConfig.getCrosspromoEntriesFor(AdType.REWARDED_VIDEO).toWaterfallDefinitions(
                    AdType.REWARDED_VIDEO,
                    providersMap,
                    timeout = adsConfig.getCacheTimeOutForAdType(AdType.REWARDED_VIDEO),
                    regulationConsentService = regulationConsentService
                )
            )
            .doCacheWaterfallDefinition(
                doCacheWaterfallDefinition
            )
            .build()

    }

    // Keeps only entries with a known provider and a non-empty placement id
    private fun List<WaterfallConfigurationEntry>.toWaterfallDefinitions(
        adType: AdType,
        providersMap: Map<String, ProviderService>,
        regulationConsentService: RegulationConsentService,
        timeout: Int
    ) =

        filter { providersMap.containsKey(it.providerId) && !it.placementId.isNullOrEmpty() }
            .map {
                // Example: with entries ("a", "p1"), ("b", null) and ("zz", "p2"), and
                // providersMap holding only "a" and "b", only the first entry reaches this call.
                // The second has no placement id and the third has an unknown provider. The output
                // keeps the config order.
                toWaterfallDefinition(
                    it,
                    adType,
                    providersMap,
                    regulationConsentService,
                    timeout
                )
            }

    /**
     * When called from toWaterfallDefinitions, the filter has already checked that the provider
     * key exists and the placement id is non-empty. Because the map values are non-null, the
     * empty-string default and the throw below are not reached on that path.
     */
    private fun toWaterfallDefinition(
        waterfallConfigurationEntry: WaterfallConfigurationEntry,
        adType: AdType,
        providers: Map<String, ProviderService>,
        regulationConsentService: RegulationConsentService,
        timeout: Int
    ): ClassicWaterfallDefinition {

        return ClassicWaterfallDefinition(
            providerId = waterfallConfigurationEntry.providerId,
            adType = adType,
            placementId = waterfallConfigurationEntry.placementId ?: "",
            providerService = providers[waterfallConfigurationEntry.providerId]
                ?: throw IllegalStateException("provider service ${waterfallConfigurationEntry.providerId} is does not exists"),
            regulationConsentService = regulationConsentService,
            timeout = timeout
        )
    }

    /**
     * Banners ignore isFallback. The when has no else branch, so a new AdType value needs its own
     * branch here before this compiles.
     */
    override fun getWaterfallFor(adType: AdType, isFallback: Boolean): Waterfall {
        return when (adType) {
            AdType.INTERSTITIAL ->
                if (isFallback) fallbackInterstitialWaterfall else interstitialWaterfall
            AdType.REWARDED_VIDEO ->
                if (isFallback) fallbackRewardedWaterfall else rewardedWaterfall
            AdType.BANNER -> bannersWaterfall
        }
    }
}
