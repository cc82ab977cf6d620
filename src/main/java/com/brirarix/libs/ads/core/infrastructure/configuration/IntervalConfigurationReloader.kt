/*
 * Keeps the applied ads configuration current by asking the configuration service whether it is
 * the latest. The check runs on a fixed timer and also whenever a forced-reload event appears on
 * the event bus. start merges those two triggers and runs evaluateReloadPolicy once per trigger.
 * evaluateReloadPolicy checks the builder's applied config and, when a newer one comes back,
 * passes it to the builder's reloadProxy.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.delivery.AdsBuilder
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationErrorResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationHasChangedResponse
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationUnChangedResponse
import com.brirarix.libs.ads.core.domain.events.CadsConfigForceReload
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

internal class IntervalConfigurationReloader(
        private val configurationService: ConfigurationService,
        private val eventBus: EventBus,
        private val configurationReloadIntervalInSeconds: Int = Constants.DEFAULT_CONFIGURATION_RELOAD_IN_SECONDS
) : ConfigurationReloaderService {

    private val log = Logger(this, LoggingPackage.CONFIG)

    override fun start(builder: AdsBuilder) {
        // The first tick comes one full interval after start, not at once: with an interval of 60
        // the checks run at 60 s, 120 s and so on. timeInterval only pairs each tick with the time
        // elapsed since the previous one, and that value is not read.
        val reloadIntervalObservable = Observable
                .interval(configurationReloadIntervalInSeconds.toLong(), TimeUnit.SECONDS)
                .timeInterval()

        // Every CadsConfigForceReload event triggers a check at once, apart from the timer; all
        // other bus events are dropped.
        val forceReloadObservable = eventBus.asObservable()
                .filter { it is CadsConfigForceReload }

        // Re-evaluate the config on every tick and on every forced reload event
        Observable.merge(reloadIntervalObservable, forceReloadObservable).subscribe ({
            // Each check has its own subscription, so a failed check is logged here without ending
            // the merged stream, and later ticks still fire. Checks are neither queued nor
            // cancelled, so an event during a running check starts another.
            evaluateReloadPolicy(builder).subscribe({}, { e ->
                log.error("error reloading config", mapOf("type" to LogType.CADS_ERROR), e)
            })
        }, { e ->
            log.error("error reloading config", mapOf("type" to LogType.CADS_ERROR), e)
        }, {
            // merge completes only after both sources complete, and the interval source never
            // does.
            log.warning("config reload process has stoped, this should never happen", mapOf("type" to LogType.CADS_ERROR))
        })
    }

    override fun evaluateReloadPolicy(builder: AdsBuilder): Completable {
        // builder.appliedConfig is read when this method is called, not at subscription; start
        // calls it per trigger, so each check compares the config applied at that moment.
        return Single.just(builder.appliedConfig)
                .flatMap { config ->
                    configurationService.isLatest(config)
                }
                .flatMapCompletable {
                    // An error reported as ConfigurationErrorResponse is logged and completes
                    // normally, while the else branch throws inside flatMapCompletable and so
                    // reaches the subscriber as an error of the returned Completable.
                    when (it) {
                        is ConfigurationHasChangedResponse -> {
                            log.debug("config has changed", mapOf("type" to LogType.CADS, "newConfig" to it.adsConfig))
                            // This reload becomes the method's result, so a failed reload surfaces
                            // as this Completable's error.
                            builder.reloadProxy(it.adsConfig, AdsConfigSource.cads)
                        }
                        is ConfigurationUnChangedResponse -> {
                            log.debug("config unchanged", mapOf("type" to LogType.CADS, "config" to it.adsConfig))
                            Completable.complete()
                        }
                        is ConfigurationErrorResponse -> {
                            log.error("error fetching config", mapOf("type" to LogType.CADS_ERROR), it.error)
                            Completable.complete()
                        }
                        else -> {
                            throw IllegalStateException("new added class must be handled here")
                        }
                    }
                }
    }
}
