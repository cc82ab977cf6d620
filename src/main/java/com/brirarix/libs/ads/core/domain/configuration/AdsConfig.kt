/*
 * Holds the full ads configuration as a data class and answers questions per ad type or per
 * provider by choosing among its nested settings. Most methods take an AdType and use an
 * exhaustive when to pick the matching interstitial, rewarded video or banner entry from
 * mediaTypes, waterfallsConfiguration or crosspromoConfiguration. Provider questions combine the
 * adsEnabled switch, the RTB and crosspromo section statuses and each section's hasPlacements
 * check. All properties are vals, and the get() flags are recomputed on every read. The companion
 * builds a configuration whose explicitly set statuses are all inactive and whose waterfalls are
 * empty.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.generic.GenericProvider

/**
 * Generated equals, hashCode and copy use only the constructor properties, so the body property
 * interstitialsConfig plays no part in them.
 */
data class AdsConfig(
    val adsEnabled: Boolean,
    val testMode: AdsStatus,
    val publisherId: String,
    val applicationId: String,
    val sdkProvider: String,
    val platform: Platform,
    val mediaTypes: MediaTypes,
    val providersConfiguration: AdsProvidersConfigs,
    val waterfallsConfiguration: WaterfallsConfiguration,
    val realTimeBiddingConfiguration: RealTimeBiddingConfiguration,
    val crosspromoConfiguration: CrosspromoConfiguration,
    val loggingConfiguration: LoggingConfiguration,
    val providerInitialization: ProviderInitialization,
    val segments: Segments,
    val minTimeBetweenOpportunitiesInMilliseconds: Long
) {
    /**
     * Read once when the object is built, and used only by the first-session flag below.
     */
    private val interstitialsConfig = mediaTypes.interstitialsConfig
    /**
     * True only when both the general and the first-session interstitial status are ACTIVE; for
     * example, status ACTIVE with statusForFirstSession INACTIVE gives false.
     */
    val interstitialsForFirstSessionEnabled: Boolean
        get() = interstitialsConfig.status == AdsStatus.ACTIVE && interstitialsConfig.statusForFirstSession == AdsStatus.ACTIVE

    /**
     * The generic provider is reported active with no reasons before the configuration is
     * consulted at all. Any other provider is looked up by comparing each config id, converted to
     * a string, with providerId.
     */
    fun getProviderStatus(provider: ProviderService): Pair<AdsStatus, List<String>> {
        if (provider.providerId == GenericProvider.providerId) {
            return AdsStatus.ACTIVE to listOf()
        }

        // The first matching config wins, and later duplicates are ignored. The return inside let
        // leaves getProviderStatus itself, so the inactive fallback below runs only when nothing
        // matches.
        providersConfiguration.toAdsProviderConfigList()
            .firstOrNull { it.id.toString() == provider.providerId }
            ?.let { providerConfig ->
                return providerConfig.status to providerConfig.reasons
            }

        return AdsStatus.INACTIVE to listOf("not found in configuration")
    }

    /**
     * adsEnabled gates the whole result. Crosspromo and RTB placements count only when their
     * section status is ACTIVE, while main waterfall placements always count. Example: with
     * adsEnabled true, RTB inactive and the provider placed only in RTB, every term is false and
     * the result is false.
     */
    fun hasPlacements(providerId: String): Boolean {
        val waterfalls = waterfallsConfiguration.hasPlacements(providerId)
        val crosspromo = isCrosspromoEnabled && crosspromoConfiguration.waterfallsConfiguration.hasPlacements(providerId)
        val rtb = isRtbEnabled && realTimeBiddingConfiguration.hasPlacements(providerId)
        return adsEnabled && (waterfalls || crosspromo || rtb)
    }

    /**
     * Reads the main waterfall for the type. Because when covers every AdType, adding a new type
     * forces a branch here and in the similar lookups below.
     */
    fun getEntriesFor(adType: AdType): List<WaterfallConfigurationEntry> {
        return when (adType) {
            AdType.INTERSTITIAL -> waterfallsConfiguration.interstitialWaterfallConfig.entries
            AdType.REWARDED_VIDEO -> waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
            AdType.BANNER -> waterfallsConfiguration.bannersWaterfallConfig.entries
        }
    }

    /**
     * Uses the same waterfall config as getEntriesFor, so the tags and entries for a type come
     * from one place.
     */
    fun getTagsFor(adType: AdType): List<String> {
        return when (adType) {
            AdType.INTERSTITIAL -> waterfallsConfiguration.interstitialWaterfallConfig.tags
            AdType.REWARDED_VIDEO -> waterfallsConfiguration.rewardedVideoWaterfallConfig.tags
            AdType.BANNER -> waterfallsConfiguration.bannersWaterfallConfig.tags
        }
    }

    /**
     * Reads the crosspromo waterfalls without checking isCrosspromoEnabled, so entries are
     * returned even when crosspromo is inactive.
     */
    fun getCrosspromoEntriesFor(adType: AdType): List<WaterfallConfigurationEntry> {
        return when (adType) {
            AdType.INTERSTITIAL -> crosspromoConfiguration.waterfallsConfiguration.interstitialWaterfallConfig.entries
            AdType.REWARDED_VIDEO -> crosspromoConfiguration.waterfallsConfiguration.rewardedVideoWaterfallConfig.entries
            AdType.BANNER -> crosspromoConfiguration.waterfallsConfiguration.bannersWaterfallConfig.entries
        }
    }

    /**
     * Unlike the waterfall lookups, this reads the per-type media settings.
     */
    fun getCacheTimeOutForAdType(adType: AdType) = when (adType) {
        AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.cacheTimeoutInMilliseconds
        AdType.BANNER -> mediaTypes.bannersConfig.cacheTimeoutInMilliseconds
        AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.cacheTimeoutInMilliseconds
    }

    /**
     * Always reads the main waterfall, never the crosspromo one.
     */
    fun getTrackingId(adType: AdType): String {
        return when (adType) {
            AdType.BANNER -> waterfallsConfiguration.bannersWaterfallConfig.trackingId
            AdType.INTERSTITIAL -> waterfallsConfiguration.interstitialWaterfallConfig.trackingId
            AdType.REWARDED_VIDEO -> waterfallsConfiguration.rewardedVideoWaterfallConfig.trackingId
        }
    }

    /**
     * Same test as the RTB term in hasPlacements, but without the adsEnabled gate.
     */
    fun isRtbEnabled(providerId: String) = isRtbEnabled && realTimeBiddingConfiguration.hasPlacements(providerId)

    /**
     * Both flags compare the status directly rather than negating each other.
     */
    val isRtbEnabled get() = realTimeBiddingConfiguration.status == AdsStatus.ACTIVE
    val isRtbDisabled get() = realTimeBiddingConfiguration.status == AdsStatus.INACTIVE

    /**
     * Mirrors the adsEnabled property so callers can use either form.
     */
    fun adsEnabled(): Boolean = adsEnabled
    fun adsDisabled(): Boolean = !adsEnabled()
    val isCrosspromoEnabled get() = crosspromoConfiguration.status == AdsStatus.ACTIVE

    fun adTypeEnabled(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> mediaTypes.bannersConfig.status == AdsStatus.ACTIVE
            AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.status == AdsStatus.ACTIVE
            AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.status == AdsStatus.ACTIVE
        }
    }

    /**
     * Tests for INACTIVE directly rather than negating adTypeEnabled.
     */
    fun adTypeDisabled(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> mediaTypes.bannersConfig.status == AdsStatus.INACTIVE
            AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.status == AdsStatus.INACTIVE
            AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.status == AdsStatus.INACTIVE
        }
    }

    /**
     * Only interstitials get a configured interval and true; banners and rewarded video always get
     * 0 and false. Example: an interstitial interval of 30000 yields
     * MinIntervalBetweenDisplays(30000, INTERSTITIAL, true).
     */
    fun getMinIntervalBetweenDisplaysForAdType(adType: AdType): MinIntervalBetweenDisplays {
        return when (adType) {
            AdType.INTERSTITIAL -> MinIntervalBetweenDisplays(mediaTypes.interstitialsConfig.minIntervalInMilliseconds, adType, true)
            AdType.BANNER -> MinIntervalBetweenDisplays(0, adType, false)
            AdType.REWARDED_VIDEO -> MinIntervalBetweenDisplays(0, adType, false)
        }
    }

    /**
     * Same pattern as the interval: only interstitials carry a configured count and true.
     */
    fun getMaxImpressionPerSessionForAdType(adType: AdType): MaxImpressions {
        return when (adType) {
            AdType.INTERSTITIAL -> MaxImpressions(mediaTypes.interstitialsConfig.maxImpressionsPerSession, adType, true)
            AdType.BANNER -> MaxImpressions(0, adType, false)
            AdType.REWARDED_VIDEO -> MaxImpressions(0, adType, false)
        }
    }

    /**
     * True only when the first-session status is exactly INACTIVE.
     */
    fun adTypeDisabledForFirstSession(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> mediaTypes.bannersConfig.statusForFirstSession == AdsStatus.INACTIVE
            AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.statusForFirstSession == AdsStatus.INACTIVE
            AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.statusForFirstSession == AdsStatus.INACTIVE
        }
    }

    /**
     * Banners use a fixed constant; the other two types read their wait time from configuration.
     */
    fun maxWaitForViewClose(adType: AdType): Long {
        return when (adType) {
            AdType.BANNER -> Constants.DEFAULT_MAX_VIEW_CLOSE_WAIT_BANNER_IN_MILLIS
            AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.maxWaitForViewCloseInMilliseconds
            AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.maxWaitForViewCloseInMilliseconds
        }
    }

    /**
     * Lazily walks the RTB providers whose id matches, then their adTypesConfig entries for this
     * type, and stops at the first non-empty placement id. Null means there is no match or every
     * matching id is empty. The RTB status is not checked here.
     */
    fun placementIdFor(providerId: String, adType: AdType): String? {
        return realTimeBiddingConfiguration.rtbProviders.asSequence()
            .filter { it.id == providerId }
            .flatMap { it.adTypesConfig }
            .filter { it.adType == adType }
            .map { it.render.mopub.unitIds.placementId }
            .filter { it.isNotEmpty() }
            .firstOrNull()
    }

    /**
     * Each type is checked against its own paying-user status, and only ACTIVE counts.
     */
    fun areAdsActiveForPayingUser(adType: AdType): Boolean {
        return when (adType) {
            AdType.BANNER -> mediaTypes.bannersConfig.statusForPayingUsers == AdsStatus.ACTIVE
            AdType.INTERSTITIAL -> mediaTypes.interstitialsConfig.statusForPayingUsers == AdsStatus.ACTIVE
            AdType.REWARDED_VIDEO -> mediaTypes.rewardedVideosConfig.statusForPayingUsers == AdsStatus.ACTIVE
        }
    }

    /**
     * Derived from testMode on each read rather than stored.
     */
    val isTestModeActive: Boolean
        get() = testMode == AdsStatus.ACTIVE

    companion object {
        /**
         * Builds a new object on each call. Because adsEnabled is false, hasPlacements returns
         * false for every provider. Because the waterfalls are empty, getEntriesFor and getTagsFor
         * return empty lists. getProviderStatus still reports the generic provider as ACTIVE.
         */
        fun disabledConfig() = AdsConfig(
            adsEnabled = false,
            testMode = AdsStatus.INACTIVE,
            publisherId = "",
            applicationId = "",
            sdkProvider = "brirarix",
            platform = Platform.ANDROID,
            mediaTypes = MediaTypes(
                RewardedVideosConfig(
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    60000,
                    Constants.DEFAULT_CACHE_MAX_RETRIES,
                    Constants.DEFAULT_MAX_VIEW_CLOSE_WAIT_VIDEO_IN_MILLIS
                ),
                InterstitialsConfig(
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    60000,
                    0,
                    100,
                    0,
                    60000
                ),
                BannersConfig(
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    AdsStatus.INACTIVE,
                    60000,
                    30000,
                    5000
                )
            ),
            providersConfiguration = AdsProvidersConfigs(),
            waterfallsConfiguration = WaterfallsConfiguration(
                interstitialWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf()),
                rewardedVideoWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf()),
                bannersWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf())
            ),
            realTimeBiddingConfiguration = RealTimeBiddingConfiguration(
                status = AdsStatus.INACTIVE,
                exchangeUrl = "exchange.rtb-service.example:443",
                timeoutInMilliseconds = 0,
                rtbFloorValue = "",
                renderConfiguration = RenderConfiguration("", Mopub(UnitId("", "", ""))),
                rtbProviders = listOf()
            ),
            crosspromoConfiguration = CrosspromoConfiguration(
                status = AdsStatus.INACTIVE,
                openingOneTimeAd = OpeningOneTimeAd(
                    AdsStatus.INACTIVE,
                    "",
                    "",
                    null
                ),
                waterfallsConfiguration = WaterfallsConfiguration(
                    interstitialWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf()),
                    rewardedVideoWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf()),
                    bannersWaterfallConfig = WaterfallConfiguration(null, listOf(), listOf())
                )
            ),
            loggingConfiguration = LoggingConfiguration(
                status = AdsStatus.INACTIVE,
                level = LogLevel.NONE
            ),
            providerInitialization = ProviderInitialization(1, 5000),
            segments = Segments.emptySegments(),
            minTimeBetweenOpportunitiesInMilliseconds = Constants.DEFAULT_MIN_TIME_BETWEEN_OPPORTUNITIES_IN_MILLIS
        )
    }
}
