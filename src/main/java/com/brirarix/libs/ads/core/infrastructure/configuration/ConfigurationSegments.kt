/*
 * Maps the banner, interstitial and rewarded_video JSON keys to one segment each; Gson leaves a
 * format null when its key is absent.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

internal data class ConfigurationSegments(
    @SerializedName("banner") val bannerSegment: ConfigurationSegment?,
    @SerializedName("interstitial") val interstitialSegment: ConfigurationSegment?,
    @SerializedName("rewarded_video") val rewardedSegment: ConfigurationSegment?
)
