/*
 * Routes every error RxJava cannot deliver to a subscriber, and every uncaught thread exception
 * when this is set as a thread's handler, into one path that publishes an ExceptionEvent and then
 * logs it. Construction installs the RxJava hook, so the most recently built instance is the one
 * that receives RxJava errors.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.events.DomainEventNotifier
import com.brirarix.libs.ads.core.domain.events.ExceptionEvent
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.plugins.RxJavaPlugins

/*
 * Handles all possible errors in the flow. This is where every error on the SDK should end up.
 */

class GlobalErrorHandler(private val domainEventNotifier: DomainEventNotifier) : Thread.UncaughtExceptionHandler {

    private val log = Logger(this, LoggingPackage.DOMAIN)

    init {
        addGlobalErrorHandler()
    }

    private fun addGlobalErrorHandler() {
        // Replaces whatever global RxJava error handler was set before, for the whole process.
        RxJavaPlugins.setErrorHandler {
            catchException(it)
        }
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // A null throwable is ignored, so nothing is published or logged.
        e?.let { catchException(it) }
    }

    private fun catchException(e: Throwable) {
        // The event is published before logging, so listeners still see the error if logging
        // throws.
        domainEventNotifier.onNext(ExceptionEvent(e))

        // Example: an IllegalStateException is logged as UNHANDLED_ERROR, while an IOException
        // falls through to UNKNOWN.
        val type = if (e.isBug()) LogType.UNHANDLED_ERROR else LogType.UNKNOWN
        log.error(
                "[Global Error Handler] ${e.message ?: "unknown error"}",
                mapOf(
                    "type" to type,
                    "error" to e.stackTrace.joinToString("\n")
                ),
                e
        )
    }

    private fun Throwable.isBug(): Boolean {
        // This is an heuristic function, might not catch all the bugs and panic triggers
        return this is OnErrorNotImplementedException ||
                this is MissingBackpressureException ||
                this is IllegalStateException ||
                this is NullPointerException ||
                this is IllegalArgumentException ||
                this is CompositeException
    }
}
