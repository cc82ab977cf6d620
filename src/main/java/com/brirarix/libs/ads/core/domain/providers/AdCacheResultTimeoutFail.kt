package com.brirarix.libs.ads.core.domain.providers

/**
 * This result signals that provider caching has timed out.
 */
class AdCacheResultTimeoutFail(reason: String) : AdCacheResult(success = false, reason = reason)
