/*
 * Runs one cache attempt for a waterfall entry as a Single. It builds a CacheAdTransaction, asks
 * the entry's definition to cache within its configured timeout, stamps the elapsed time and the
 * cache id on the result, and returns the AdCacheResult. Events go to the EventBus at two points:
 * a request event when the Single is subscribed, and an end event chosen by result type once a
 * result arrives. Each event is paired with a debug log. A timeout becomes an
 * AdCacheResultTimeoutFail result rather than an error, while an error from the provider passes
 * through with no end event.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultTimeoutFail
import com.brirarix.libs.ads.core.infrastructure.device.time.Stopwatch
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Single
import java.util.concurrent.TimeUnit

class DoCacheWaterfallDefinition(private val eventBus: EventBus,
                                 private val timer: Timer) {

  private val log = Logger(this,
                           LoggingPackage.CACHE)

  operator fun invoke(
    waterfallDefinitionInformation: WaterfallDefinitionInformation,
    cacheId: String,
    auctionRoutineId: String? = null
  ): Single<AdCacheResult> {
    // Started when invoke is called, not when the returned Single is subscribed, so the recorded
    // time runs from this call until the result arrives.
    val stopwatch = timer.createStopwatch().start()

    return Single
      .fromCallable {
        // Built inside fromCallable, so the transaction and its request event are created anew on
        // each subscription.
        CacheAdTransaction(cacheId,
                           waterfallDefinitionInformation,
                           configuredTimeout = waterfallDefinitionInformation.definition.timeoutInMilliseconds,
                           auctionRoutineId = auctionRoutineId)
          .also {
            trackCacheRequestEvent(it)
          }
      }
      .flatMap {
        cacheWaterfallDefinition(it, stopwatch)
      }
      .doOnSuccess {
        // Runs only on success; an error from the definition's cache call skips the end event
        // entirely.
        trackCacheEnd(it)
      }
      .map {
        // Unwraps the transaction to the result stored by the copy step; apply with an empty block
        // returns it unchanged.
        it.adCacheResult.apply { }
      }
  }

  private fun cacheWaterfallDefinition(
    transaction: CacheAdTransaction,
    stopwatch: Stopwatch
  ): Single<CacheAdTransaction> {
    return Single
      .defer {
        with(transaction.waterfallDefinitionInformation.definition) {
          // If cache() emits nothing within configuredTimeout milliseconds, it is disposed and the
          // timeout result is emitted instead. For example, with a 5000 ms timeout and a provider
          // answering at 7000 ms, the caller gets AdCacheResultTimeoutFail at 5000 ms.
          this.cache()
            .timeout(transaction.configuredTimeout.toLong(),
                     TimeUnit.MILLISECONDS,
                     makeAdCacheResultTimeout())
            .map {
              // copy leaves the original transaction untouched. stopwatch.stop() supplies
              // receivedTimestamp, and only successful results gain the cache id.
              transaction.copy(receivedTimestamp = stopwatch.stop(),
                               adCacheResult = it.appendCacheId(transaction.id))
            }
        }
      }
  }

  /**
   * This result flows through the same map step as a provider result, so a timeout reaches
   * trackCacheEnd and picks the timeout event branch.
   */
  private fun makeAdCacheResultTimeout(): Single<AdCacheResultTimeoutFail> =
    Single.just(AdCacheResultTimeoutFail("timeout"))

  /**
   * Failures carry no cache id; only an AdCacheResultSuccess is rebuilt with withCacheId.
   */
  private fun AdCacheResult.appendCacheId(cacheId: String) =
    when (this) {
      is AdCacheResultSuccess -> withCacheId(cacheId)
      else -> this
    }

  private fun trackCacheEnd(cacheAdTransaction: CacheAdTransaction) {
    // There is no else branch, so a result of any other AdCacheResult type sends no end event.
    when (cacheAdTransaction.adCacheResult) {
      is AdCacheResultSuccess -> trackCacheSuccessEvent(cacheAdTransaction)
      is AdCacheResultProviderFail -> trackCacheFailedEvent(cacheAdTransaction)
      is AdCacheResultTimeoutFail -> trackCacheFailedByTimeoutEvent(cacheAdTransaction)
    }
  }

  /**
   * Every track method logs the same fields and then posts one event. They differ only in the log
   * message and the event builder used.
   */
  private fun trackCacheRequestEvent(transaction: CacheAdTransaction) {
    log.debug("cache start",
              mapOf("type" to LogType.CACHE,
                    "placementId" to transaction.placementId,
                    "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                    "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                    "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
                    "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding))

    eventBus.onNext(transaction.toCacheRequestEvent())
  }

  private fun trackCacheSuccessEvent(transaction: CacheAdTransaction) {
    log.debug("cache success",
              mapOf("type" to LogType.CACHE,
                    "placementId" to transaction.placementId,
                    "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                    "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                    "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
                    "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding))

    eventBus.onNext(transaction.toCacheSuccessEvent())
  }

  private fun trackCacheFailedEvent(transaction: CacheAdTransaction) {
    log.debug("cache fail",
              mapOf("type" to LogType.CACHE,
                    "placementId" to transaction.placementId,
                    "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                    "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                    "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
                    "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding))

    eventBus.onNext(transaction.toCacheFailEvent())
  }

  private fun trackCacheFailedByTimeoutEvent(transaction: CacheAdTransaction) {
    log.debug("cache timeout",
              mapOf("type" to LogType.CACHE,
                    "placementId" to transaction.placementId,
                    "adType" to transaction.waterfallDefinitionInformation.definition.adType,
                    "providerId" to transaction.waterfallDefinitionInformation.definition.providerId,
                    "isFallback" to transaction.waterfallDefinitionInformation.isFallback,
                    "isRtb" to transaction.waterfallDefinitionInformation.definition.isRealTimeBidding))

    // The timeout event carries configuredTimeout but, unlike the failure event, no error reason.
    eventBus.onNext(transaction.toCacheTimeoutEvent())
  }
}
