package com.eldatec.libs.billing.google.verifier

import com.google.gson.annotations.SerializedName

/**
 * Contains the result of verifying a purchase receipt
 */
data class ReceiptVerifierResult(
    val code: VerifierResultCode,
    val timestamp: String? = null,
    val signature: String? = null,

    @SerializedName("sub_expiration_ts")
    val subscriptionExpireTimestampSec: Long = 0,

    @SerializedName("is_free_trial")
    val isFreeTrial: Boolean = false,

    val account: String = "",

    @SerializedName("is_upgraded")
    val isUpgraded: Boolean = false,

    @SerializedName("cancellation_date_time")
    val cancellationDateTime: Long = 0,

    @SerializedName("receipt_type")
    val receiptType: Int = -1
)
