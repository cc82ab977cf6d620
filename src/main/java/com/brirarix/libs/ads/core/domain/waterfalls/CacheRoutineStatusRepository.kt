/*
 * Keeps an in-memory registry of started waterfall cache routines, one per ad type and waterfall
 * type pair. `put` files each context under the key taken from its waterfall. `get` and
 * `doWithStartedRoutine` look it up by that same key. A later `put` for the same pair replaces the
 * earlier context.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.WaterfallType

class CacheRoutineStatusRepository {
    /**
     * The map is plain and mutable, with no synchronization, so concurrent callers must
     * coordinate.
     */
    private val cacheRoutineStatus: MutableMap<WaterfallKey, StartedWaterfallCacheContext> =
        mutableMapOf()

    fun put(startedWaterfallCacheContext: StartedWaterfallCacheContext) {
        WaterfallKey(
            startedWaterfallCacheContext.waterfall.adType,
            startedWaterfallCacheContext.waterfall.waterfallType()
        ).also { waterfallKey ->
            cacheRoutineStatus[waterfallKey] = startedWaterfallCacheContext
        }
    }

    /**
     * Never returns null: a pair with no started routine yields a fresh NullRoutineContext.
     */
    fun get(adType: AdType, waterfallType: WaterfallType): CacheContext {
        return WaterfallKey(adType, waterfallType).let { waterfallKey ->
            cacheRoutineStatus[waterfallKey] ?: NullRoutineContext()
        }
    }

    /**
     * Runs exactly one of the two callbacks, depending on whether a routine is registered for the
     * key, and returns that callback's result.
     */
    fun <T> doWithStartedRoutine(
        adType: AdType,
        waterfallType: WaterfallType,
        actionIfFound: (StartedWaterfallCacheContext) -> T,
        actionIfNotFound: () -> T
    ): T {
        return WaterfallKey(adType, waterfallType).let { waterfallKey ->
            cacheRoutineStatus[waterfallKey].let { willActionOrNull ->
                when (willActionOrNull) {
                    null -> actionIfNotFound.invoke()
                    else -> willActionOrNull.let { willAction -> actionIfFound.invoke(willAction) }
                }
            }
        }
    }
}
