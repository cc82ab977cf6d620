/*
 * Wraps a device info service and, field by field, replaces the advertiser id and bundle id with
 * the "gaid" and "bundleId" override entries when present. Other fields are left as the wrapped
 * service reports them.
 */
package com.brirarix.libs.ads.core.utils

import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService

/// Lets the GAID and bundle id reported by the device be overridden
internal class AndroidDeviceInfoServiceWrapper(
    private val androidDeviceInfoService: AndroidDeviceInfoService,
    private val overrideParams: Map<String, String> = emptyMap()
) : DeviceInfoService {

    override fun get() = androidDeviceInfoService.get().map {
        it.copy(
            idForAdvertiser = overrideParams["gaid"] ?: it.idForAdvertiser,
            bundleId = overrideParams["bundleId"] ?: it.bundleId
        )
    }
}
