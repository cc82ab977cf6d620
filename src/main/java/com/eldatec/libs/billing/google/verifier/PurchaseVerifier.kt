/*
 * Turns the callback-based receipt check into a suspend call that resumes with true only for a
 * valid receipt. A valid receipt is recorded as PurchaseInfo in the purchased-products manager,
 * reported through the events sender and then acknowledged, and the billing listener hears SUCCESS
 * only from the acknowledgement callback. An invalid receipt sends a denied event and reports
 * RECEIPT_INVALID at once, while an exception sends a failed event and is forwarded to the
 * listener; both resume with false.
 */
package com.eldatec.libs.billing.google.verifier

import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.PurchaseAcknowledger
import com.eldatec.libs.billing.google.PurchaseCompat
import com.eldatec.libs.billing.google.PurchasedProductsManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PurchaseVerifier internal constructor(private val receiptVerifier: ReceiptVerifier,
                                             private val billingListener: BillingListener,
                                             private val eventsSender: VerifierEventsSender,
                                             private val purchasedProductsManager: PurchasedProductsManager,
                                             private val purchaseAcknowledger: PurchaseAcknowledger) {

    /**
     * Suspends until the receipt verifier calls one of the three listener methods; a null
     * analyticsParams is sent to the events sender as an empty map.
     */
    suspend fun validatePurchase(purchase: PurchaseCompat,
                                 analyticsParams: Map<String, String>?,
                                 isPurchaseUpdate: Boolean): Boolean = suspendCoroutine { continuation ->

        receiptVerifier.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
            override fun onValidReceipt(purchase: PurchaseCompat) {

                // Create informative purchase object
                val purchaseInfo = PurchaseInfo(
                        purchase.productId,
                        purchase.orderId,
                        purchase.token,
                        purchase.isSubscription,
                        purchase.subscriptionExpireTime)

                // Save purchase info
                purchasedProductsManager.addPurchaseInfo(purchaseInfo)

                // Log purchase events
                eventsSender.sendSuccessEvents(purchase, analyticsParams ?: emptyMap(), isPurchaseUpdate)

                // Acknowledge the purchase and notify the client
                purchaseAcknowledger.acknowledgePurchase(purchase) {
                    // Runs whenever the acknowledger invokes its callback, which may be after the
                    // coroutine has already resumed.
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.SUCCESS)
                }

                // Resumes right after requesting acknowledgement, so the returned true does not
                // wait for acknowledgement to finish.
                continuation.resume(true)
            }

            override fun onInvalidReceipt(purchase: PurchaseCompat) {

                val purchaseInfo = PurchaseInfo(
                        purchase.productId,
                        purchase.orderId,
                        purchase.token,
                        purchase.isSubscription,
                        purchase.subscriptionExpireTime)

                // Log denied event
                eventsSender.sendDeniedEvent(purchase)

                // Notify client
                billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.RECEIPT_INVALID)

                continuation.resume(false)
            }

            override fun onException(e: Exception) {
                // A null exception message is sent as an empty string.
                eventsSender.sendFailedEvent(e.message ?: "")

                billingListener.onException(e)

                continuation.resume(false)
            }
        })
    }
}
