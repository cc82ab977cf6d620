/*
 * Maps the "media_types" object into one nullable section per ad format.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * A format missing from the payload stays null.
 */
data class ConfigurationResponseMediaTypes(
    @SerializedName("banner")
    val banner: ConfigurationBanner?,
    @SerializedName("rewarded_video")
    val rewardedVideo: ConfigurationRewardedVideo?,
    @SerializedName("interstitial")
    val interstitial: ConfigurationInterstitial?
)
