/*
 * Builds WaterfallEntryCacheEvent values from a CacheAdTransaction, with one builder for each
 * stage of a cache attempt: request, success, failure and timeout. Every stage ends in the
 * three-argument toCacheEventWith. That function reads the transaction's id, duration, auction
 * routine id and waterfall definition information. The stages differ only in the event type and in
 * whether an error text is passed.
 */
package com.brirarix.libs.ads.core.domain

import com.brirarix.libs.ads.core.domain.events.ProviderType
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEvent
import com.brirarix.libs.ads.core.domain.events.WaterfallEntryCacheEventType
import com.brirarix.libs.ads.core.domain.events.WaterfallType

/**
 * Goes through the one-argument overload, so a request event also carries configuredTimeout and no
 * error.
 */
fun CacheAdTransaction.toCacheRequestEvent() =
  toCacheEventWith(WaterfallEntryCacheEventType.request)

fun CacheAdTransaction.toCacheSuccessEvent() =
  toCacheEventWith(WaterfallEntryCacheEventType.success,
                   configuredTimeout)

/**
 * Only the failure event carries an error: the reason of adCacheResult, or null when that result
 * is absent.
 */
fun CacheAdTransaction.toCacheFailEvent() =
  toCacheEventWith(WaterfallEntryCacheEventType.failure,
                   configuredTimeout,
                   adCacheResult?.reason)

fun CacheAdTransaction.toCacheTimeoutEvent() =
  toCacheEventWith(WaterfallEntryCacheEventType.timeout,
                   configuredTimeout)

fun CacheAdTransaction.toCacheEventWith(type: WaterfallEntryCacheEventType) =
  toCacheEventWith(type,
                   configuredTimeout)

/**
 * Arguments are positional, so their order must match the WaterfallEntryCacheEvent constructor.
 * providerId and placementId are both String, so swapping them would still compile. The fallback
 * flag becomes a WaterfallType and the bidding flag becomes a ProviderType.
 */
fun CacheAdTransaction.toCacheEventWith(
  type: WaterfallEntryCacheEventType,
  timeout: Int,
  error: String? = null
) = WaterfallEntryCacheEvent(type,
                             id,
                             waterfallDefinitionInformation.definition.adType,
                             WaterfallType.from(waterfallDefinitionInformation.isFallback),
                             waterfallDefinitionInformation.trackingId,
                             waterfallDefinitionInformation.definition.providerId,
                             waterfallDefinitionInformation.definition.placementId,
                             waterfallDefinitionInformation.waterfallPosition,
                             waterfallDefinitionInformation.waterfallSize,
                             ProviderType.from(waterfallDefinitionInformation.definition.isRealTimeBidding),
                             duration,
                             timeout,
                             error,
                             auctionRoutineId,
                             waterfallDefinitionInformation.segment)
