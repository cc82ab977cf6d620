/*
 * Base result of caching an ad: a success flag plus an optional reason, error and cache ID.
 */
package com.brirarix.libs.ads.core.domain.providers

abstract class AdCacheResult(val success: Boolean,
                             val reason: String? = null,
                             val throwable: Throwable? = null,
                             val cacheId: String? = null)
