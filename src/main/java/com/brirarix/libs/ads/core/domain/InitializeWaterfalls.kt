package com.brirarix.libs.ads.core.domain

import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

import com.brirarix.libs.ads.core.domain.waterfalls.CacheExecutionSource

/*
 * Starts the cache of every waterfall as part of the initialization
 */

class InitializeWaterfalls(private val waterfalls: List<CacheableWaterfall>) {

    /**
     * All waterfalls start caching at once. The result completes when every one completes, fails
     * on the first error, and completes at once for an empty list.
     */
    operator fun invoke(): Completable = waterfalls.toObservable().flatMapCompletable { it.startCache(CacheExecutionSource.initialization) }
}
