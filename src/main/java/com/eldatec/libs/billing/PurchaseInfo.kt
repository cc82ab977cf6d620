package com.eldatec.libs.billing

/** A verified purchase; expireTime (ms since epoch) is set for subscriptions. */
class PurchaseInfo @JvmOverloads constructor(
    val sku: String,
    val orderId: String? = null,
    val token: String? = null,
    val isSubscription: Boolean = false,
    val expireTime: Long = 0,
    val isFreeTrial: Boolean = false,
) {
    override fun toString() = "PurchaseInfo[sku=$sku, orderId=$orderId, subscription=$isSubscription, expireTime=$expireTime]"
}
