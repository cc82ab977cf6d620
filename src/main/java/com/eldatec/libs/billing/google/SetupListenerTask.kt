/*
 * Runs after billing setup succeeds. It reports billing availability to the listener, and if
 * billing is available, it starts the product list update and queries existing purchases. Purchase
 * results are forwarded to the purchase handler.
 */
package com.eldatec.libs.billing.google

internal class SetupListenerTask(private val outer: SetupListenerCallback) : Runnable {
    override fun run() {
        outer.billing.billingListener.onBillingStarted(outer.billing.checkIfBillingIsAvailable())
        // Availability is checked a second time here and may not match the value already reported
        // to the listener.
        if (outer.billing.checkIfBillingIsAvailable()) {
            outer.billing.startProductsListUpdate()
            outer.billing.queryPurchases(object : OnQueryPurchasesListener {
                override fun onPurchasesUpdate(
                    resultCode: Int,
                    purchases: List<PurchaseCompat>,
                    analyticsParams: Map<String, Map<String, String>>,
                ) {
                    outer.billing.purchaseHandler.handlePurchasesUpdate(
                        resultCode,
                        purchases,
                        false,
                        analyticsParams,
                    )
                }
            })
        }
    }
}
