/*
 * Map key that gives each ad type separate no-ad records for fallback and non-fallback display.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

data class NoAdAvailableKey(val adType: AdType,
                            val isFallbackDisplay: Boolean)
