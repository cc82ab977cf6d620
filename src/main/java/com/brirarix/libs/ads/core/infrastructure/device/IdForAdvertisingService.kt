package com.brirarix.libs.ads.core.infrastructure.device

internal interface IdForAdvertisingService {
    /**
     * Read anew on each call; null when no id is available, so callers decide on the placeholder.
     */
    fun getIdfa(): String?
}
