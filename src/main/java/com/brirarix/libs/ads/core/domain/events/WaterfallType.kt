/*
 * Marks a waterfall as primary or fallback: from maps a boolean flag to it, and toTrackingValue
 * encodes it as 0 or 1 for analytics.
 */
package com.brirarix.libs.ads.core.domain.events

enum class WaterfallType {
    primary {
        override fun isFallback(): Boolean = false

        override fun toTrackingValue(): Int = 0
    },
    fallback {
        override fun isFallback(): Boolean = true

        override fun toTrackingValue(): Int = 1
    };

    abstract fun isFallback(): Boolean

    abstract fun toTrackingValue(): Int

    companion object {
        fun from(isFallback: Boolean): WaterfallType =
            if (isFallback) fallback else primary
    }
}
