// Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), which no
// registry serves: the value objects its callbacks carry.
package com.samsung.android.sdk.iap.lib.vo

class ErrorVo(val errorCode: Int, val errorString: String?)

class ProductVo(val itemId: String, val itemPrice: Double, val itemName: String, val currencyCode: String, val type: String)

class OwnedProductVo(val itemId: String, val purchaseId: String, val type: String)

class PurchaseVo(
    val itemId: String,
    val purchaseId: String,
    val purchaseDate: String?,
    val passThroughParam: String,
    val type: String,
    val isConsumable: Boolean,
)

class ConsumeVo(val purchaseId: String)
