package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/**
 * A store purchase as the verifier sees it. Two instances of one purchase (same token) are
 * equal. The expiry (ms since epoch) and free-trial flag come from the receipt verifier.
 */
class PurchaseCompat(
    val productId: String,
    val orderId: String?,
    val token: String,
    val originalJson: String,
    val signature: String,
    val packageName: String,
    val itemType: String,
    val developerPayload: String,
    val currencyCode: String,
) {
    val isSubscription: Boolean get() = itemType == BillingClient.ProductType.SUBS
    var subscriptionExpireTime: Long = 0
    var isFreeTrial: Boolean = false

    override fun equals(other: Any?) = other is PurchaseCompat && other.token == token && other.productId == productId

    override fun hashCode() = token.hashCode()

    override fun toString() = "PurchaseCompat[productId=$productId, orderId=$orderId, type=$itemType]"

    companion object {
        /** One PurchaseCompat per product of the purchase. */
        internal fun from(purchase: Purchase, itemType: String, currencyCode: String) = purchase.products.map {
            PurchaseCompat(
                it, purchase.orderId, purchase.purchaseToken, purchase.originalJson, purchase.signature,
                purchase.packageName, itemType, purchase.developerPayload, currencyCode,
            )
        }
    }
}
