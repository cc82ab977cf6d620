/*
 * Lists the reasons an ad display can fail, each with the string that is reported. Reasons are
 * grouped by ad type, with general ones first. The reported value is the string argument, not the
 * constant name, and the two may differ in spelling or case.
 */
package com.brirarix.libs.ads.core.domain.analytics

internal enum class DisplayFailedReason(val reason: String) {
    NO_INTERNET_CONNECTION("NoInternetConnection"),

    /**
     * General reasons that do not depend on the ad type.
     */
    EMPTY_WATERFALL("EmptyWaterfall"),
    NO_AD_AVAILABLE("NoAdAvailable"),
    ALREADY_SHOWING_AD("AlreadyShowingAd"),
    ALREADY_REQUESTED_AD("AlreadyRequestedAd"),
    ADS_DISABLED("AdsDisabled"),
    INTERSTITIAL_TO_PAYING_USER_DISABLED("InterstitialToPayingUserDisabled"),
    VIDEO_TO_PAYING_USER_DISABLED("VideoToPayingUserDisabled"),
    BANNER_TO_PAYING_USER_DISABLED("BannerToPayingUserDisabled"),

    /**
     * Banner-specific reasons. Their strings are reported exactly as written, including case.
     */
    BANNER_DISABLED("BannerDisabled"),
    BANNER_FIRST_SESSION_DISABLED("BannerFistSessionDisabled"),
    BANNER_MAX_IMPRESSIONS_PER_SESSION("BannerMaxPerSession"),
    BANNER_MIN_INTERVAL_BETWEEN_DISPLAYS("BannerMinInterval"),
    BANNER_STOPPED_ROTATION("stoppedBannerRotation"),

    /**
     * Interstitial-specific reasons.
     */
    INTERSTITIAL_DISABLED("InterstitialDisabled"),
    INTERSTITIAL_ADNET_ERROR("InterstitialAdNetError"),
    INTERSTITIAL_FIRST_SESSION_DISABLED("InterstitialFirsSessionDisabled"),
    INTERSTITIAL_MAX_IMPRESSIONS_PER_SESSION("InterstitialMaxPerSession"),
    INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS("InterstitialMinInterval"),

    /**
     * Rewarded video reasons, reported with a "Video" prefix rather than "RewardedVideo".
     */
    REWARDED_VIDEO_DISABLED("VideoDisabled"),
    REWARDED_VIDEO_ADNET_ERROR("VideoAdNetError"),
    REWARDED_VIDEO_FIRST_SESSION_DISABLED("VideoFirstSessionDisabled"),
    REWARDED_VIDEO_MAX_IMPRESSIONS_PER_SESSION("VideoMaxPerSession"),
    REWARDED_VIDEO_MIN_INTERVAL_BETWEEN_DISPLAYS("VideoMinInterval"),

    /**
     * Used when no listed reason applies.
     */
    UNKNOWN_REASON("Unknown_reason"),
    NO_RTB_PLACEMENTS_FOR_AD_TYPE("NoRtbPlacementsForAdType")
}
