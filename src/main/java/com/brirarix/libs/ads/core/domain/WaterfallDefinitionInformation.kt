package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.configuration.Segment

/**
 * Immutable value object that holds a waterfall definition together with the information of its
 * waterfall, like tracking id or segment.
 */
data class WaterfallDefinitionInformation(
    val definition: WaterfallDefinition,
    val isFallback: Boolean,
    val waterfallPosition: Int,
    val waterfallSize: Int,
    val trackingId: String?,
    val segment: Segment) {
    companion object Factory {
        /**
         * Values are copied from the waterfall at build time. The position is whatever indexOf
         * returns for this definition.
         */
        fun buildWith(cacheableWaterfall: CacheableWaterfall, waterfallDefinition: WaterfallDefinition): WaterfallDefinitionInformation {
            return WaterfallDefinitionInformation(
                definition = waterfallDefinition,
                isFallback = cacheableWaterfall.isFallback,
                waterfallPosition = cacheableWaterfall.indexOf(waterfallDefinition),
                waterfallSize = cacheableWaterfall.size,
                trackingId = cacheableWaterfall.trackingId,
                segment = cacheableWaterfall.segment)
        }
    }
}
