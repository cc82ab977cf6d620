package com.brirarix.libs.ads.core.domain.events

import com.brirarix.libs.ads.core.domain.AdType

/**
 * Ad type and placement tag carried by a notification event.
 */
data class NotificationEventParams(val adType: AdType,
                                   val tag: String) : DomainEvent
