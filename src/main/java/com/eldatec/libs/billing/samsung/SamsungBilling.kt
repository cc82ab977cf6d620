/*
 * Adapts the Samsung in-app purchase helper to the app's IBilling interface, turning its
 * callback-based store requests into calls on BillingListener and events on BillingAnalytics. Each
 * public request that reaches the store (payment, product details, owned list) sets the shared
 * operationInProgress flag and hands the single inner SamsungBillingListener to the helper as its
 * callback. That listener clears the flag when a result arrives and translates the store's value
 * objects into ProductInfo and PurchaseInfo. The product and purchase caches are filled only by
 * successful callbacks and are returned directly by the getters. A request made while another is
 * outstanding fails at once instead of being queued, so callers should wait for the matching
 * finish callback before issuing the next one.
 */
package com.eldatec.libs.billing.samsung

import android.app.Activity
import android.content.Context
import android.util.Log
import com.samsung.android.sdk.iap.lib.helper.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.ConsumeInfo
import com.eldatec.libs.billing.IBilling
import com.eldatec.libs.billing.ProductInfo
import com.eldatec.libs.billing.ProductType
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.internal.ConsumeOperation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The context is used only to obtain the IapHelper instance. Every request result is delivered
 * through billingListener, never as a return value.
 */
class SamsungBilling(context: Context, private val billingAnalytics: BillingAnalytics, private val billingListener: BillingListener)
    : IBilling {

    override fun onDestroy() { }
    override fun resetSubscriptionExpirations() { }

    private val TAG = SamsungBilling::class.java.simpleName
    /**
     * Initialized before the init block below, which sets its operation mode.
     */
    private val iapHelper = IapHelper.getInstance(context)
    /**
     * One listener object implements all four store callback interfaces, so each result is routed
     * by which callback method the helper invokes, not by which listener instance receives it.
     */
    private val samsungListener = SamsungBillingListener()
    /**
     * Sent with every payment and compared in validatePassThrough when the payment result returns.
     */
    private val PASS_THROUGH_PARAM = "TEMP_PASS_THROUGH"
    /**
     * True from the moment a store request is sent until its callback runs. It is shared by
     * purchases, product updates and owned-list updates, so only one of them can be outstanding at
     * a time.
     */
    private var operationInProgress = false

    /**
     * Replaced wholesale on each successful product update and returned as-is by getProductsList,
     * so callers hold the live list and see later refreshes.
     */
    private val productsInfoList = mutableListOf<ProductInfo>()
    /**
     * Replaced wholesale on each successful owned-list update and returned as-is by getPurchases.
     */
    private val productsPurchased = mutableListOf<PurchaseInfo>()
    /**
     * Set by each purchase request and read by onPayment for analytics and for failure results; it
     * keeps the last requested id after the payment ends.
     */
    private var currentProductId = ""

    /**
     * Kotlin runs this block after the property initializers above, so the helper and lists
     * already exist if the listener calls back into this object from onBillingStarted. Start is
     * reported synchronously inside the constructor, without a round trip to the store.
     */
    init {
        // todo, pass in as bool from dev
        iapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION)
        // notify that boot is finished
        billingListener.onBillingStarted(true)
    }

    /**
     * Reports availability only as the absence of an outstanding request; the store itself is not
     * queried.
     */
    override fun checkIfBillingIsAvailable(): Boolean {
        return !operationInProgress
    }

    override fun requestPurchase(productId: String, activity: Activity) {
        requestPurchase(productId, activity, null, emptyMap())
    }

    override fun requestPurchase(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>
    ) {
        // The busy path fails immediately and leaves the flag and currentProductId untouched, so
        // the outstanding payment's callback still reports the id it was started with.
        if (operationInProgress) {
            billingAnalytics.onPurchaseFailed_AlreadyProcessing(productId, gameLocation)
            billingListener.onPurchaseFinished(PurchaseInfo(productId), BillingListener.PurchaseResult.FAILED)
            return
        }

        // Flag and id are set before startPayment so that they are in place whenever onPayment
        // runs; the initiation event is sent only after the payment has been started.
        operationInProgress = true
        currentProductId = productId
        iapHelper.startPayment(productId, PASS_THROUGH_PARAM, samsungListener)
        billingAnalytics.onPurchaseInitiated(productId, gameLocation, customTrackingParams)
    }

    override fun consumeProduct(consumeOperation: ConsumeOperation) {
        val productId = consumeOperation.productId
        val info = ConsumeInfo(productId, "test-order-id")
        // consumption is reported as successful without contacting the store
        billingListener.onConsumeFinished(info, true)
    }

    /**
     * A subscription uses the same payment path as any other purchase, with no location and empty
     * tracking params.
     */
    override fun requestSubscription(productId: String, activity: Activity) {
        requestPurchase(productId, activity, null, emptyMap())
    }

    override fun requestSubscription(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>,
        idsToReplace: Array<String>?
    ) {
        // idsToReplace is not passed on; the request is handled as a plain purchase.
        requestPurchase(productId, activity, gameLocation, customTrackingParams)
    }

    override fun getProductsList(): MutableList<ProductInfo> {
        return productsInfoList
    }

    override fun getProduct(productId: String): ProductInfo? {
        // Returns null until a product update has succeeded or when the id is absent; with
        // duplicate skus the first one wins.
        return productsInfoList.firstOrNull { x -> x.sku == productId }
    }

    override fun updateProductsList() {
        // When busy, failure is reported at once and the cached list stays as it was.
        if(!operationInProgress) {
            operationInProgress = true
            // empty string means retrieve all items under the item group identifier
            iapHelper.getProductsDetails("" , samsungListener)
        } else {
            // notify listener that the operation is done, but was not successful
            billingListener.onProductsUpdateFinished(false)
        }
    }

    override fun getPurchases(): MutableList<PurchaseInfo> {
        return productsPurchased
    }

    override fun getPurchase(productId: String): PurchaseInfo? {
        return productsPurchased.firstOrNull { x -> x.sku == productId }
    }

    override fun updatePurchasesList() {
        if(!operationInProgress) {
            operationInProgress = true
            // Requests owned items of every type; the result arrives in onGetOwnedProducts.
            iapHelper.getOwnedList("all" , samsungListener)
        } else {
            // notify listener that the operation is done, but was not successful
            billingListener.onPurchasesUpdateFinished(false)
        }
    }

    // time is passed as milliseconds since the epoch
    private fun submitPurchaseSucceededAnalyticsEvent(purchaseVO: PurchaseVo) {
        // The date string is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's default
        // time zone and passed on as epoch milliseconds. Text that does not match makes parse
        // throw ParseException, which is not caught here, and a null date only logs and sends no
        // event.
        if (purchaseVO.purchaseDate != null) {
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val d: Date? = dateFormatter.parse(purchaseVO.purchaseDate)
            if (d != null) {
                billingAnalytics.onPurchaseSucceeded(
                    currentProductId,
                    purchaseVO.purchaseId,
                    d.time,
                    "?"
                )
            }
        } else {
            Log.e(TAG, "PurchaseDate on purchaseVo is null, this is unexpected behavior")
        }

    }

    // only logs whether the pass through param matches
    private fun validatePassThrough(passThrough: String) {
        // A mismatch is only logged; the payment result is reported the same way either way.
        if (PASS_THROUGH_PARAM == passThrough) {
            Log.d(TAG, "passThrough matched")
        } else {
            Log.e(TAG, "passThrough did not match, something is wrong")
        }
    }

    /**
     * Declared inner so it can read and write the outer flag, caches and currentProductId.
     */
    private inner class SamsungBillingListener : OnGetOwnedListListener,
        OnGetProductsDetailsListener, OnPaymentListener, OnConsumePurchasedItemsListener {

        override fun onPayment(errorVO: ErrorVo?, purchaseVO: PurchaseVo?) {
            Log.d(TAG, "onPayment invoked")
            // Cleared before any branch, so every outcome, including a null error object, frees
            // the object for the next request.
            operationInProgress = false

            // Failure results carry the requested id because purchaseVO may be missing.
            val info = PurchaseInfo(currentProductId)

            // The helper is expected to always pass an ErrorVo, with errorCode 0 meaning success,
            // so a null one is treated as failure.
            if (errorVO == null) {
                Log.e(TAG, "ErrorVO is null, this is undefined behavior")
                billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, 0, "Undefined behavior from Samsung")
                billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.FAILED)
            }
            else if (errorVO.errorCode != 0) {
                Log.e(TAG, "onPayment > ErrorCode [" + errorVO.errorCode + "]")
                Log.e(
                    TAG,
                    "onPayment > ErrorString [" + (if (errorVO.errorString != null) errorVO.errorString else "") + ']'
                )
                // the purchase failed, so notify the listener
                billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.FAILED)

                val errorCode = errorVO.errorCode
                // Any other nonzero code sends no analytics event; the listener has already been
                // told the purchase failed.
                when (errorCode) {
                    // item already purchased
                    -1003 -> billingAnalytics.onPurchaseFailedItemOwned(currentProductId)
                    // product does not exist
                    -1005 -> billingAnalytics.onPurchaseFailed_ProductNotFound(currentProductId, "?")
                }
            } else {
                // when payment succeeded.
                if (purchaseVO == null) {
                    Log.e(TAG, "PurchaseVO is null, this is undefined behavior from the samsung store")
                    billingAnalytics.onPurchaseFailed_GeneralIssue(currentProductId, 0, "Undefined behavior from Samsung")
                    billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.FAILED)
                } else {
                    validatePassThrough(purchaseVO.passThroughParam)
                    // This shadows the outer info, so success results carry the store's itemId
                    // while the analytics calls still use currentProductId.
                    val info = PurchaseInfo(purchaseVO.itemId)
                    // check product type and treat differently
                    when (purchaseVO.type) {
                        "subscription" -> {
                            Log.d(TAG, "Success on subscription")
                            submitPurchaseSucceededAnalyticsEvent(purchaseVO)
                            // the analytics mimic the google billing flow
                            billingAnalytics.onPurchaseFlowCompleted(currentProductId, purchaseVO.purchaseId, emptyMap())
                            billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.SUCCESS)
                        }
                        "item" -> {
                            submitPurchaseSucceededAnalyticsEvent(purchaseVO)
                            // the analytics mimic the google billing flow
                            billingAnalytics.onPurchaseFlowCompleted(currentProductId, purchaseVO.purchaseId, emptyMap())

                            // Both branches send the same SUCCESS result; the consumable branch
                            // only logs the item and purchase ids and does not consume anything
                            // here.
                            if (purchaseVO.isConsumable) {
                                Log.d(
                                    TAG,
                                    "Request to consume an item: " + purchaseVO.itemId + ", " + purchaseVO.purchaseId
                                )
                                billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.SUCCESS)
                            } else {
                                Log.d(TAG, "Success on non-consumable item")
                                // update listener on success with the correct info
                                billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.SUCCESS)
                            }
                        }
                        else -> {
                            // A type other than subscription or item is reported as a failure and
                            // sends no success analytics, although the store reported the payment
                            // as successful.
                            Log.e(TAG, "Unsupported Item ID, " + purchaseVO.itemId)
                            billingListener.onPurchaseFinished(info, BillingListener.PurchaseResult.FAILED)
                        }
                    }
                }
            }
        }

        override fun onGetProducts(errorVO: ErrorVo?, productList: ArrayList<ProductVo>?) {
            Log.d(TAG, "OnGetProducts invoked")
            operationInProgress = false

            // Both objects must be present, so a null product list counts as failure even when
            // errorCode is 0.
            if (errorVO != null && productList != null) {
                if (errorVO.errorCode != 0) {
                    Log.e(TAG, "onGetProducts > ErrorCode [" + errorVO.errorCode + "]")
                    Log.e(
                        TAG,
                        "onGetProducts > ErrorString [" + (if (errorVO.errorString != null) errorVO.errorString else "") + ']'
                    )
                    // the request failed, so notify the listener that the update is failed
                    billingListener.onProductsUpdateFinished(false)
                } else {
                    // when get product returned succeed.
                    productsInfoList.clear()
                    // The list was cleared only on this success path, so a failed update keeps the
                    // previous entries.
                    for (p in productList) {
                        val info = ProductInfo(
                            p.itemId,
                            p.itemPrice.toDouble().toString(),
                            0,
                            p.itemName,
                            p.currencyCode,
                            if (p.type.equals("subscription")) ProductType.SUBSCRIPTION else ProductType.IN_APP
                        )
                        productsInfoList += info
                    }

                    billingListener.onProductsUpdateFinished(true)
                }
            } else {
                Log.e(TAG, "Error vo is null, this is undefined behavior")
                billingListener.onProductsUpdateFinished(false)
            }
        }

        override fun onGetOwnedProducts(errorVO: ErrorVo?, ownedList: ArrayList<OwnedProductVo>?) {
            Log.d(TAG, "OnGetOwnedProducts invoked")
            operationInProgress = false

            // As with products, a missing list or error object fails the update and leaves the
            // cached purchases unchanged.
            if (errorVO != null && ownedList != null) {
                if (errorVO.errorCode != 0) {
                    Log.e(TAG, "onGetOwnedProducts > ErrorCode [" + errorVO.errorCode + "]")
                    Log.e(
                        TAG,
                        "onGetOwnedProducts > ErrorString [" + (if (errorVO.errorString != null) errorVO.errorString else "") + ']'
                    )
                    // the request failed, so notify the listener that the update is failed
                    billingListener.onPurchasesUpdateFinished(false)
                } else {
                    productsPurchased.clear()
                    for(p in ownedList) {
                        Log.d(TAG, "Owned Item id: " + p.itemId)
                        Log.d(TAG, "Owned item type: " + p.type)
                        // Only the type string decides the subscription flag; any other type is
                        // stored as a non-subscription purchase.
                        val info = PurchaseInfo(p.itemId, p.purchaseId, null, (p.type == "subscription"), 0)
                        productsPurchased += info
                    }
                    billingListener.onPurchasesUpdateFinished(true)
                }
            } else {
                Log.e(TAG, "ErrorVO is null, this is undefined behavior")
                billingListener.onPurchasesUpdateFinished(false)
            }
        }

        override fun onConsumePurchasedItems(
            errorVO: ErrorVo?,
            consumeList: ArrayList<ConsumeVo>?
        ) {
            Log.d(TAG, "onConsumePurchasedItems invoked")
            TODO("Not yet implemented")
        }
    }


}
