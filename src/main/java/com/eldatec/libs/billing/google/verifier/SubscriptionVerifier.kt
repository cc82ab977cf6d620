/*
 * Verifies a subscription purchase through the receipt verifier and turns its callback into a
 * suspended Boolean result. Verification runs only when the subscription expires within a day or
 * has already expired. A valid receipt saves the free trial state and stores a later expiry time
 * in the shared subscription cache. It also notifies the listener, sends success analytics and
 * acknowledges the purchase, then resumes with true. An invalid receipt or an exception reports to
 * the listener and analytics and resumes with false.
 */
package com.eldatec.libs.billing.google.verifier

import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.FreeTrialHandler
import com.eldatec.libs.billing.google.PurchaseAcknowledger
import com.eldatec.libs.billing.google.PurchaseCompat
import com.eldatec.libs.billing.google.PurchasedProductsManager
import com.eldatec.libs.billing.google.SubscriptionCache
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubscriptionVerifier internal constructor(
    private val receiptVerifier: ReceiptVerifier,
    private val billingListener: BillingListener,
    private val eventsSender: VerifierEventsSender,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger,
    private val freeTrialHandler: FreeTrialHandler
) {

    suspend fun validateSubscription(
        purchase: PurchaseCompat,
        analyticsParams: Map<String, String>,
        isPurchaseUpdate: Boolean
    ) = suspendCoroutine<Boolean> { cont ->
        if (!shouldVerifySubscription(purchase.subscriptionExpireTime)) {
            // A subscription with more than a day left counts as valid without contacting the
            // verifier.
            cont.resume(true)
            return@suspendCoroutine
        }

        receiptVerifier.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
            override fun onValidReceipt(purchase: PurchaseCompat) {
                val purchaseInfo = PurchaseInfo(
                    purchase.productId,
                    purchase.orderId,
                    purchase.token,
                    purchase.isSubscription,
                    purchase.subscriptionExpireTime,
                    purchase.isFreeTrial
                )
                freeTrialHandler.saveFreeTrial(purchaseInfo)

                // subscription renewal detected
                val cache = SubscriptionCache.getInstance()
                val currentCachedSubExpTime = cache.getCachedSubscriptionExpirationTime(purchase.productId)
                // Only a strictly later expiry counts as a renewal. An equal or earlier time
                // leaves the cache, the purchased products and the listener unchanged, so
                // verifying the same period again does not notify twice.
                if (purchase.subscriptionExpireTime > currentCachedSubExpTime) {
                    cache.cacheSubscriptionExpirationTime(purchase.productId, purchase.subscriptionExpireTime)
                    purchasedProductsManager.addPurchaseInfo(purchaseInfo)
                    billingListener.onSubscriptionExpirationUpdated(purchaseInfo)
                }
                // we have just verified this subscription
                cache.updateLastSubscriptionVerificationTimestamp(purchase.productId)
                eventsSender.sendSuccessEvents(purchase, analyticsParams, isPurchaseUpdate)
                // The listener's success callback runs from the acknowledgement callback, while
                // the continuation resumes right after this call, so the function may return
                // before onPurchaseFinished fires.
                purchaseAcknowledger.acknowledgePurchase(purchase) {
                    billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.SUCCESS)
                }

                cont.resume(true)
            }

            override fun onInvalidReceipt(purchase: PurchaseCompat) {
                // An invalid receipt still refreshes the last verification time, which onException
                // does not do.
                SubscriptionCache.getInstance().updateLastSubscriptionVerificationTimestamp(purchase.productId)
                val purchaseInfo = PurchaseInfo(purchase.productId, purchase.orderId, purchase.token,
                    purchase.isSubscription, purchase.subscriptionExpireTime)
                eventsSender.sendDeniedEvent(purchase)
                billingListener.onPurchaseFinished(purchaseInfo, BillingListener.PurchaseResult.RECEIPT_INVALID)
                cont.resume(false)
            }

            override fun onException(e: Exception) {
                // A null exception message is sent as an empty string.
                eventsSender.sendFailedEvent(e.message ?: "")
                billingListener.onException(e)
                cont.resume(false)
            }
        })
    }

    /**
     * Returns true if the subscription is about to expire
     * or has already expired.
     */
    private fun shouldVerifySubscription(expireTime: Long): Boolean {
        // For example, an expiry 12 hours from now gives a diff of 43,200,000 ms, which is below
        // 86,400,000, so verification runs. An expired subscription gives a negative diff and is
        // verified as well.
        val diff = expireTime - Date().time
        return diff < TimeUnit.DAYS.toMillis(1)
        // TODO discount a bit more in order to take clock warp into account?
    }
}
