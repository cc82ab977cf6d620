package com.eldatec.libs.billing

import android.app.Activity
import com.eldatec.libs.analytics.AnalyticsManager

/** What every billing backend needs: the activity, the analytics manager and the app's listener. */
class BillingManagerSettings(val activity: Activity, val analyticsManager: AnalyticsManager, val billingListener: BillingListener)
