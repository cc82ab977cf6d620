/*
 * Wraps the exchange HTTP API so that bid requests emit no errors: successful, unsuccessful and
 * thrown outcomes each become an ExchangeResponseWrapper case. Impression and won-on-waterfall
 * notifications are Completables that log any failure and then pass it on. The shared Gson
 * instance parses error bodies into ExchangeResponseError.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import com.google.gson.Gson
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody

internal class HTTPExchangeClient(
    private val exchangeAPI: ExchangeAPI,
    private val gson: Gson
) : ExchangeClient {

    private val logger = Logger(this, LoggingPackage.EXCHANGE)

    override fun requestBid(
        adType: AdType,
        trackingId: String,
        body: ExchangeAuctionBody
    ): Single<ExchangeResponseWrapper> = exchangeAPI
        .merge(trackingId, body)
        .flatMap { response ->
            // Unsuccessful responses carry an error body that is parsed into an ExchangeResponseError
            if (response.isSuccessful) {
                // body()!! throws on a successful response with no body, and onErrorReturn then
                // turns that into a NetworkError.
                Single.just<ExchangeResponseWrapper>(ExchangeResponseWrapper.Success(response.body()!!))
            } else {
                Single.just<ExchangeResponseWrapper>(ExchangeResponseWrapper.Failure(response.errorBody().toError()))
            }
        }
        .onErrorReturn {
            // Also catches failures from the mapping above, such as a Gson parse error.
            ExchangeResponseWrapper.NetworkError(it)
        }

    override fun notifyImpression(
        auctionId: String,
        body: ExchangeNotificationBody
    ): Completable = exchangeAPI
        .impression(auctionId, body)
        .onErrorResumeNext { error ->
            logger.error("Could not sent Impression notification to Exchange", mapOf("errorMessage" to error.localizedMessage), error)
            // Re-emits the same error after logging, so subscribers still see the failure.
            Completable.error(error)
        }

    override fun notifyWonOnTheWaterfall(
        auctionId: String,
        body: ExchangeNotificationBody
    ): Completable = exchangeAPI
        .wonOnWaterfall(auctionId, body)
        .onErrorResumeNext { error ->
            logger.error("Could not sent Won On Waterfall notification to Exchange", mapOf("errorMessage" to error.localizedMessage), error)
            Completable.error(error)
        }

    private fun ResponseBody?.toError(): ExchangeResponseError =
        gson.fromJson(
            this?.string(),
            ExchangeResponseError::class.java
        )
}
