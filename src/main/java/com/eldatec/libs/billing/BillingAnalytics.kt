/*
 * Turns billing outcomes into named analytics events with string params, each sent through the
 * manager's sendEvent. Events with product params always carry productId, orderId and
 * gameLocation, and a missing order id or location goes out as an empty string.
 */
package com.eldatec.libs.billing

import com.eldatec.libs.analytics.AnalyticsManager
import com.eldatec.libs.billing.google.PurchaseCompat

/**
 * The purchase flow's analytics events, sent through the app's analytics manager.
 */
class BillingAnalytics(private val analyticsManager: AnalyticsManager) {

    /**
     * With map plus, the right map wins on a duplicate key, so a custom param named productId,
     * orderId or gameLocation is replaced. For example, custom {productId=x, level=3} with
     * productId p sends productId=p and level=3.
     */
    fun onPurchaseInitiated(productId: String, gameLocation: String?, customTrackingParams: Map<String, String>) =
        send("PurchaseInitiated", customTrackingParams + params(productId, gameLocation = gameLocation))

    /**
     * A null currency becomes empty, purchaseTime is sent as its decimal string, and gameLocation
     * is empty.
     */
    fun onPurchaseSucceeded(productId: String, orderId: String?, purchaseTime: Long, currency: String?) =
        send("PurchaseSucceeded", params(productId, orderId) + mapOf("purchaseTime" to purchaseTime.toString(), "currency" to (currency ?: "")))

    fun onPurchaseFailed_AlreadyProcessing(productId: String, gameLocation: String?) =
        send("PurchaseFailedAlreadyProcessing", params(productId, gameLocation = gameLocation))

    fun onPurchaseFailed_GeneralIssue(productId: String, code: Int, message: String) =
        send("PurchaseFailedGeneralIssue", params(productId) + mapOf("code" to code.toString(), "message" to message))

    fun onPurchaseFailedItemOwned(productId: String) = send("PurchaseFailedItemOwned", params(productId))

    fun onPurchaseFailed_ProductNotFound(productId: String, gameLocation: String?) =
        send("PurchaseFailedProductNotFound", params(productId, gameLocation = gameLocation))

    /**
     * The two overloads share this name but send different event names: PurchaseFlowCompleted
     * here, and PurchaseCompleted for the one that takes a purchase.
     */
    fun onPurchaseFlowCompleted(productId: String, orderId: String?, customTrackingParams: Map<String, String>) =
        send("PurchaseFlowCompleted", customTrackingParams + params(productId, orderId))

    fun onPurchaseFlowCompleted(purchase: PurchaseCompat, customTrackingParams: Map<String, String>) =
        send("PurchaseCompleted", customTrackingParams + purchaseParams(purchase))

    fun onPurchaseRestore(purchase: PurchaseCompat, customTrackingParams: Map<String, String>) =
        send("PurchaseRestored", customTrackingParams + purchaseParams(purchase))

    fun onReceiptValidationSucceeded(productId: String, orderId: String?) = send("ReceiptValidationSucceeded", params(productId, orderId))

    fun onReceiptValidationDenied(productId: String, orderId: String?) = send("ReceiptValidationDenied", params(productId, orderId))

    fun onReceiptValidationFailed(message: String) = send("ReceiptValidationFailed", mapOf("message" to message))

    private fun params(productId: String, orderId: String? = null, gameLocation: String? = null): Map<String, String> =
        mapOf("productId" to productId, "orderId" to (orderId ?: ""), "gameLocation" to (gameLocation ?: ""))

    /**
     * Adds currency plus the two flags as "true" or "false" to the base params; gameLocation is
     * always empty here.
     */
    private fun purchaseParams(purchase: PurchaseCompat) = params(purchase.productId, purchase.orderId) + mapOf(
        "currency" to purchase.currencyCode,
        "subscription" to purchase.isSubscription.toString(),
        "freeTrial" to purchase.isFreeTrial.toString(),
    )

    private fun send(name: String, params: Map<String, String>) = analyticsManager.sendEvent(name, params)
}
