/*
 * Names the error reasons for ad failures; the banner uses the load and display ones as message
 * prefixes and appends the SDK error code.
 */
package com.brirarix.libs.ads.adnets.applovinmediation

const val FAILED_TO_DISPLAY_BANNER: String = "FailedToDisplayBanner"

const val FAILED_TO_LOAD_BANNER: String = "FailedToLoadBanner"

const val BANNERS_NOT_SUPPORTED: String = "BannersNotSupported"

const val INTERSTITIAL_NOT_READY_TO_SHOW: String = "InterstitialNotReadyToShow"

const val VIDEO_NOT_READY_TO_SHOW: String = "VideoNotReadyToShow"

const val TEST_MODE_ENABLED_AND_SET_TO_NO_FILL: String = "TestModeEnabledAndSetToNoFill"
