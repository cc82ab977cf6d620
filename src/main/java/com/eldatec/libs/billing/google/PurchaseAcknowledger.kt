/*
 * Sends a purchase's token to the billing client for acknowledgement, logs the response code it
 * gets back, and runs the caller's callback only when the store answers OK.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.eldatec.libs.core.Logger

/** Acknowledges verified purchases to the store, and calls back once the store has accepted. */
class PurchaseAcknowledger internal constructor(private val billingClient: BillingClient) {
    fun acknowledgePurchase(purchase: PurchaseCompat, onAcknowledged: () -> Unit) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.token).build()
        billingClient.acknowledgePurchase(params) { result ->
            Logger.log(this, "acknowledgePurchase resultCode: " + BillingResponse.getByCode(result.responseCode).label)
            // Any other code is only logged, so onAcknowledged never runs for a failed
            // acknowledgement and the caller hears nothing.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onAcknowledged()
        }
    }
}
