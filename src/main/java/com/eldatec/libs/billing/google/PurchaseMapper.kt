package com.eldatec.libs.billing.google

import org.json.JSONException
import org.json.JSONObject

/**
 * Stores a purchase as a JSON string of its store fields (the verifier's expiry and trial flag
 * are not stored: they are learnt again on each verification).
 */
internal object PurchaseMapper {
    fun mapToString(purchase: PurchaseCompat): String = JSONObject()
        .put("productId", purchase.productId)
        .put("orderId", purchase.orderId ?: "")
        .put("token", purchase.token)
        .put("originalJson", purchase.originalJson)
        .put("signature", purchase.signature)
        .put("packageName", purchase.packageName)
        .put("itemType", purchase.itemType)
        .put("developerPayload", purchase.developerPayload)
        .put("currencyCode", purchase.currencyCode)
        .toString()

    fun mapFromString(serialized: String): PurchaseCompat? = try {
        val json = JSONObject(serialized)
        PurchaseCompat(
            json.getString("productId"), json.optString("orderId").ifEmpty { null }, json.getString("token"),
            json.getString("originalJson"), json.getString("signature"), json.getString("packageName"),
            json.getString("itemType"), json.optString("developerPayload"), json.optString("currencyCode"),
        )
    } catch (e: JSONException) {
        null
    }
}
