// Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), which no
// registry serves. There is no Samsung store here, so every request answers, on the main thread,
// with the SDK's "service unavailable" error: no products, nothing owned, no payment (unpaid).
package com.samsung.android.sdk.iap.lib.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ErrorVo

class HelperDefine {
    enum class OperationMode { OPERATION_MODE_PRODUCTION, OPERATION_MODE_TEST, OPERATION_MODE_TEST_FAILURE }
}

class IapHelper private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val unavailable get() = ErrorVo(ERROR_SERVICE_UNAVAILABLE, "Samsung in-app purchase is not available")

    fun setOperationMode(mode: HelperDefine.OperationMode) {}

    fun startPayment(itemId: String, passThroughParam: String, listener: OnPaymentListener): Boolean {
        handler.post { listener.onPayment(unavailable, null) }
        return true
    }

    fun getProductsDetails(productIds: String, listener: OnGetProductsDetailsListener) {
        handler.post { listener.onGetProducts(unavailable, ArrayList()) }
    }

    fun getOwnedList(productType: String, listener: OnGetOwnedListListener) {
        handler.post { listener.onGetOwnedProducts(unavailable, ArrayList()) }
    }

    companion object {
        private const val ERROR_SERVICE_UNAVAILABLE = -1000
        private val instance = IapHelper()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
