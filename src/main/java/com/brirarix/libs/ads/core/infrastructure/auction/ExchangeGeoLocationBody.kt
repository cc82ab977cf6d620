/*
 * Immutable value holder for a latitude/longitude pair plus country, region and city names.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

data class ExchangeGeoLocationBody(
    val latitude: Double,
    val longitude: Double,
    val country: String,
    val region: String,
    val city: String
)
