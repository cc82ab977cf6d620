/*
 * Collects device and session details into the query parameters for an ads configuration request.
 * Device info arrives asynchronously from the device service. Once that info emits, the session is
 * read synchronously, and both are flattened into one map of string values. The session's custom
 * segmentation tags are carried beside the map rather than inside it.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.configuration.Platform
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import io.reactivex.Single

class AdsConfigurationRequestBuilder(
    private val appId: String,
    private val sdkProvider: String,
    private val deviceInfoService: DeviceInfoService,
    private val sessionService: SessionService
) {

    /**
     * The session is read inside map, so it reflects the moment the device info arrives, not the
     * moment this method is called.
     */
    fun getAdsConfigurationRequest(): Single<ConfigQueryParams> {
        return deviceInfoService.get().map { device ->
            val session = sessionService.get()
            // Every value is converted to a string. A missing build version becomes 0. A missing
            // custom user id falls back to the first-install id, which is also sent under
            // device_id.fiu, so with no custom id both keys carry the same value.
            ConfigQueryParams(
                queryParams = mapOf(
                    "application_id" to appId,
                    "platform" to Platform.ANDROID.platform,
                    "sdk_provider" to sdkProvider,
                    "sdk_version" to device.sdkVersion,
                    "bundle_id" to device.bundleId,
                    "application_version" to device.appVersion,
                    "os_version" to device.osVersion,
                    "region" to device.geoLocationInfo.region,
                    "language" to device.language,
                    "device_type" to device.deviceType.toString(),
                    "timezone" to device.timeZone.id,
                    "is_jail_broken" to device.isRooted.toString(),
                    "connection_type" to device.deviceConnectionType.toString(),
                    "device_model" to device.model,
                    "fresh_install" to session.freshInstall.toString(),
                    "activation_date" to session.activationDate,
                    "build_number" to (device.buildVersion ?: BUILD_NUMBER_DEFAULT_VALUE).toString(),
                    "session_count" to session.sessionCount.toString(),
                    "days_active" to session.daysActive.toString(),
                    "user_type" to session.userType.toConfigurationRequest(),
                    "custom_user_id" to (session.customUserId ?: session.firstInstallId),
                    "device_id.gaid" to device.idForAdvertiser,
                    "device_id.fiu" to session.firstInstallId,
                    "device.available_processors" to device.availableProcessors.toString(),
                    "device.available_memory_in_mb" to device.deviceMemory.availableMemoryInMb.toString(),
                    "device.total_memory_in_mb" to device.deviceMemory.totalMemoryInMb.toString(),
                    "device.low_memory_threshold_in_mb" to device.deviceMemory.lowMemoryThresholdInMb.toString(),
                    "device.webview_package_version" to device.webViewPackageVersion
                ),
                customSegmentationTags = session.customSegmentationTags
            )
        }
    }
}
