/*
 * Bundles what is known about the running device and host app into one value: user agent,
 * location, network, screen, platform, hardware and memory.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import com.brirarix.libs.ads.core.domain.Orientation
import com.brirarix.libs.ads.core.domain.auctions.GeoLocation
import com.brirarix.libs.ads.core.domain.auctions.Platform
import java.util.TimeZone

/**
 * Only orientation can be reassigned after construction; buildVersion alone may be null; equality
 * and copy cover every field.
 */
internal data class DeviceInfo(
    val userAgent: String,
    val geoLocationInfo: GeoLocation,
    val ipv4: String,
    val deviceType: DeviceType,
    val make: String,
    val model: String,
    val os: Platform,
    var orientation: Orientation,
    val osVersion: String,
    val hardwareVersion: String,
    val screenWidthPixels: Long,
    val screenHeightPixels: Long,
    val language: String,
    val carrier: String,
    val deviceConnectionType: DeviceConnectionType,
    val idForAdvertiser: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val buildVersion: Int?,
    val timeZone: TimeZone,
    val isRooted: Boolean,
    val availableProcessors: Int,
    val deviceMemory: DeviceMemory,
    val webViewPackageVersion: String
)
