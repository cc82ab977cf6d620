package com.eldatec.libs.billing.google.verifier

import com.eldatec.libs.billing.google.PurchaseCompat
import com.eldatec.libs.core.Logger
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Asks one verifier server about one purchase. VALID and INVALID answers go to the listener
 * (the first of the round only; a valid one brings the expiry and trial flag); an unreachable
 * server or any other answer is a failure, handed to the retry callback.
 */
internal class ValidateReceiptTask(
    private val server: ReceiptVerifierServer,
    private val address: String,
    private val body: ReceiptVerifierBody,
    private val purchase: PurchaseCompat,
    private val syncData: SyncData,
    private val listener: ReceiptVerifier.ReceiptValidatorListener,
    private val onFailure: (RetryInfo) -> Unit,
) {
    class RetryInfo(val purchase: PurchaseCompat, val listener: ReceiptVerifier.ReceiptValidatorListener, val sync: SyncData)

    @Volatile
    private var cancelled = false
    private var future: Future<*>? = null

    fun startTask() {
        future = EXECUTOR.submit { run() }
    }

    fun cancelTask() {
        cancelled = true
        future?.cancel(true)
    }

    private fun run() {
        val result = try {
            server.verify(address, body)
        } catch (e: IOException) {
            Logger.log(this, "Verifier %s failed: %s", address, e)
            null
        } catch (e: RuntimeException) {
            answer { listener.onException(e) }
            return
        }
        when (result?.code) {
            VerifierResultCode.VALID -> answer {
                purchase.subscriptionExpireTime = result.subscriptionExpireTimestampSec * 1000
                purchase.isFreeTrial = result.isFreeTrial
                listener.onValidReceipt(purchase)
            }
            VerifierResultCode.INVALID -> answer { listener.onInvalidReceipt(purchase) }
            null -> if (!cancelled) onFailure(RetryInfo(purchase, listener, syncData))
        }
    }

    private fun answer(deliver: () -> Unit) {
        synchronized(syncData) {
            if (cancelled || syncData.answered) return
            syncData.answered = true
        }
        deliver()
    }

    private companion object {
        val EXECUTOR = Executors.newCachedThreadPool()
    }
}
