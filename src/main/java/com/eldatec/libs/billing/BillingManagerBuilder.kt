package com.eldatec.libs.billing

import com.eldatec.libs.billing.google.GoogleBilling
import com.eldatec.libs.billing.samsung.SamsungBilling

/**
 * Picks the store backend and its products. Only Google Play and Samsung have a backend; build()
 * fails for another store or none.
 */
class BillingManagerBuilder(private val settings: BillingManagerSettings) {
    private enum class Store { GOOGLE, SAMSUNG, AMAZON }

    private var store: Store? = null
    private var publicKey = ""
    private val products = LinkedHashSet<String>()
    private var debug = false

    /** The key checks the store's signature of each purchase; receipts are then checked by the verifier servers. */
    fun withGoogle(publicKey: String, products: List<String>) = apply {
        store = Store.GOOGLE
        this.publicKey = publicKey
        this.products.addAll(products)
    }

    fun withSamsung() = apply { store = Store.SAMSUNG }

    fun withAmazon() = apply { store = Store.AMAZON }

    fun withProducts(products: List<String>) = apply { this.products.addAll(products) }

    fun withDebug(debug: Boolean) = apply { this.debug = debug }

    fun build(): BillingManager {
        val analytics = BillingAnalytics(settings.analyticsManager)
        val backend: IBilling = when (store) {
            Store.GOOGLE -> GoogleBilling(settings.activity, analytics, settings.billingListener, products.toList(), publicKey, debug)
            Store.SAMSUNG -> SamsungBilling(settings.activity, analytics, settings.billingListener)
            else -> throw UnsupportedOperationException("No billing backend for store $store")
        }
        return BillingManager(backend)
    }
}
