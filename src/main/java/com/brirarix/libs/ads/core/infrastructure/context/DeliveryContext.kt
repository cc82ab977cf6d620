/*
 * Holds process-wide shared dependencies as one mutable object that any code in the module can
 * assign and read.
 */
package com.brirarix.libs.ads.core.infrastructure.context

import android.content.Context

import com.google.gson.Gson
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.infrastructure.providers.ProvidersResource

internal object DeliveryContext {

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var context: Context
    lateinit var gson: Gson

    /**
     * Unlike the other fields, this one may stay null, and readers must handle that case.
     */
    var providersResource: ProvidersResource? = null

    lateinit var interstitialEventListener: InterstitialEventListener
    lateinit var rewardedEventListener: RewardedEventListener
    lateinit var bannerListener: BannerEventListener
    lateinit var policyComplianceService: PolicyComplianceService
}
