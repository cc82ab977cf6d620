/*
 * Holds one waterfall per ad format, which Gson reads from the rewarded_video, interstitial and
 * banner keys; a missing format stays null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

internal data class ConfigurationResponseWaterfalls(
    @SerializedName("rewarded_video") val rewardedVideo: ConfigurationWaterfall?,
    @SerializedName("interstitial") val interstitial: ConfigurationWaterfall?,
    @SerializedName("banner") val banner: ConfigurationWaterfall?
)
