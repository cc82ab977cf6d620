/*
 * Builds the common parameters attached to every analytics event. It combines device info, which
 * arrives as a Single, with the current session, ads config, config source, SDK version and
 * privacy consent. A few values are then copied from the event itself. The result is a mutable
 * map, so AnalyticsLogger can merge the event's own params into it.
 */
package com.brirarix.libs.ads.core.domain.analytics

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.json.GsonProvider

import io.reactivex.Single

internal class AnalyticsParamsMapper(
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService,
    private val adsConfigSource: AdsConfigSource,
    private val adsConfig: AdsConfig,
    private val timer: Timer,
    private val sdkVersionService: SDKVersionService,
    private val regulationConsentService: RegulationConsentService,
    private val gson: Gson
) {

    fun map(trackeable: Trackeable): Single<MutableMap<String, Any>> {
        // The timestamp is taken when map() is called, not when the device info arrives.
        val adsTimestamp = timer.currentTimeMillis()

        return deviceInfoService.get()
            .map { deviceInfo ->
                sessionService.get().let {
                    // extraInfo and customSegmentationTags are sent as JSON strings, not as nested
                    // objects.
                    val info = GsonProvider.gsonInstance.toJson(it.extraInfo)
                    // When there is no custom user id, the first-install id is reported instead.
                    val customUserId = it.customUserId ?: it.firstInstallId
                    val params = mutableMapOf<String, Any>(
                        AnalyticsEventsParams.adsTimestamp to adsTimestamp,
                        AnalyticsEventsParams.sdkVersion to sdkVersionService.get(),
                        AnalyticsEventsParams.adsEnabled to adsConfig.adsEnabled.toTrackingValue(),
                        AnalyticsEventsParams.country to deviceInfo.geoLocationInfo.country,
                        AnalyticsEventsParams.connectionType to deviceInfo.deviceConnectionType.toTrackingValue(),
                        AnalyticsEventsParams.userType to it.userType.toTrackingValue(),
                        AnalyticsEventsParams.customSegmentationTags to GsonProvider.gsonInstance.toJson(it.customSegmentationTags),
                        AnalyticsEventsParams.adsConfigSource to adsConfigSource.toTrackingCode(),
                        AnalyticsEventsParams.idForVendor to deviceInfo.idForAdvertiser,
                        AnalyticsEventsParams.customUserId to customUserId,
                        AnalyticsEventsParams.extraInfo to info,
                        AnalyticsEventsParams.availableProcessors to deviceInfo.availableProcessors,
                        AnalyticsEventsParams.availableMemoryInMb to deviceInfo.deviceMemory.availableMemoryInMb,
                        AnalyticsEventsParams.totalMemoryInMb to deviceInfo.deviceMemory.totalMemoryInMb,
                        AnalyticsEventsParams.lowMemoryThresholdInMb to deviceInfo.deviceMemory.lowMemoryThresholdInMb,
                        AnalyticsEventsParams.privacyRegulations to gson.toJson(regulationConsentService.analyticsData),
                        AnalyticsEventsParams.webViewPackageVersion to deviceInfo.webViewPackageVersion
                    )

                    // Only the fallback flag and the cached providers are lifted from the event
                    // params. The logger merges the rest later.
                    val eventParams = trackeable.toAnalytics().params
                    eventParams[AnalyticsEventsParams.isFallbackWaterfall]?.let { found ->
                        params[AnalyticsEventsParams.isFallbackWaterfall] = found
                        // The same value is reported under two keys. For example, true gives both
                        // isCrosspromoWaterfall=true and isFallbackDisplay=true.
                        params[AnalyticsEventsParams.isFallbackDisplay] = found
                    }
                    eventParams[AnalyticsEventsParams.cachedProviders]?.let { found ->
                        params[AnalyticsEventsParams.cachedProviders] = found
                    }
                    // waterfallTags is set on every event. Events without a known ad type get an
                    // empty string.
                    params[AnalyticsEventsParams.waterfallTags] = getWaterfallTags(eventParams)

                    params
                }
            }
    }

    /**
     * Matches the event's "type" value against the toString() of the three AdTypes, then joins
     * that type's configured tags with commas. For example, tags [a, b] give "a,b". A missing,
     * non-string or unmatched type returns "" from inside the when.
     */
    private fun getWaterfallTags(eventParams: Map<String, Any>): String {
        val adType =
            when (eventParams[AnalyticsEventsParams.adType] as? String) {
                AdType.INTERSTITIAL.toString() -> AdType.INTERSTITIAL
                AdType.REWARDED_VIDEO.toString() -> AdType.REWARDED_VIDEO
                AdType.BANNER.toString() -> AdType.BANNER
                else -> return ""
            }

        return adsConfig.getTagsFor(adType).joinToString(",")
    }

    /**
     * Booleans are reported as 1 for true and 0 for false, for example adsEnabled=true gives 1.
     */
    private fun Boolean.toTrackingValue(): Int =
        if (this) {
            1
        } else {
            0
        }
}
