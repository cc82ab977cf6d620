/*
 * Reacts to the billing client's connection state. A successful setup resets the retry wait time
 * and runs the supplied success task. A failed setup or a disconnect hands this listener, wrapped
 * in a retry action, to the retry handler.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.eldatec.libs.core.Logger

class ServiceConnectionListener(
    private val billing: GoogleBilling,
    private val executeOnSuccess: Runnable,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        Logger.log(billing, "onBillingSetupFinished resultCode: " + BillingResponse.getByCode(responseCode).label)

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                billing.retryHandler.resetWaitTime()
                // The success task is queued on billing.executor and does not run inside this
                // callback.
                billing.executor.execute(executeOnSuccess)
            }
            else -> billing.retryHandler.retry(BillingSetupRetryAction(this))
        }
    }

    override fun onBillingServiceDisconnected() =
        billing.retryHandler.retry(BillingDisconnectRetryAction(this))
}
