package com.eldatec.libs.billing.google

import android.os.Handler
import android.os.Looper
import com.eldatec.libs.core.Logger
import kotlin.math.min

/** A step to run again after a failed answer from the billing client. */
internal fun interface RetryAction {
    fun run(billing: GoogleBilling)
}

internal class InAppRetryAction(private val listener: InAppProductDetailsResponse) : RetryAction {
    override fun run(billing: GoogleBilling) =
        billing.queryProductDetailsAsync(com.android.billingclient.api.BillingClient.ProductType.INAPP, billing.productIds, listener)
}

internal class BillingSetupRetryAction(private val listener: ServiceConnectionListener) : RetryAction {
    override fun run(billing: GoogleBilling) = billing.startConnection(listener)
}

internal class BillingDisconnectRetryAction(private val listener: ServiceConnectionListener) : RetryAction {
    override fun run(billing: GoogleBilling) = billing.startConnection(listener)
}

/**
 * Runs retry actions on the main thread after a wait that doubles from 1 s up to 64 s, and
 * starts again from 1 s after a success. One retry of each kind, connection or product query, is
 * pending at a time: a failed setup is often followed by a disconnect, and both ask for a retry of
 * the same connection.
 */
internal class RetryHandler(private val billing: GoogleBilling) {
    private val handler = Handler(Looper.getMainLooper())
    private var waitMillis = INITIAL_WAIT_MILLIS
    private val pending = HashSet<Boolean>()

    @Synchronized
    fun retry(action: RetryAction) {
        val connection = action is BillingSetupRetryAction || action is BillingDisconnectRetryAction
        if (!pending.add(connection)) return
        Logger.log(billing, "Retrying in %d ms", waitMillis)
        handler.postDelayed({
            synchronized(this) { pending.remove(connection) }
            action.run(billing)
        }, waitMillis)
        waitMillis = min(waitMillis * 2, MAX_WAIT_MILLIS)
    }

    @Synchronized
    fun resetWaitTime() {
        waitMillis = INITIAL_WAIT_MILLIS
    }

    fun cancel() = handler.removeCallbacksAndMessages(null)

    private companion object {
        const val INITIAL_WAIT_MILLIS = 1000L
        const val MAX_WAIT_MILLIS = 64000L
    }
}
