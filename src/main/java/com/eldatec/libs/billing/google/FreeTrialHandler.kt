package com.eldatec.libs.billing.google

import android.content.Context
import com.eldatec.libs.billing.PurchaseInfo

/** Remembers which subscriptions the verifier reported as free trials. */
class FreeTrialHandler(context: Context) {
    private val prefs = context.getSharedPreferences("com.eldatec.libs.billing.freetrial", Context.MODE_PRIVATE)

    fun saveFreeTrial(info: PurchaseInfo) {
        prefs.edit().putBoolean(info.sku, info.isFreeTrial).apply()
    }
}
