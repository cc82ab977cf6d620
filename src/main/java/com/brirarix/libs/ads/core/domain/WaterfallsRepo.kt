/*
 * Looks up the waterfall to use for an ad type and fallback flag.
 */
package com.brirarix.libs.ads.core.domain

interface WaterfallsRepo {
    fun getWaterfallFor(adType: AdType, isFallback: Boolean): Waterfall
}
