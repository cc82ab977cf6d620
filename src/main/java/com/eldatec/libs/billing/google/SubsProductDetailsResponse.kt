/*
 * First step of the product list refresh. It receives subscription details and, on an OK code,
 * queries in-app details for the same product ids. The subscription list is passed forward so
 * InAppProductDetailsResponse can merge both. Any other code restarts the whole update through the
 * retry handler.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.eldatec.libs.core.Logger

internal class SubsProductDetailsResponse(val outer: StartProductsListUpdateCallback) :
    ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        subsProductDetails: List<ProductDetails>,
    ) {
        val responseCode = billingResult.responseCode
        Logger.log(
            outer.billing,
            "onSkuDetailsResponse(SUBS) resultCode: " + BillingResponse.getByCode(responseCode).label,
        )

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            // A failure reruns startProductsListUpdate from the subscription query, not just this
            // step.
            outer.billing.retryHandler.retry { outer.billing.startProductsListUpdate() }
        } else {
            // Subscriptions are loaded first; in-app products are queried next and merged with them
            outer.billing.queryProductDetailsAsync(
                BillingClient.ProductType.INAPP,
                outer.billing.productIds,
                InAppProductDetailsResponse(this, subsProductDetails),
            )
        }
    }
}
