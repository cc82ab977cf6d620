package com.eldatec.libs.billing.google

import com.eldatec.libs.billing.PurchaseInfo

/** The verified purchases of this run, one per product. */
class PurchasedProductsManager {
    private val purchases = LinkedHashMap<String, PurchaseInfo>()

    @Synchronized
    fun addPurchaseInfo(info: PurchaseInfo) {
        purchases[info.sku] = info
    }

    @Synchronized
    fun getPurchases(): MutableList<PurchaseInfo> = ArrayList(purchases.values)

    @Synchronized
    fun getPurchase(productId: String): PurchaseInfo? = purchases[productId]

    @Synchronized
    fun removePurchase(productId: String) {
        purchases.remove(productId)
    }

    /** Drops the purchases whose token the store no longer lists; returns their product ids. */
    @Synchronized
    fun retainTokens(tokens: Set<String>): List<String> {
        val gone = purchases.values.filter { it.token !in tokens }.map { it.sku }
        gone.forEach { purchases.remove(it) }
        return gone
    }
}
