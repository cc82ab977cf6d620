/*
 * Describes an ordered list of waterfall definitions for one ad type, with its tracking id,
 * segment and fallback flag. waterfallType derives the event type from the fallback flag alone.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment
import com.brirarix.libs.ads.core.domain.events.WaterfallType

/**
 * Common interface for waterfalls and the data associated with them.
 */
interface Waterfall {
    val adType: AdType
    val definitions: List<WaterfallDefinition>
    val trackingId: String
    val isFallback: Boolean
    val segment: Segment

    val size: Int

    fun indexOf(waterfallDefinition: WaterfallDefinition): Int

    fun isEmpty(): Boolean

    fun waterfallType(): WaterfallType = WaterfallType.from(isFallback)
}
