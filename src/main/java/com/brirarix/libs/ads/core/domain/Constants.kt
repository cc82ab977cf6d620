/*
 * Holds compile-time defaults and fixed values shared across the ads core. They are grouped by
 * area: banners, auctions, views, initialization, providers, waterfall positions and exchange
 * consent values. Some are Int and some are Long (the L suffix), so callers must work with the
 * declared type.
 */
package com.brirarix.libs.ads.core.domain

class Constants {
  /**
   * Members are reached as Constants.NAME through the companion, and const val inlines each value
   * at its use site.
   */
  companion object {
    // Real Time Bidding Banners
    const val BANNER_RESET_ROTATION_DELAY_IN_MILLIS = 10000
    /**
     * 30 * 1000 = 30000 ms, which is 30 seconds.
     */
    const val DEFAULT_BANNER_RELOAD_TIME_IN_MILLIS = 30 * 1000
    /**
     * Long, unlike the Int banner values around it; 60 * 1000L = 60000 ms.
     */
    const val BANNER_TIMEOUT_WITH_MAX = 60 * 1000L
    const val BANNER_AUCTION_WAIT_TIMEOUT_IN_MILLIS = 5 * 1000

    // Real Time Bidding Auctions
    const val DEFAULT_AUCTION_EXPIRATION_IN_MILLISECONDS = 30 * 60 * 1000

    // Views
    const val DEFAULT_MAX_VIEW_CLOSE_WAIT_VIDEO_IN_MILLIS = 120 * 1000L
    /**
     * 60 * 1000L = 60000 ms, half of the 120000 ms video wait just above.
     */
    const val DEFAULT_MAX_VIEW_CLOSE_WAIT_INTERSTITIAL_IN_MILLIS = 60 * 1000L
    const val DEFAULT_MAX_VIEW_CLOSE_WAIT_BANNER_IN_MILLIS = -1L
    const val MIN_INTERVAL_BETWEEN_VIEW_REQUESTS_IN_MILLIS = 5000
    const val DEFAULT_MAX_INTERSTITIALS_IMPRESSIONS_PER_SESSION = 100

    const val DEFAULT_MIN_TIME_BETWEEN_OPPORTUNITIES_IN_MILLIS = 5000L

    // Initialization
    const val LOGCAT_MAX_CHARS = 4000
    const val NO_WEBVIEW_PACKAGE_INSTALLED_MESSAGE = "NO_WEBVIEW_PACKAGE_INSTALLED"
    const val CANNOT_OBTAIN_WEBVIEW_PACKAGE_MESSAGE = "CANNOT_OBTAIN_WEBVIEW_PACKAGE"
    const val DEFAULT_SDK_PROVIDER = "brirarix"
    const val CONFIG_REPO_CAPACITY = 2
    const val DEFAULT_INIT_TIMEOUT_IN_MS = 5000
    const val DEFAULT_PROVIDER_INITIALIZATION_MAX_PARALLELIZATION = 1
    // Initialization - CADS
    const val DEFAULT_CACHE_MAX_RETRIES = 0
    const val DEFAULT_CADS_HOST = "cads.sdkvendor.example:443"
    const val DEFAULT_EXCHANGE_HOST = "exchange.sdkvendor.example:443"
    const val DEFAULT_TIMEOUT_IN_MILLIS = 60 * 1000
    /**
     * Same 60000 ms as DEFAULT_TIMEOUT_IN_MILLIS, but typed as Long.
     */
    const val DEFAULT_HTTP_TIMEOUT_IN_MILLIS = 60 * 1000L
    /**
     * 10 * 60 = 600 seconds; unlike most of its neighbours, this value is in seconds, not
     * milliseconds.
     */
    const val DEFAULT_CONFIGURATION_RELOAD_IN_SECONDS = 10 * 60
    const val DEFAULT_AUCTION_MAX_RETRY_ATTEMPTS = 2L
    const val DEFAULT_CADS_MAX_RETRIES = 2
    /**
     * Lower bound of a range whose upper bound is DEFAULT_CADS_RETRY_JITTER_UNTIL; the two bounds
     * sit 0.1 on either side of 1.0.
     */
    const val DEFAULT_CADS_RETRY_JITTER_FROM = 0.9
    const val DEFAULT_CADS_RETRY_JITTER_UNTIL = 1.1

    // Providers
    const val PROVIDER_TIMEOUT_REASON = "providerTimeout"

    // Misc
    const val EMPTY_ID = ""
    const val FIRST_WATERFALL_VALID_POSITION = 0
    /**
     * -1 lies below FIRST_WATERFALL_VALID_POSITION (0), so it never equals any position at or
     * above that first valid one.
     */
    const val WATERFALL_NO_LAST_VISITED_POSITION = -1

    // Exchange
    const val EXCHANGE_GDPR_UNKNOWN_VALUE = 1
    const val EXCHANGE_GDPR_NOT_APPLICABLE_VALUE = 2
    const val EXCHANGE_GDPR_GRANTED_VALUE = 3
    const val EXCHANGE_GDPR_NOT_GRANTED_VALUE = 4
    const val EXCHANGE_COPPA_UNKNOWN = "COPPA_UNKNOWN"
    const val EXCHANGE_COPPA_NOT_APPLICABLE = "COPPA_NOT_APPLICABLE"
    const val EXCHANGE_COPPA_CHILD_TREATMENT_TRUE = "COPPA_CHILD_TREATMENT_TRUE"
    const val EXCHANGE_COPPA_CHILD_TREATMENT_FALSE = "COPPA_CHILD_TREATMENT_FALSE"
  }
}
