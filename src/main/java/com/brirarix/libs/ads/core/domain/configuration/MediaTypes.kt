/*
 * Groups the per-format settings for rewarded videos, interstitials and banners.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class MediaTypes(
    val rewardedVideosConfig: RewardedVideosConfig,
    val interstitialsConfig: InterstitialsConfig,
    val bannersConfig: BannersConfig
)
