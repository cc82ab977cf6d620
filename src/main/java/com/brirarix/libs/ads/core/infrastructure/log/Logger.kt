/*
 * Gives each logging object a thin SMLogger whose six level methods forward the message, the
 * payload and, for error and critical, the Throwable to a private InternalLogger. Shared setup
 * goes through the companion start, which passes the analytics repository, session service, config
 * and level resolver straight to InternalLogger.start without needing any Logger instance.
 */
package com.brirarix.libs.ads.core.infrastructure.log

import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.session.SessionService

// Delegates every log call to an InternalLogger backed by AdsLog
class Logger(
    objectThatIsLogging: Any,
    loggingPackage: LoggingPackage,
    allowRemoteLogging: Boolean = true
): SMLogger {

    /**
     * Built once per Logger with a fresh AdsLog; callers that pass only two arguments, such as
     * AdsDisabledPolicy, get allowRemoteLogging set to true.
     */
    private val internalLogger = InternalLogger(objectThatIsLogging, loggingPackage, allowRemoteLogging, AdsLog())

    companion object {
        fun start(
            analyticsRepository: AnalyticsRepository,
            sessionService: SessionService,
            adsConfig: AdsConfig,
            loggingLevelResolver: LoggingLevelResolver
        ) {
            InternalLogger.start(analyticsRepository, sessionService, adsConfig, loggingLevelResolver)
        }
    }

    override fun trace(message: String, payload: Map<String, Any?>) = internalLogger.trace(message, payload)
    override fun debug(message: String, payload: Map<String, Any?>) = internalLogger.debug(message, payload)
    override fun info(message: String, payload: Map<String, Any?>) = internalLogger.info(message, payload)
    override fun warning(message: String, payload: Map<String, Any?>) = internalLogger.warning(message, payload)
    override fun error(message: String, payload: Map<String, Any?>, error: Throwable) = internalLogger.error(message, payload, error)
    override fun critical(message: String, payload: Map<String, Any?>, error: Throwable) = internalLogger.critical(message, payload, error)
}
