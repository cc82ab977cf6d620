/*
 * Supplies string identifiers by formatting a fresh random UUID on every call.
 */
package com.brirarix.libs.ads.core.infrastructure

import com.brirarix.libs.ads.core.domain.UUIDGenerator

import java.util.UUID

internal class DefaultUUIDGenerator : UUIDGenerator {
    override fun next() = UUID.randomUUID().toString()
}
