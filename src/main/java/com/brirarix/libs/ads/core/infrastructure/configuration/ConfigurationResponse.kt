/*
 * Mirrors the ads configuration JSON that Gson deserializes, with nested response types for media
 * formats, providers, waterfalls, bidding, cross-promotion, logging, initialization and segments.
 * Every property is nullable, so callers must handle any key the payload omits.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string, not the Kotlin property name, fixes the JSON key, so properties can
 * be renamed freely but the annotation strings must match the payload; sdkLogginConfiguration, for
 * example, reads "sdk_logging_configuration".
 */
internal data class ConfigurationResponse(
    @SerializedName("ads_enabled")
    val adsEnabled: Boolean?,
    @SerializedName("test_mode_status")
    val testModeStatus: String?,
    @SerializedName("publisher_id")
    val publisherId: String?,
    @SerializedName("application_id")
    val applicationId: String?,
    @SerializedName("sdk_provider")
    val sdkProvider: String?,
    @SerializedName("sdk_version")
    val sdkVersion: String?,
    @SerializedName("platform")
    val platform: String?,
    @SerializedName("media_types")
    val mediaTypes: ConfigurationResponseMediaTypes?,
    @SerializedName("providers")
    val providers: List<ConfigurationResponseProviders>?,
    @SerializedName("waterfalls")
    val waterfalls: ConfigurationResponseWaterfalls?,
    @SerializedName("real_time_bidding")
    val realTimeBidding: ConfigurationResponseRealTimeBidding?,
    @SerializedName("crosspromo")
    val crosspromo: ConfigurationResponseCrosspromo?,
    @SerializedName("sdk_logging_configuration")
    val sdkLogginConfiguration: ConfigurationResponseSdkLogging?,
    @SerializedName("provider_initialization")
    val providerInitialization: ConfigurationProviderInitialization?,
    @SerializedName("segments")
    val segments: ConfigurationSegments?,
    @SerializedName("min_time_between_opportunities_in_milliseconds")
    val minTimeBetweenOpportunitiesInMilliseconds: Long?
)
