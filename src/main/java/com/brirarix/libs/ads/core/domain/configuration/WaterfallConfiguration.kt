/*
 * Holds one waterfall's tracking id, entries and tags, and reports whether any entry belongs to a
 * given provider.
 */
package com.brirarix.libs.ads.core.domain.configuration

data class WaterfallConfiguration(
    val trackingId: String?,
    val entries: List<WaterfallConfigurationEntry>,
    val tags: List<String>
) {
    fun hasPlacements(providerId: String): Boolean {
        return entries.any { it.providerId == providerId }
    }
}
