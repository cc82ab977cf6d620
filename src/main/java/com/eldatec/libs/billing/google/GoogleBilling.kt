/*
 * Connects to Google Play at construction and turns the store's reports into verified purchases
 * for the listener. Purchase data comes in two ways: pushed through onPurchasesUpdated after a
 * purchase flow, or pulled through queryPurchases on a list update. In both cases toCompat keeps
 * only completed, store-signed purchases, and PurchaseHandler runs them through the verifiers on a
 * single purchase thread. The shared state is currentProducts, currency, the per-product tracking
 * params and the purchased-products manager. Products must be loaded before requestPurchase can
 * start a flow, and before a pushed purchase can be recognised as a subscription.
 */
package com.eldatec.libs.billing.google

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Base64
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.eldatec.libs.analytics.AnalyticsInfoRetriever
import com.eldatec.libs.billing.BillingAnalytics
import com.eldatec.libs.billing.BillingListener
import com.eldatec.libs.billing.ConsumeInfo
import com.eldatec.libs.billing.CustomPlayerIdProvider
import com.eldatec.libs.billing.IBilling
import com.eldatec.libs.billing.ProductInfo
import com.eldatec.libs.billing.ProductType
import com.eldatec.libs.billing.PurchaseInfo
import com.eldatec.libs.billing.google.verifier.PurchaseVerifier
import com.eldatec.libs.billing.google.verifier.ReceiptVerifier
import com.eldatec.libs.billing.google.verifier.ReceiptVerifierServer
import com.eldatec.libs.billing.google.verifier.SubscriptionVerifier
import com.eldatec.libs.billing.google.verifier.VerifierEventsSender
import com.eldatec.libs.billing.internal.ConsumeOperation
import com.eldatec.libs.core.Logger
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Google Play billing over the billing client. Once connected it tells the listener whether
 * billing is available, loads the products (subscriptions, then in-app) and the owned purchases.
 * A purchase counts only when the store's signature of it checks out with the app's public key
 * and the receipt verifier servers have accepted it; failed answers of the store are retried with
 * a growing wait.
 */
class GoogleBilling(
    activity: Activity,
    private val billingAnalytics: BillingAnalytics,
    internal val billingListener: BillingListener,
    internal val productIds: List<String>,
    private val publicKey: String,
    debug: Boolean,
) : IBilling {
    private val context: Context = activity.applicationContext
    internal val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "GoogleBilling").apply { isDaemon = true } }
    /**
     * A single thread, so purchase updates are verified one at a time, in arrival order, off the
     * caller's thread; this matters because the handler blocks while verifying.
     */
    private val purchaseExecutor: Executor = Executors.newSingleThreadExecutor { Thread(it, "GoogleBillingPurchases").apply { isDaemon = true } }
    internal val retryHandler = RetryHandler(this)
    internal val purchaseHandler = PurchaseHandler()
    @Volatile
    internal var currentProducts: Set<ProductDetails> = emptySet()
    /**
     * The last known currency code, stamped on each PurchaseCompat by toCompat; it stays empty
     * until setCurrency finds a priced product.
     */
    private var currency = ""
    /**
     * Custom tracking params per product id, stored by requestPurchase and taken by the next
     * purchase update; every access locks on this map.
     */
    private val trackingParams = HashMap<String, Map<String, String>>()
    private val purchasedProductsManager = PurchasedProductsManager()
    /**
     * Every pushed purchase update goes to onPurchasesUpdated. Pending one-time purchases are
     * allowed, but toCompat drops anything not PURCHASED, so a pending purchase is not counted
     * until it completes.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> onPurchasesUpdated(result.responseCode, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Sends the install id and the device model with receipts.
     */
    private val receiptVerifier = ReceiptVerifier(
        context, ReceiptVerifierServer(), AnalyticsInfoRetriever.getFirstInstallId(context), Build.MODEL, debug, null, null,
    )
    private val purchaseAcknowledger = PurchaseAcknowledger(billingClient)
    private val eventsSender = VerifierEventsSender(billingAnalytics)
    /**
     * Both verifiers share one receipt verifier, one purchased-products manager and one
     * acknowledger, so in-app purchases and subscriptions land in the same owned list.
     */
    private val purchaseVerifier =
        PurchaseVerifier(receiptVerifier, billingListener, eventsSender, purchasedProductsManager, purchaseAcknowledger)
    private val subscriptionVerifier = SubscriptionVerifier(
        receiptVerifier, billingListener, eventsSender, purchasedProductsManager, purchaseAcknowledger, FreeTrialHandler(context),
    )

    /**
     * Kotlin runs initializers in source order, so this block sits after every field: the
     * connection callback may use any of them.
     */
    init {
        startConnection(ServiceConnectionListener(this, SetupListenerTask(object : SetupListenerCallback {
            override val billing get() = this@GoogleBilling
        })))
    }

    internal fun startConnection(listener: ServiceConnectionListener) = billingClient.startConnection(listener)

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) = receiptVerifier.setCustomPlayerIdProvider(provider)

    override fun onDestroy() {
        retryHandler.cancel()
        receiptVerifier.stopVerifier()
        billingClient.endConnection()
    }

    override fun resetSubscriptionExpirations() = SubscriptionCache.getInstance().clear()

    override fun checkIfBillingIsAvailable(): Boolean = billingClient.isReady

    internal fun setCurrency() {
        // Takes the currency of the first product that has a price, and keeps the old value if
        // none has one. For example, products {unpriced, EUR-priced} give "EUR", and an empty set
        // keeps the previous currency.
        currency = currentProducts.firstNotNullOfOrNull { priceOf(it)?.priceCurrencyCode } ?: currency
    }

    internal fun startProductsListUpdate() {
        queryProductDetailsAsync(BillingClient.ProductType.SUBS, productIds, SubsProductDetailsResponse(object : StartProductsListUpdateCallback {
            override val billing get() = this@GoogleBilling
            override fun onComplete() = Logger.log(this@GoogleBilling, "Products list updated")
        }))
    }

    internal fun queryProductDetailsAsync(productType: String, ids: List<String>, listener: ProductDetailsResponseListener) {
        // Every id gets the same product type, so one call asks for subscriptions or in-app
        // products only.
        val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build() }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener)
    }

    /** Lists the owned subscriptions, then the owned in-app products, and hands both on. */
    internal fun queryPurchases(listener: OnQueryPurchasesListener) {
        // The in-app query starts only when the subscription query has answered. The subscription
        // code wins if it failed: SUBS=ERROR with INAPP=OK reports ERROR, while SUBS=OK with
        // INAPP=ERROR reports the in-app error. Both lists are merged in either case.
        queryPurchasesOfType(BillingClient.ProductType.SUBS) { subsCode, subs ->
            queryPurchasesOfType(BillingClient.ProductType.INAPP) { inAppCode, inApps ->
                val code = if (subsCode != BillingClient.BillingResponseCode.OK) subsCode else inAppCode
                listener.onPurchasesUpdate(code, subs + inApps, emptyMap())
            }
        }
    }

    private fun queryPurchasesOfType(type: String, onResult: (Int, List<PurchaseCompat>) -> Unit) {
        // The type is passed on so toCompat builds each PurchaseCompat as subscription or in-app.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
            onResult(result.responseCode, toCompat(purchases, type))
        }
    }

    /** Only completed purchases signed by the store; subscriptions carry the expiry verified earlier in this run. */
    private fun toCompat(purchases: List<Purchase>?, type: String): List<PurchaseCompat> =
        (purchases ?: emptyList()).filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && isSignedByStore(it) }
            .flatMap { PurchaseCompat.from(it, type, currency) }
            .onEach { it.subscriptionExpireTime = SubscriptionCache.getInstance().getCachedSubscriptionExpirationTime(it.productId) }

    /** The store signs a purchase's data with SHA1withRSA; publicKey is the app's key, Base64 of its X.509 form. */
    private fun isSignedByStore(purchase: Purchase): Boolean {
        // A bad Base64 key or signature (IllegalArgumentException) or a bad key or algorithm
        // (GeneralSecurityException) counts as unsigned instead of throwing, so only that purchase
        // is dropped. The key is decoded again on each call.
        val signed = try {
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                // The signature covers the purchase's original JSON exactly, taken as UTF-8 bytes.
                update(purchase.originalJson.toByteArray(Charsets.UTF_8))
                verify(Base64.decode(purchase.signature, Base64.DEFAULT))
            }
        } catch (e: GeneralSecurityException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
        if (!signed) Logger.log(this, "Purchase %s not counted: its signature does not check out with the public key", purchase.orderId)
        return signed
    }

    private fun onPurchasesUpdated(resultCode: Int, purchases: List<Purchase>?) {
        Logger.log(this, "onPurchasesUpdated resultCode: " + BillingResponse.getByCode(resultCode).label)
        // A purchase counts as a subscription if any of its products is a known SUBS product in
        // currentProducts; before products are loaded, every pushed purchase is handled as in-app.
        val compat = (purchases ?: emptyList()).flatMap { purchase ->
            val type = if (purchase.products.any { isSubscription(it) }) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
            toCompat(listOf(purchase), type)
        }
        // Takes a copy and clears under the lock, so params are used for one update only. For
        // example, if A and then B are requested before an update, both entries go with it, keyed
        // by product id, and a later update gets none.
        val params = synchronized(trackingParams) { HashMap(trackingParams).also { trackingParams.clear() } }
        purchaseHandler.handlePurchasesUpdate(resultCode, compat, true, params)
    }

    private fun isSubscription(productId: String) =
        currentProducts.any { it.productId == productId && it.productType == BillingClient.ProductType.SUBS }

    override fun requestPurchase(productId: String, activity: Activity) = requestPurchase(productId, activity, null, emptyMap())

    override fun requestPurchase(productId: String, activity: Activity, gameLocation: String?, customTrackingParams: Map<String, String>) {
        val details = currentProducts.firstOrNull { it.productId == productId }
        // Missing details (products not loaded, or an unknown id) and a client that is not ready
        // are both reported as ProductNotFound plus FAILED, and no flow starts.
        if (details == null || !billingClient.isReady) {
            billingAnalytics.onPurchaseFailed_ProductNotFound(productId, gameLocation)
            billingListener.onPurchaseFinished(PurchaseInfo(productId), BillingListener.PurchaseResult.FAILED)
            return
        }
        // Stored before the flow starts so that onPurchasesUpdated can find them; a second request
        // for the same product replaces the first one's params.
        synchronized(trackingParams) { trackingParams[productId] = customTrackingParams }
        billingAnalytics.onPurchaseInitiated(productId, gameLocation, customTrackingParams)
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Subscriptions use the first offer's token; in-app details have no offers, so no token is
        // set.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build())
        // This only catches a flow that failed to launch; the flow's outcome arrives later through
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            billingAnalytics.onPurchaseFailed_GeneralIssue(productId, result.responseCode, result.debugMessage)
            billingListener.onPurchaseFinished(PurchaseInfo(productId), BillingListener.PurchaseResult.FAILED)
        }
    }

    /**
     * Subscriptions take the same path as purchases; the product's type comes from its details.
     */
    override fun requestSubscription(productId: String, activity: Activity) = requestPurchase(productId, activity, null, emptyMap())

    override fun requestSubscription(
        productId: String,
        activity: Activity,
        gameLocation: String?,
        customTrackingParams: Map<String, String>,
        idsToReplace: Array<String>?,
    ) = requestPurchase(productId, activity, gameLocation, customTrackingParams)

    override fun consumeProduct(consumeOperation: ConsumeOperation) {
        val productId = consumeOperation.productId
        // Only purchases held by the purchased-products manager with a token can be consumed.
        // Otherwise the listener is told false at once, with a null order id.
        val purchase = purchasedProductsManager.getPurchase(productId)
        val token = purchase?.token
        if (token == null) {
            billingListener.onConsumeFinished(ConsumeInfo(productId, null), false)
            return
        }
        // The purchase is removed from the owned list only when the consume answers OK; the
        // listener hears the result either way.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { result, _ ->
            val success = result.responseCode == BillingClient.BillingResponseCode.OK
            if (success) purchasedProductsManager.removePurchase(productId)
            billingListener.onConsumeFinished(ConsumeInfo(productId, purchase.orderId), success)
        }
    }

    /**
     * Products without a usable price are left out by mapNotNull.
     */
    override fun getProductsList(): MutableList<ProductInfo> = currentProducts.mapNotNull { toProductInfo(it) }.toMutableList()

    override fun getProduct(productId: String): ProductInfo? = currentProducts.firstOrNull { it.productId == productId }?.let { toProductInfo(it) }

    override fun updateProductsList() {
        // When the client is not ready, the listener gets false at once and nothing is queried.
        if (checkIfBillingIsAvailable()) startProductsListUpdate() else billingListener.onProductsUpdateFinished(false)
    }

    override fun getPurchases(): MutableList<PurchaseInfo> = purchasedProductsManager.getPurchases()

    override fun getPurchase(productId: String): PurchaseInfo? = purchasedProductsManager.getPurchase(productId)

    override fun updatePurchasesList() {
        // Same rule as for products: with no ready client, the listener is told false and nothing
        // is queried.
        if (!checkIfBillingIsAvailable()) {
            billingListener.onPurchasesUpdateFinished(false)
            return
        }
        queryPurchases(object : OnQueryPurchasesListener {
            override fun onPurchasesUpdate(resultCode: Int, purchases: List<PurchaseCompat>, analyticsParams: Map<String, Map<String, String>>) =
                purchaseHandler.handlePurchasesUpdate(resultCode, purchases, false, analyticsParams)
        })
    }

    private fun toProductInfo(details: ProductDetails): ProductInfo? {
        val price = priceOf(details) ?: return null
        // Any type other than SUBS maps to IN_APP.
        val type = if (details.productType == BillingClient.ProductType.SUBS) ProductType.SUBSCRIPTION else ProductType.IN_APP
        return ProductInfo(details.productId, price.formattedPrice, price.priceAmountMicros, details.name, price.priceCurrencyCode, type)
    }

    private class Price(val formattedPrice: String, val priceAmountMicros: Long, val priceCurrencyCode: String)

    /** In-app: the one-time price; subscription: the last (base) phase of the first offer. */
    private fun priceOf(details: ProductDetails): Price? {
        /**
         * The one-time price wins. For a subscription whose first offer has phases [free trial,
         * monthly], the last phase (monthly) is used; no offer or no phase gives null.
         */
        details.oneTimePurchaseOfferDetails?.let { return Price(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode) }
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return null
        return Price(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode)
    }

    /**
     * Verifies the purchases the store reports, then tells the listener. After a full query the
     * purchases the store no longer lists are dropped.
     */
    internal inner class PurchaseHandler {
        fun handlePurchasesUpdate(
            resultCode: Int,
            purchases: List<PurchaseCompat>,
            isPurchaseUpdate: Boolean,
            analyticsParams: Map<String, Map<String, String>>,
        ) {
            // OK verifies the purchases. ITEM_ALREADY_OWNED reports each tracked product and then
            // refreshes the owned list. Any other code fails the flow for a pushed update, or ends
            // a full query with false.
            when (resultCode) {
                BillingClient.BillingResponseCode.OK -> purchaseExecutor.execute {
                    if (!isPurchaseUpdate) {
                        // Only a full query lists everything owned, so only then are purchases
                        // whose tokens the store no longer reports dropped, and each dropped
                        // product id goes to onCancelProduct.
                        purchasedProductsManager.retainTokens(purchases.map { it.token }.toSet()).forEach { billingListener.onCancelProduct(it) }
                    }
                    // runBlocking holds the purchase thread until each purchase has been verified,
                    // in order, so onPurchasesUpdateFinished comes after all of them.
                    kotlinx.coroutines.runBlocking {
                        for (purchase in purchases) {
                            // Params are looked up by product id; purchases without a tracked
                            // request get an empty map.
                            val params = analyticsParams[purchase.productId] ?: emptyMap()
                            if (purchase.isSubscription) {
                                subscriptionVerifier.validateSubscription(purchase, params, isPurchaseUpdate)
                            } else {
                                purchaseVerifier.validatePurchase(purchase, params, isPurchaseUpdate)
                            }
                        }
                    }
                    if (!isPurchaseUpdate) billingListener.onPurchasesUpdateFinished(true)
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    analyticsParams.keys.forEach {
                        billingAnalytics.onPurchaseFailedItemOwned(it)
                        billingListener.onPurchaseFinished(PurchaseInfo(it), BillingListener.PurchaseResult.PRODUCT_ALREADY_OWNED)
                    }
                    // A full query follows, so the already-owned product shows up in the owned
                    // list.
                    updatePurchasesList()
                }
                else -> if (isPurchaseUpdate) {
                    // With no tracked product, one FAILED is still sent, using an empty sku. For
                    // example, tracked {a, b} gives two FAILED results, and nothing tracked gives
                    // one.
                    val productIds = analyticsParams.keys.ifEmpty { setOf("") }
                    productIds.forEach { billingListener.onPurchaseFinished(PurchaseInfo(it), BillingListener.PurchaseResult.FAILED) }
                } else {
                    billingListener.onPurchasesUpdateFinished(false)
                }
            }
        }
    }
}
