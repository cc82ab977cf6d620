/*
 * Maps the billing client's integer response codes to enum constants with readable labels for
 * logs.
 */
package com.eldatec.libs.billing.google

import com.android.billingclient.api.BillingClient.BillingResponseCode

/** Readable names of the billing client's response codes. */
internal enum class BillingResponse(val code: Int, val label: String) {
    SERVICE_TIMEOUT(BillingResponseCode.SERVICE_TIMEOUT, "Service timeout"),
    FEATURE_NOT_SUPPORTED(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported"),
    SERVICE_DISCONNECTED(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected"),
    OK(BillingResponseCode.OK, "OK"),
    USER_CANCELED(BillingResponseCode.USER_CANCELED, "User canceled"),
    SERVICE_UNAVAILABLE(BillingResponseCode.SERVICE_UNAVAILABLE, "Service unavailable"),
    BILLING_UNAVAILABLE(BillingResponseCode.BILLING_UNAVAILABLE, "Billing unavailable"),
    ITEM_UNAVAILABLE(BillingResponseCode.ITEM_UNAVAILABLE, "Item unavailable"),
    DEVELOPER_ERROR(BillingResponseCode.DEVELOPER_ERROR, "Developer error"),
    ERROR(BillingResponseCode.ERROR, "Error"),
    ITEM_ALREADY_OWNED(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"),
    ITEM_NOT_OWNED(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"),
    NETWORK_ERROR(BillingResponseCode.NETWORK_ERROR, "Network error"),
    /**
     * Declared last; getByCode returns it when no other constant matches.
     */
    UNKNOWN(Int.MIN_VALUE, "Unknown");

    companion object {
        /**
         * A linear search over all constants. For example,
         * getByCode(BillingResponseCode.USER_CANCELED) gives USER_CANCELED with the label "User
         * canceled", while a code that no constant holds gives UNKNOWN with the label "Unknown".
         */
        fun getByCode(code: Int): BillingResponse = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
