/*
 * Verifies a purchase receipt by starting one task per configured server and acting on a valid or
 * invalid answer. Purchases awaiting an answer and verified purchases are kept in private shared
 * preferences as JSON arrays of strings made by PurchaseMapper. The public verifyReceipt wraps the
 * caller's listener so that an answer cancels the purchase's tasks in activeTasks and drops it
 * from the unverified list, also saving it as verified when valid. Each failing task reports
 * through retryVerifyReceipt, which counts failures in the round's SyncData and, once every server
 * has failed, schedules a new round with a longer delay.
 */
package com.eldatec.libs.billing.google.verifier

import android.content.Context
import android.content.SharedPreferences
import com.eldatec.libs.billing.CustomPlayerIdProvider
import com.eldatec.libs.billing.PayloadBuilder
import com.eldatec.libs.billing.google.PurchaseCompat
import com.eldatec.libs.billing.google.PurchaseMapper
import com.eldatec.libs.core.Logger
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

internal class ReceiptVerifier(context: Context,
                               private val server: ReceiptVerifierServer,
                               private val fiu: String,
                               private val deviceModel: String,
                               private val debug: Boolean,
                               var adId: String?,
                               playerIdProvider: CustomPlayerIdProvider?) {

    /**
     * Holds two JSON-array strings, one of verified and one of unverified purchases, under the
     * keys in the companion object.
     */
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to PayloadBuilder.EMPTY, and setPayloadBuilder keeps it non-null, so
     * createVerificationBody can always call it.
     */
    private var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY
    /**
     * Declared null but set in init through setCustomPlayerIdProvider, which substitutes
     * CustomPlayerIdProvider.EMPTY for null.
     */
    private var customPlayerIdProvider: CustomPlayerIdProvider? = null

    /**
     * Debug uses a single server and release uses four; the system property
     * "eldatec.receiptverifier.url" names a single one instead. A retry round is scheduled only
     * after every address in this array has failed.
     */
    private val serversAddresses = when {
        // A set property takes precedence over debug, so even debug builds then use only that
        // address.
        System.getProperty("eldatec.receiptverifier.url") != null -> arrayOf(System.getProperty("eldatec.receiptverifier.url"))
        debug -> arrayOf("https://receipts-verifier.staging.example")
        else -> arrayOf("https://receipts-verifier-1.primary.example",
                "https://receipts-verifier-2.primary.example",
                "https://receipts-verifier-1.secondary.example",
                "https://receipts-verifier-2.secondary.example")
    }


    // If debug is enabled, we don't catch the Exceptions because we want a crash when this process fails
    val verifiedPurchases: List<PurchaseCompat>
        /**
         * Parses the stored array on every read; a missing key reads as an empty array, and
         * strings that PurchaseMapper.mapFromString turns into null are skipped.
         */
        @Synchronized get() = try {
            val purchases = ArrayList<PurchaseCompat>()

            val purchasesJson = JSONArray(sharedPrefs.getString(SHARED_PREFS_VERIFIED_KEY, "[]"))

            for (i in 0 until purchasesJson.length()) {
                val serializedPurchase = purchasesJson.getString(i)
                val purchaseCompat = PurchaseMapper.mapFromString(serializedPurchase)
                if (purchaseCompat != null) {
                    purchases.add(purchaseCompat)
                }
            }
            purchases
        } catch (jsonEx: JSONException) {
            if (debug) {
                throw RuntimeException(jsonEx)
            }
            Logger.warn(this, jsonEx)
            emptyList()
        }

    // This Map keeps track of the verification tasks in execution
    val activeTasks: MutableMap<PurchaseCompat, List<ValidateReceiptTask>> = HashMap()

    init {
        setCustomPlayerIdProvider(playerIdProvider)
    }

    @Synchronized
    fun stopVerifier() {
        // Copies the keys first because stopTasksForPurchase removes entries from activeTasks
        // while this loop runs.
        ArrayList(activeTasks.keys).forEach { stopTasksForPurchase(it) }
    }

    // Assures that if the same purchase is trying to be verified two times in a row, it won't execute
    // 2 concurrent tasks.
    fun verifyReceipt(purchase: PurchaseCompat, listener: ReceiptValidatorListener) {
        // A purchase equal to a key already in activeTasks is ignored, and the listener passed
        // with it is never called.
        if (!activeTasks.containsKey(purchase)) {
            verifyReceipt(purchase, object : ReceiptValidatorListener {
                override fun onValidReceipt(purchase: PurchaseCompat) {
                    // The purchase is saved, its tasks cancelled and its unverified entry dropped
                    // before the caller's listener runs, so the caller sees the stored state.
                    addVerifiedPurchase(purchase)
                    stopTasksForPurchase(purchase)
                    removeUnverifiedPurchase(purchase)
                    listener.onValidReceipt(purchase)
                }

                override fun onInvalidReceipt(purchase: PurchaseCompat) {
                    stopTasksForPurchase(purchase)
                    removeUnverifiedPurchase(purchase)
                    listener.onInvalidReceipt(purchase)
                }

                // Leaves the tasks registered and the purchase in the unverified list; only a
                // valid or invalid answer clears them.
                override fun onException(e: Exception) {
                    listener.onException(e)
                }
            }, 1)
        }
    }

    private fun verifyReceipt(purchase: PurchaseCompat,
                              listener: ReceiptValidatorListener,
                              secondsToRetry: Int) {

        Logger.log(this, "Verifying purchase: %s", purchase)

        // Runs on every round, retries included; addUnverifiedPurchase skips a purchase that is
        // already stored.
        addUnverifiedPurchase(purchase)

        // One SyncData per round, shared by all of that round's tasks, so failCount counts
        // failures across servers and restarts at zero on each retry round.
        val syncData = SyncData()
        syncData.secondsToRetry = secondsToRetry

        val tasks = serversAddresses.map { server ->
            val fullServerAddress = server + SERVER_ADDRESS_SUFFIX
            // Built inside the loop, so the payload builder and player-id provider are asked once
            // per server.
            val body = createVerificationBody(purchase)
            ValidateReceiptTask(this.server, fullServerAddress, body, purchase, syncData, listener, this::retryVerifyReceipt)
        }

        startTasksForPurchase(purchase, tasks)
    }

    private fun createVerificationBody(purchase: PurchaseCompat): ReceiptVerifierBody {
        // A null or empty payload is sent as null.
        val payload = payloadBuilder.onPayloadRequested().takeIf { !it.isNullOrEmpty() }
        val customPlayerId = customPlayerIdProvider?.onCustomPlayerIdRequested()
        return ReceiptVerifierBody(purchase.developerPayload, purchase.itemType,
                purchase.orderId, purchase.originalJson, purchase.packageName, purchase.signature,
                purchase.productId, purchase.token,
                purchase.currencyCode, "", fiu,  adId,
                deviceModel, payload, customPlayerId)
    }

    @Synchronized
    private fun startTasksForPurchase(purchase: PurchaseCompat, tasks: List<ValidateReceiptTask>) {
        // Overwrites the list left by an earlier round for the same purchase.
        activeTasks[purchase] = tasks
        tasks.forEach { it.startTask() }
    }

    @Synchronized
    private fun stopTasksForPurchase(purchase: PurchaseCompat) {
        activeTasks.remove(purchase)?.forEach { it.cancelTask() }
    }

    // Called once a verification task fails inside the same server retry interval
    private fun retryVerifyReceipt(retryInfo: ValidateReceiptTask.RetryInfo) {
        retryInfo.sync.apply {
            // Locking on the round's SyncData keeps each increment and its comparison together, so
            // exactly one failure sees the count reach the number of servers.
            synchronized(retryInfo.sync) {
                failCount++
                if (failCount == serversAddresses.size) {
                    // All servers failed -> schedule a retry once with a growing backoff
                    val newSecondsToRetry = min(secondsToRetry * 2, 32)
                    // Worked numbers: the first round uses 1, so retries start after 2, then 4, 8,
                    // 16 and 32 seconds, after which min keeps the delay at 32.
                    val task = object : TimerTask() {
                        override fun run() {
                            // Starts a fresh round for the same purchase, carrying the delay that
                            // the next failed round will double.
                            verifyReceipt(retryInfo.purchase, retryInfo.listener, newSecondsToRetry)
                        }
                    }
                    Timer().schedule(task, newSecondsToRetry * 1000L)
                    Logger.log(ReceiptVerifier::class.java, "Scheduling validation retry within %d seconds", newSecondsToRetry)
                }
            }
        }
    }

    @Synchronized
    private fun addUnverifiedPurchase(purchase: PurchaseCompat) {
        try {
            val unverifiedPurchasesJson = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))

            // Check if it already exists
            val serializedPurchase = PurchaseMapper.mapToString(purchase)
            var exists = false
            for (i in 0 until unverifiedPurchasesJson.length()) {
                val serializedPurchase1 = unverifiedPurchasesJson.getString(i)
                // Duplicates are found by comparing serialized strings, so two purchases count as
                // the same only if PurchaseMapper serializes them identically.
                if (serializedPurchase1 == serializedPurchase) {
                    exists = true
                    break
                }
            }

            if (!exists) {
                unverifiedPurchasesJson.put(serializedPurchase)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background; nothing is written when the purchase is already stored.
                sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, unverifiedPurchasesJson.toString()).apply()
            }
        } catch (e: Exception) {
            if (debug) {
                throw RuntimeException(e)
            }
            Logger.warn(this, e)
        }

    }

    @Synchronized
    private fun removeUnverifiedPurchase(purchase: PurchaseCompat) {
        try {
            // Keeps every entry whose serialized string differs, so all copies of the purchase are
            // removed; the array is rewritten even if nothing matched.
            val unverifiedPurchasesJson = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val newUnverifiedPurchases = JSONArray()
            val purchaseJson = PurchaseMapper.mapToString(purchase)
            for (i in 0 until unverifiedPurchasesJson.length()) {
                val unverifiedPurchaseJson = unverifiedPurchasesJson.getString(i)
                if (unverifiedPurchaseJson != purchaseJson) {
                    newUnverifiedPurchases.put(unverifiedPurchaseJson)
                }
            }
            sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, newUnverifiedPurchases.toString()).apply()
        } catch (e: Exception) {
            if (debug) {
                throw RuntimeException(e)
            }
            Logger.warn(this, e)
        }
    }

    @Synchronized
    private fun addVerifiedPurchase(purchase: PurchaseCompat) {
        val validPurchases = verifiedPurchases
        // Verified purchases are deduplicated by token, not by the whole serialized purchase as
        // the unverified list is.
        if (!validPurchases.any { it.token == purchase.token }) {
            saveVerifiedPurchases(validPurchases + purchase)
        }
    }

    @Synchronized
    fun removeAllSubscriptions() {
        var changedList = false
        val verifiedPurchases = verifiedPurchases.toMutableList()
        val it = verifiedPurchases.iterator()
        while (it.hasNext()) {
            if (it.next().isSubscription) {
                it.remove()
                changedList = true
            }
        }
        // Writes back only when at least one subscription was removed.
        if (changedList) {
            saveVerifiedPurchases(verifiedPurchases)
        }
    }

    fun removeAllPurchases() {
        // Clears only the verified list; the unverified list and running tasks are left as they
        // are.
        saveVerifiedPurchases(emptyList())
    }

    /**
     * Replaces the whole stored array with the given list, serialized in order; an empty list
     * stores an empty array.
     */
    @Synchronized
    private fun saveVerifiedPurchases(purchases: List<PurchaseCompat>) {
        try {
            val validPurchasesJson = JSONArray()

            for (i in purchases.indices) {
                validPurchasesJson.put(PurchaseMapper.mapToString(purchases[i]))
            }

            sharedPrefs.edit().putString(SHARED_PREFS_VERIFIED_KEY, validPurchasesJson.toString()).apply()
        } catch (exception: Exception) {
            if (debug) {
                throw RuntimeException(exception)
            }
            Logger.warn(this, exception)
        }

    }

    fun setPayloadBuilder(payloadBuilder: PayloadBuilder?) {
        this.payloadBuilder = payloadBuilder ?: PayloadBuilder.EMPTY
    }

    fun setCustomPlayerIdProvider(customPlayerIdProvider: CustomPlayerIdProvider?) {
        this.customPlayerIdProvider = customPlayerIdProvider ?: CustomPlayerIdProvider.EMPTY
    }

    /**
     * The public verifyReceipt treats onValidReceipt and onInvalidReceipt as final answers that
     * end a purchase's verification; onException does not.
     */
    interface ReceiptValidatorListener {
        fun onValidReceipt(purchase: PurchaseCompat)

        fun onInvalidReceipt(purchase: PurchaseCompat)

        fun onException(e: Exception)
    }

    companion object {
        /**
         * Appended to every entry of serversAddresses to form each task's address.
         */
        private const val SERVER_ADDRESS_SUFFIX = "/v4/google_receipt"
        private const val SHARED_PREFS_NAME = "gbrvpp"
        private const val SHARED_PREFS_VERIFIED_KEY = "vr"
        private const val SHARED_PREFS_UNVERIFIED_KEY = "pr"
    }
}
