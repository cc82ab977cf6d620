/*
 * Pairs an ad type with the millisecond time a no-ad case was recorded.
 */
package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

data class NoAdAvailableInformation(val adType: AdType,
                                    val timestamp: Long)
