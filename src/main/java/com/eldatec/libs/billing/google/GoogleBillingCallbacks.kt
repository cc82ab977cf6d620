package com.eldatec.libs.billing.google

/** Gives the setup task its billing. */
internal interface SetupListenerCallback {
    val billing: GoogleBilling
}

/** Gives the product queries their billing, and hears when the whole product list is updated. */
internal interface StartProductsListUpdateCallback {
    val billing: GoogleBilling

    fun onComplete()
}

/** Hears the owned purchases (subscriptions and in-app products) the store lists. */
internal interface OnQueryPurchasesListener {
    fun onPurchasesUpdate(resultCode: Int, purchases: List<PurchaseCompat>, analyticsParams: Map<String, Map<String, String>>)
}
