/*
 * A successful cache result, with or without a cache ID.
 */
package com.brirarix.libs.ads.core.domain.providers

/**
 * This result signals a successful caching.
 */
class AdCacheResultSuccess : AdCacheResult {
    constructor(cacheId: String) : super(success = true, cacheId = cacheId)
    constructor() : super(success = true)

    /**
     * Builds a new instance and leaves this one unchanged.
     */
    fun withCacheId(cacheId: String) = AdCacheResultSuccess(cacheId)
}
