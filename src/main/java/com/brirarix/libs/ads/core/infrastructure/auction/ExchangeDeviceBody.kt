/*
 * Immutable value holder describing one device: its user agent, a nested geographic location, IPv4
 * address and connection, hardware and OS details, screen size, memory figures and advertising
 * identifier.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

/**
 * Every field is a non-null constructor val, so all 21 values must be supplied; the data class
 * gives value equality and copy().
 */
data class ExchangeDeviceBody(
    val userAgent: String,
    val geoLocation: ExchangeGeoLocationBody,
    val ipv4: String,
    val deviceType: String,
    val make: String,
    val model: String,
    val os: String,
    val osVersion: String,
    val hardwareVersion: String,
    val screenWidthPixels: Long,
    val screenHeightPixels: Long,
    val language: String,
    val carrier: String,
    val connectionType: String,
    val idForAdvertiser: String,
    val isJailBroken: Boolean,
    val availableProcessors: Int,
    val availableMemoryInMb: Long,
    val totalMemoryInMb: Long,
    val lowMemoryThresholdInMb: Long,
    val webviewPackageVersion: String
)
