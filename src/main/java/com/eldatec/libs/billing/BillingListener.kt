package com.eldatec.libs.billing

/**
 * The app's side of billing: told when products, purchases and consumptions are updated.
 */
interface BillingListener {
    enum class PurchaseResult { SUCCESS, PRODUCT_ALREADY_OWNED, FAILED, RECEIPT_INVALID }

    fun onProductsUpdateFinished(success: Boolean)

    fun onPurchasesUpdateFinished(success: Boolean)

    fun onBillingStarted(success: Boolean)

    fun onPurchaseFinished(info: PurchaseInfo, result: PurchaseResult)

    fun onSubscriptionExpirationUpdated(info: PurchaseInfo)

    fun onConsumeFinished(info: ConsumeInfo, success: Boolean)

    fun onCancelProduct(sku: String)

    fun onRefundProduct(sku: String)

    fun onException(e: Exception)
}
