/*
 * Turns cache results into waterfall outcomes and analytics labels.
 */
@file:JvmName("AdCacheResultKt")

package com.brirarix.libs.ads.core.domain.providers

import com.brirarix.libs.ads.core.domain.events.WaterfallExecutionResult

/**
 * Only AdCacheResultSuccess is filled; timeouts and provider failures become notFilled.
 */
fun AdCacheResult.toWaterfallExecutionResult(): WaterfallExecutionResult =
    if (this is AdCacheResultSuccess) WaterfallExecutionResult.filled
    else WaterfallExecutionResult.notFilled

/**
 * Non-provider failures, success included, give an empty string.
 */
fun AdCacheResult.toAnalyticsString(): String = when (this) {
    is AdCacheResultProviderFail -> "no-successful-bid"
    else -> ""
}
