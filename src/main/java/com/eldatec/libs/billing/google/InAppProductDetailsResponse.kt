/*
 * Handles the in-app product details reply that follows a successful subscription query. On an OK
 * code it merges the in-app and subscription lists into the billing's current product set, updates
 * the currency, tells the billing listener the update succeeded and completes the update callback.
 * Any other code hands an InAppRetryAction to the retry handler.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.eldatec.libs.core.Logger

internal class InAppProductDetailsResponse(
    private val outer: SubsProductDetailsResponse,
    private val subsProductDetails: List<ProductDetails>,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(inAppBillingResult: BillingResult, inAppSkuDetails: List<ProductDetails>) {
        val responseCode = inAppBillingResult.responseCode
        Logger.log(
            outer.outer.billing,
            "onSkuDetailsResponse(INAPP) resultCode: " + BillingResponse.getByCode(responseCode).label,
        )

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Clears the retry handler's wait time after a success, as
                // ServiceConnectionListener does after a successful setup.
                outer.outer.billing.retryHandler.resetWaitTime()
                // In-app details come first, then subscriptions; toSet on the next line removes
                // only entries that ProductDetails equality treats as duplicates, so 3 in-app plus
                // 2 subscription items give at most 5 products.
                val productDetails = inAppSkuDetails + subsProductDetails
                outer.outer.billing.currentProducts = productDetails.toSet()
                outer.outer.billing.setCurrency()
                Logger.log(
                    outer.outer.billing,
                    "Adding products, totalling " + outer.outer.billing.currentProducts.size + " products",
                )
                // The listener hears that the update succeeded before onComplete runs on the
                // callback that started the query.
                outer.outer.billing.billingListener.onProductsUpdateFinished(true)
                outer.outer.onComplete()
            }
            else -> outer.outer.billing.retryHandler.retry(InAppRetryAction(this))
        }
    }
}
