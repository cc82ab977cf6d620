/*
 * Records how many times an ad type was shown, and when it was last shown.
 */
package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType

data class ShownInformation(
    val adType: AdType,
    val shows: Int,
    val lastShowTimeStamp: Long
)
