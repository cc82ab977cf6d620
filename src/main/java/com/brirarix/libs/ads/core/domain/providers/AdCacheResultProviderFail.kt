/*
 * A failed cache result from a provider, always with a reason.
 */
package com.brirarix.libs.ads.core.domain.providers

/**
 * Represents a provider failure in ad caching.
 */
class AdCacheResultProviderFail : AdCacheResult {

    constructor(reason: String) :
            super(success = false,
                reason = reason)

    /**
     * Also keeps the error that caused the failure.
     */
    constructor(reason: String, throwable: Throwable):
            super(success = false,
            reason = reason,
            throwable = throwable)
}
