/*
 * Holds the ad type, timestamp and optional view event context of the most recent view request.
 */
package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.events.ViewEventContext

data class LastViewRequest(val adType: AdType, val timeStamp: Long, val viewEventContext: ViewEventContext? = null)
