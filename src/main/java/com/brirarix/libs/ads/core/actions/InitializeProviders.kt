/*
 * Initializes the configured ad providers concurrently and reports each stage on the event bus.
 * invoke emits a routine-start event and starts a stopwatch. initialize then streams the selected
 * providers through a flatMap capped at maxParallelization. For each provider, safeInitialization
 * starts its own stopwatch and emits a start event, and initializeProvider checks the provider's
 * status and runs its init call on the io scheduler with a timeout. Init errors and timeouts
 * become failed ProviderInitializationResult values, each result produces a finish event, and once
 * all complete the total elapsed milliseconds go into the routine-finished event.
 */
package com.brirarix.libs.ads.core.actions

import android.content.Context

import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsStatus
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationFinishEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationRoutineFinishedEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationRoutineStartEvent
import com.brirarix.libs.ads.core.domain.events.ProviderInitializationStartEvent
import com.brirarix.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.generic.GenericProvider
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * providerServices is keyed by provider id, and those keys are what the placement filter tests.
 */
class InitializeProviders(
    private val providerServices: Map<String, ProviderService>,
    private val context: Context,
    private val adsConfig: AdsConfig,
    private val realTimeBiddingLogger: RealTimeBiddingLogger,
    private val regulationConsentService: RegulationConsentService,
    private val sessionService: SessionService,
    private val eventBus: EventBus,
    private val timer: Timer,
    providedLogger: Logger? = null
) {
    /**
     * An injected logger takes precedence; otherwise one is built for this instance under the
     * DOMAIN package.
     */
    private val logger = providedLogger ?: Logger(this, LoggingPackage.DOMAIN)

    /**
     * Nothing runs until the returned Completable is subscribed, and each subscription reruns the
     * whole routine with a fresh start event. The stopwatch is created inside fromCallable, so
     * timing begins at subscription rather than when invoke is called.
     */
    operator fun invoke() = Single
        .fromCallable {
            trackInitializationRoutineStart()
            timer.createStopwatch().start()
        }
        .flatMap { stopwatch ->
            initialize()
                .ignoreElements()
                .toSingle { stopwatch.stop().elapsed(TimeUnit.MILLISECONDS) }
        }
        .flatMapCompletable { Completable.fromAction { trackInitializationRoutineFinished(it) } }

    /**
     * flatMap with delayErrors false and maxConcurrency set to maxParallelization keeps at most
     * that many provider Singles subscribed at once. For example, with 5 providers and a limit of
     * 2, the third starts only after one of the first two finishes. Results arrive in completion
     * order, not map order.
     */
    private fun initialize(): Observable<ProviderInitializationResult> = providerServices
        .filter { isGenericOrHasPlacement(it.key) }
        .entries
        .toObservable()
        .map { it.toPair() }
        .flatMap(
            { (_, provider) -> safeInitialization(provider).toObservable() },
            false,
            adsConfig.providerInitialization.maxParallelization
        )
        .doOnNext { result -> trackInitializationFinished(result) }

    /**
     * The generic provider is kept even when it has no placements.
     */
    private fun isGenericOrHasPlacement(providerId: String) = providerId == GenericProvider.providerId || adsConfig.hasPlacements(providerId)

    /**
     * getProviderStatus supplies the status and the reasons that are attached to the result, the
     * timeout log and later events.
     */
    private fun initializeProvider(provider: ProviderService, stopwatch: Stopwatch): Single<ProviderInitializationResult> = Single
        .fromCallable { adsConfig.getProviderStatus(provider) }
        .flatMap { (providerStatus, reasons) ->
            val initTimeoutInMs =
                adsConfig.providerInitialization.initTimeoutInMs
            // Only active providers call their init; the others are reported as failures
            // immediately.
            if (providerStatus.isActive) {
                // A timeout does not raise an error here; the fallback Single emits an
                // InitializationResultFail carrying a TimeoutException. For example, with
                // initTimeoutInMs 3000, a provider silent for 3 s yields "timeout after 3000ms".
                // That result then passes through handleInitializationResult like any other
                // failure. Only errors from init itself reach onErrorReturn.
                provider
                    .initWithProviderConfig(context, adsConfig, realTimeBiddingLogger, regulationConsentService, sessionService)
                    .subscribeOn(Schedulers.io())
                    .timeout(
                        initTimeoutInMs.toLong(),
                        TimeUnit.MILLISECONDS,
                        Single.fromCallable<InitializationResult> {
                            // This warning comes from the timeout fallback;
                            // handleInitializationResult logs the resulting failure again.
                            logger.warning(
                                "provider initialization timed out", mapOf(
                                    "type" to LogType.INITIALIZATION,
                                    "providerId" to provider.providerId,
                                    "timeoutInMs" to initTimeoutInMs,
                                    "status" to providerStatus.status,
                                    "reasons" to reasons
                                )
                            )
                            InitializationResultFail("timeout after ${initTimeoutInMs}ms", TimeoutException())
                        }
                    )
                    .map { result -> handleInitializationResult(ProviderInitializationResult(provider, result, stopwatch, providerStatus, reasons)) }
                    .onErrorReturn { handleInitializationError(provider, stopwatch, it, providerStatus, reasons) }
            } else Single.fromCallable {
                // Inactive providers are reported as failed without being initialized
                ProviderInitializationResult(
                    provider,
                    InitializationResultFail(
                        "provider status: ${providerStatus.status}",
                        IllegalStateException("provider status: ${providerStatus.status}")
                    ),
                    stopwatch,
                    providerStatus,
                    reasons
                )
            }
        }

    /**
     * The start event fires when this Single is subscribed, just before the stopwatch starts.
     * Under the parallelism limit, both the event and the timing therefore begin when the provider
     * actually starts, not when it was queued.
     */
    private fun safeInitialization(provider: ProviderService): Single<ProviderInitializationResult> = Single
        .fromCallable { timer.createStopwatch().start() }
        .flatMap { stopwatch ->
            initializeProvider(provider, stopwatch)
        }
        .doOnSubscribe {
            trackInitializationStart(provider)
        }

    /**
     * The event records the configured limits in effect for this run.
     */
    private fun trackInitializationRoutineStart() {
        val maxParallelization = adsConfig.providerInitialization.maxParallelization
        val initTimeoutInMs = adsConfig.providerInitialization.initTimeoutInMs
        eventBus.onNext(ProviderInitializationRoutineStartEvent(maxParallelization, initTimeoutInMs))
    }

    /**
     * duration is the total milliseconds measured from the routine's subscription until every
     * provider has finished.
     */
    internal fun trackInitializationRoutineFinished(duration: Long) {
        val maxParallelization = adsConfig.providerInitialization.maxParallelization
        val initTimeoutInMs = adsConfig.providerInitialization.initTimeoutInMs
        eventBus.onNext(ProviderInitializationRoutineFinishedEvent(maxParallelization, initTimeoutInMs, duration))
    }

    private fun trackInitializationStart(provider: ProviderService) {
        eventBus.onNext(
            ProviderInitializationStartEvent(
                provider.providerId,
                getProviderType(provider.providerId),
                provider.version
            )
        )
    }

    /**
     * The provider's stopwatch is stopped here, so the reported duration also includes the logging
     * done in map or onErrorReturn.
     */
    private fun trackInitializationFinished(result: ProviderInitializationResult) {
        eventBus.onNext(
            ProviderInitializationFinishEvent(
                result.provider.providerId,
                getProviderType(result.provider.providerId),
                result.result.toInitializationResult(),
                result.stopwatch.stop().elapsed(TimeUnit.MILLISECONDS),
                result.provider.version,
                result.result.error,
                result.status.status,
                result.reasons
            )
        )
    }

    /**
     * The result is returned unchanged; only failures are logged, together with the full
     * adsConfig.
     */
    internal fun handleInitializationResult(result: ProviderInitializationResult) =
        when (result.result) {
            is InitializationResultFail -> {
                logger.warning(
                    "error initializing provider with config", mapOf(
                        "type" to LogType.INITIALIZATION,
                        "providerId" to result.provider.providerId,
                        "adsConfig" to adsConfig,
                        "error" to result.result.error,
                        "status" to result.status.status,
                        "reasons" to result.reasons
                    )
                )
                result
            }
            else -> result
        }

    /**
     * This is reached when the init Single errors. It logs at error level and wraps the throwable
     * in a failure result whose message is prefixed with "onError: ".
     */
    internal fun handleInitializationError(
        provider: ProviderService,
        stopwatch: Stopwatch,
        throwable: Throwable,
        status: AdsStatus,
        reasons: List<String>
    ): ProviderInitializationResult {
        logger.error(
            "error initializing provider with config", mapOf(
                "type" to LogType.INITIALIZATION,
                "providerId" to provider.providerId,
                "adsConfig" to adsConfig,
                "error" to throwable,
                "status" to status.status,
                "reasons" to reasons
            ),
            throwable
        )
        return ProviderInitializationResult(provider, InitializationResultFail("onError: ${throwable.localizedMessage}", throwable), stopwatch, status, reasons)
    }

    /**
     * A provider counts as real-time bidding when the real-time bidding configuration has
     * placements for its id; otherwise it is regular.
     */
    private fun getProviderType(providerId: String): ProviderType {
        return when {
            adsConfig.realTimeBiddingConfiguration.hasPlacements(providerId) -> ProviderType.realTimeBidding
            else -> ProviderType.regular
        }
    }
}
