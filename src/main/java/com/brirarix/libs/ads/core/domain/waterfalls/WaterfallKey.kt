package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.WaterfallType

/**
 * A key representative of the combination of adtype and waterfall type.
 *
 * @property adType     the ad type
 * @property waterfallType  the waterfall type
 */
internal data class WaterfallKey(val adType: AdType,
                                 val waterfallType: WaterfallType)
