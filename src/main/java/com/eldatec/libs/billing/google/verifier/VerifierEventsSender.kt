/*
 * Maps the receipt verification outcomes onto BillingAnalytics calls. A success makes three calls,
 * the last depending on whether the purchase came from an update, while a denial or a failure
 * makes a single call.
 */
package com.eldatec.libs.billing.google.verifier

import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.google.PurchaseCompat

class VerifierEventsSender(private val billingAnalytics: BillingAnalytics) {

    fun sendSuccessEvents(
        purchase: PurchaseCompat,
        analyticsParams: Map<String, String>,
        isPurchaseUpdate: Boolean
    ) {
        billingAnalytics.onReceiptValidationSucceeded(purchase.productId, purchase.orderId)

        billingAnalytics.onPurchaseFlowCompleted(purchase.productId, purchase.orderId, analyticsParams)

        // A fresh purchase calls onPurchaseFlowCompleted a second time, through the overload that
        // takes the whole purchase.
        if (isPurchaseUpdate) {
            billingAnalytics.onPurchaseRestore(purchase, analyticsParams)
        } else {
            billingAnalytics.onPurchaseFlowCompleted(purchase, analyticsParams)
        }
    }

    fun sendDeniedEvent(purchase: PurchaseCompat) {
        billingAnalytics.onReceiptValidationDenied(purchase.productId, purchase.orderId)
    }

    fun sendFailedEvent(message: String) {
        billingAnalytics.onReceiptValidationFailed(message)
    }
}
