package com.eldatec.libs.billing

/** Gives the player id sent with each receipt to the verifier. */
abstract class CustomPlayerIdProvider {
    abstract fun onCustomPlayerIdRequested(): String?

    companion object {
        @JvmField
        val EMPTY: CustomPlayerIdProvider = object : CustomPlayerIdProvider() {
            override fun onCustomPlayerIdRequested(): String? = null
        }
    }
}
