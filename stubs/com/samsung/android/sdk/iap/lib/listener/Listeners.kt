// Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), which no
// registry serves: the callbacks of its helper.
package com.samsung.android.sdk.iap.lib.listener

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

interface OnGetOwnedListListener {
    fun onGetOwnedProducts(errorVO: ErrorVo?, ownedList: ArrayList<OwnedProductVo>?)
}

interface OnGetProductsDetailsListener {
    fun onGetProducts(errorVO: ErrorVo?, productList: ArrayList<ProductVo>?)
}

interface OnPaymentListener {
    fun onPayment(errorVO: ErrorVo?, purchaseVO: PurchaseVo?)
}

interface OnConsumePurchasedItemsListener {
    fun onConsumePurchasedItems(errorVO: ErrorVo?, consumeList: ArrayList<ConsumeVo>?)
}
