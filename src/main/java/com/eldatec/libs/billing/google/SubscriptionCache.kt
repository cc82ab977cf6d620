/*
 * Keeps, per subscription product id, the last verified expiry and the time of the last
 * verification, in memory and behind one process-wide instance. Each method locks that instance,
 * so calls from several threads don't interleave.
 */
package com.eldatec.libs.billing.google

/** Per subscription product: the last verified expiry and when it was last verified (ms since epoch). */
class SubscriptionCache private constructor() {
    private val expirations = HashMap<String, Long>()
    private val lastVerifications = HashMap<String, Long>()

    /**
     * A product never cached gives 0, the same as an expiry at the epoch.
     */
    @Synchronized
    fun getCachedSubscriptionExpirationTime(productId: String): Long = expirations[productId] ?: 0

    @Synchronized
    fun cacheSubscriptionExpirationTime(productId: String, expireTime: Long) {
        expirations[productId] = expireTime
    }

    @Synchronized
    fun updateLastSubscriptionVerificationTimestamp(productId: String) {
        // Stamped with the wall clock at the time of this call.
        lastVerifications[productId] = System.currentTimeMillis()
    }

    @Synchronized
    fun clear() {
        expirations.clear()
        lastVerifications.clear()
    }

    companion object {
        private val instance = SubscriptionCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
