package com.brirarix.libs.ads.core.infrastructure.device

internal interface IdForAdvertisingService {
    /**
     * Declared as val, but an implementation may return a different value on each read.
     */
    val idfa: String
}
