/*
 * A thin facade: each call goes straight to the IBilling backend, so results and failures come
 * from that backend and its listener.
 */
package com.eldatec.libs.billing

import android.app.Activity
import com.eldatec.libs.billing.google.GoogleBilling
import com.eldatec.libs.billing.internal.ConsumeOperation

/**
 * The app's entry to billing; hands each call to the store backend chosen by the builder.
 */
class BillingManager internal constructor(private val billing: IBilling) {

    /** Only the Google backend sends a player id to its receipt verifier. */
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // Any backend other than GoogleBilling throws. After the check, the smart cast lets the
        // next line call the Google-only method.
        if (billing !is GoogleBilling) throw UnsupportedOperationException("Custom player ids are not supported by this store")
        billing.setCustomPlayerIdProvider(provider)
    }

    fun onDestroy() = billing.onDestroy()

    fun updateProductsList() = billing.updateProductsList()

    fun updatePurchasesList() = billing.updatePurchasesList()

    fun getPurchases(): List<PurchaseInfo> = billing.getPurchases()

    fun getProduct(productId: String): ProductInfo? = billing.getProduct(productId)

    /**
     * No subscriptions to replace are passed (null).
     */
    fun requestSubscription(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>) =
        billing.requestSubscription(productId, activity, gameLocation, customTrackingParams, null)

    fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>) =
        billing.requestPurchase(productId, activity, gameLocation, customTrackingParams)

    /**
     * Only the product id is wrapped into a ConsumeOperation.
     */
    fun consumeProduct(productId: String) = billing.consumeProduct(ConsumeOperation(productId))
}
