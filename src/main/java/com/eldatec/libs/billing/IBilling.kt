/*
 * The contract each store backend fulfils for BillingManager: product and purchase lists with
 * their update triggers, purchase and subscription requests, consumes, and teardown.
 */
package com.eldatec.libs.billing

import android.app.Activity
import com.eldatec.libs.billing.internal.ConsumeOperation

/** One store's billing backend. */
interface IBilling {
    fun onDestroy()

    fun resetSubscriptionExpirations()

    fun checkIfBillingIsAvailable(): Boolean

    fun requestPurchase(productId: String, activity: Activity)

    /**
     * The long form carries gameLocation and custom tracking params for analytics; the short form
     * has neither.
     */
    fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>)

    fun consumeProduct(consumeOperation: ConsumeOperation)

    fun requestSubscription(productId: String, activity: Activity)

    /**
     * idsToReplace names the subscriptions the new one replaces, and may be null.
     */
    fun requestSubscription(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>,
        idsToReplace: Array<String>?,
    )

    fun getProductsList(): MutableList<ProductInfo>

    fun getProduct(productId: String): ProductInfo?

    fun updateProductsList()

    fun getPurchases(): MutableList<PurchaseInfo>

    fun getPurchase(productId: String): PurchaseInfo?

    fun updatePurchasesList()
}
