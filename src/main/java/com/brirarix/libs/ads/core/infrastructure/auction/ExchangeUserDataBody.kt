/*
 * Carries the user fields nested in each notification body's user property.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

internal data class ExchangeUserDataBody(
    val sessionId: String,
    val fiu: String,
    val customUserId: String,
    val gdprStatus: Int,
    val coppaStatus: String
)
