package com.eldatec.libs.billing

/** Gives the payload sent with each receipt to the verifier. */
abstract class PayloadBuilder {
    abstract fun onPayloadRequested(): String?

    companion object {
        @JvmField
        val EMPTY: PayloadBuilder = object : PayloadBuilder() {
            override fun onPayloadRequested(): String? = null
        }
    }
}
