/*
 * Holds an immutable snapshot of a waterfall cache run that has started, exposing its id and last
 * visited position through the CacheContext properties identifier and theLastVisitedPosition.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.Waterfall

/**
 * Cache context that has started the execution of content caching.
 */
internal data class StartedWaterfallCacheContext(
    val id: String,
    val waterfall: Waterfall,
    val timestampval: Long,
    val lastVisitedPosition: Int,
    val status: CacheRoutineStatus,
    val source: CacheExecutionSource
) : CacheContext {

    override val theLastVisitedPosition: Int
        get() = lastVisitedPosition

    override val identifier: String
        get() = id
}
