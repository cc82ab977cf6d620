/*
 * Exposes a cache routine's identifier and the last waterfall position it visited.
 */
package com.brirarix.libs.ads.core.domain.waterfalls

interface CacheContext {
    val identifier: String

    val theLastVisitedPosition: Int
}
