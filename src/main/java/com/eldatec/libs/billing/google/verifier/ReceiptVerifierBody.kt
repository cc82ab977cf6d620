package com.eldatec.libs.billing.google.verifier

import com.google.gson.annotations.SerializedName

/** What is sent to the verifier servers for one purchase. */
internal class ReceiptVerifierBody(
    @SerializedName("developer_payload") val developerPayload: String,
    @SerializedName("item_type") val itemType: String,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("original_json") val originalJson: String,
    @SerializedName("package_name") val packageName: String,
    val signature: String,
    @SerializedName("product_id") val productId: String,
    val token: String,
    val currency: String,
    val price: String,
    val fiu: String,
    @SerializedName("ad_id") val adId: String?,
    @SerializedName("device_model") val deviceModel: String,
    val payload: String?,
    @SerializedName("player_id") val playerId: String?,
)
