/*
 * Joins the analytics and lifecycle contracts so one object can serve both.
 */
package com.brirarix.libs.ads.core.infrastructure.analytics

import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleListener

interface DefaultBriraRixAnalytics : Analytics, LifecycleListener
