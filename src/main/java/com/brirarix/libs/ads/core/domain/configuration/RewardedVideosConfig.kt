/*
 * Rewarded-video settings: separate statuses for all, paying and first-session users, plus cache
 * and close-wait limits.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class RewardedVideosConfig(
    val status: AdsStatus,
    val statusForPayingUsers: AdsStatus,
    val statusForFirstSession: AdsStatus,
    val cacheTimeoutInMilliseconds: Int,
    val cacheMaxRetries: Int,
    val maxWaitForViewCloseInMilliseconds: Long
)
