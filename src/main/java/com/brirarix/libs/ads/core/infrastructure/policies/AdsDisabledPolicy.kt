/*
 * Decides whether an ad of a given type may be shown now, answering with ShowAdPolicySuccess or
 * with a ShowAdPolicyReject whose reason names the failed rule and, in most cases, the ad type.
 * shouldShowAd runs the general adsEnabled filters first, then the configured minimum interval
 * since the last display, then a fixed minimum interval since the last view request. Every check
 * returns at its first failure, so the reported reason is that of the earliest failing rule in
 * this order. Session data and config are fetched anew from sessionService.get() and
 * getAdsConfig() at each check rather than held in the policy.
 */
package com.brirarix.libs.ads.core.infrastructure.policies

import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.analytics.DisplayFailedReason
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.MaxImpressions
import com.brirarix.libs.ads.core.domain.configuration.MinIntervalBetweenDisplays
import com.brirarix.libs.ads.core.domain.policies.AdsEnablePolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicy
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyReject
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicyResult
import com.brirarix.libs.ads.core.domain.policies.ShowAdPolicySuccess
import com.brirarix.libs.ads.core.domain.session.LastViewRequest
import com.brirarix.libs.ads.core.domain.session.SessionInfo
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.session.ShownInformation
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import java.util.concurrent.TimeUnit
import kotlin.NoWhenBranchMatchedException

/**
 * Serves both policy contracts: adsEnabled alone answers the enable question, and shouldShowAd
 * reuses it before adding the timing checks.
 */
class AdsDisabledPolicy(
        private val sessionService: SessionService,
        private val timer: Timer,
        private val getAdsConfig: GetAdsConfig
): AdsEnablePolicy, ShowAdPolicy {

    private val log = Logger(this, LoggingPackage.POLICIES)

    /**
     * Example: an interstitial shown 10 s ago with a 30 s configured interval passes adsEnabled
     * but is rejected with INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS, and the view-request check
     * is never reached.
     */
    override fun shouldShowAd(adType: AdType, isFallbackWaterfall: Boolean, isRTBProvider: Boolean): ShowAdPolicyResult {
        val adsEnabledResult = adsEnabled(adType)
        if (adsEnabledResult is ShowAdPolicyReject) {
            // The reject from adsEnabled is passed on as is, keeping its specific reason.
            return adsEnabledResult
        }
        if (!satisfiesDisplayMinInterval(adType)) {
            log.debug("min interval not satisfied", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(getMinIntervalReason(adType))
        }
        if (!satisfiesViewRequestsMinInterval(adType)) {
            log.debug("min interval between view-request not satisfied", mapOf("type" to LogType.POLICY, "adType" to adType))
            // Unlike the display interval, this rule reports the same ALREADY_SHOWING_AD reason
            // for every ad type.
            return ShowAdPolicyReject(DisplayFailedReason.ALREADY_SHOWING_AD)
        }
        return ShowAdPolicySuccess()
    }

    // basic filters valid for every ad type
    override fun adsEnabled(adType: AdType): ShowAdPolicyResult {
        // Held only for the paying-user check below; the other checks call getAdsConfig() again.
        val adsConfig = getAdsConfig()

        if (getAdsConfig().adsDisabled()) {
            log.debug("all ads disabled", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(DisplayFailedReason.ADS_DISABLED)
        }
        if (getAdsConfig().adTypeDisabled(adType)) {
            log.debug("adType disabled", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(getReasonForAdTypeDisabled(adType))
        }
        // The first-session rule applies only when the session reports freshInstall; otherwise the
        // config flag for that type is ignored.
        if (sessionService.get().freshInstall && getAdsConfig().adTypeDisabledForFirstSession(adType)) {
            log.debug("adType for first session disabled", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(getReasonForAdsDisabledFirstSession(adType))
        }
        if (!satisfiesImpressionCapping(adType)) {
            log.debug("adType session capping satisfied", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(getReasonForImpressionCapping(adType))
        }
        if (isAdTypeRejectableForPayingUser(sessionService.get(), adsConfig, adType)) {
            log.debug("showing $adType ads to paying users is disabled", mapOf("type" to LogType.POLICY, "adType" to adType))
            return ShowAdPolicyReject(getReasonForAdsDisabledForPayingUser(adType))
        }
        return ShowAdPolicySuccess()
    }

    /**
     * A user counts as paying by userType or by a custom segmentation tag equal to that type's
     * tracking value, and either alone is enough; rejection also needs the config to report ads
     * inactive for paying users on this ad type.
     */
    private fun isAdTypeRejectableForPayingUser(sessionInfo: SessionInfo, adsConfig: AdsConfig, adType: AdType): Boolean =
        (sessionInfo.userType == UserType.PAYING_USER_USER_TYPE || sessionInfo.customSegmentationTags.contains(UserType.PAYING_USER_USER_TYPE.toTrackingValue()))
        && !adsConfig.areAdsActiveForPayingUser(adType)

    private fun satisfiesDisplayMinInterval(adType: AdType) : Boolean {
        // The config entry is destructured into an on/off flag and the interval in milliseconds;
        // when it is off, no display spacing is enforced.
        val (enabled, minIntervalInMilliseconds) = getAdsConfig().getMinIntervalBetweenDisplaysForAdType(adType)
        if (!enabled) {
            return true
        }
        // An ad type with no recorded show is treated as a ShownInformation built with zeros.
        val adShowsInformation = sessionService.get().adShowsInformation[adType] ?:
        ShownInformation(adType, 0, 0)

        val elapsedTimeSinceLastShow =
            timer.elapsedTimeSince(adShowsInformation.lastShowTimeStamp, TimeUnit.MILLISECONDS)

        // The comparison is inclusive: with a 30000 ms interval, 29999 ms elapsed rejects and
        // 30000 ms allows.
        return elapsedTimeSinceLastShow >= minIntervalInMilliseconds
    }

    private fun satisfiesViewRequestsMinInterval(adType: AdType) : Boolean {
        // With no recorded view request, the timestamp defaults to 0 before elapsed time is
        // measured.
        val lastViewRequest = sessionService.get().adLastViewRequest[adType] ?:
        LastViewRequest(adType, 0)
        val elapsedTimeSinceLastShow =
            timer.elapsedTimeSince(lastViewRequest.timeStamp, TimeUnit.MILLISECONDS)

        // the min time between view-requests has a default value of 5sec (waiting from one view to
        // the other should be greater than this value)
        return elapsedTimeSinceLastShow >= Constants.MIN_INTERVAL_BETWEEN_VIEW_REQUESTS_IN_MILLIS
    }

    private fun satisfiesImpressionCapping(adType: AdType) : Boolean {
        // As with the display interval, a disabled capping entry means no per-session limit.
        val (enabled, maxImpressionsAllowedBeforeImpression) = getAdsConfig().getMaxImpressionPerSessionForAdType(adType)
        if (!enabled) {
            return true
        }

        // restriction is disabled
        if (maxImpressionsAllowedBeforeImpression <= 0) {
            return true
        }
        // impressions
        val adShowsInformation = sessionService.get().adShowsInformation[adType] ?:
        ShownInformation(adType, 0, 0)

        // The comparison is strictly less than: with a cap of 3, a type shown 2 times this session
        // may show once more, and at 3 shows it is rejected.
        return adShowsInformation.shows < maxImpressionsAllowedBeforeImpression
    }

    /**
     * Each reason mapper is an exhaustive when over the three AdType values with no else branch,
     * so a new ad type must be added to every mapper.
     */
    private fun getReasonForAdsDisabledFirstSession(adType: AdType):DisplayFailedReason =
        when(adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_FIRST_SESSION_DISABLED
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_FIRST_SESSION_DISABLED
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_FIRST_SESSION_DISABLED
        }

    private fun getReasonForImpressionCapping(adType: AdType): DisplayFailedReason =
        when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_MAX_IMPRESSIONS_PER_SESSION
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MAX_IMPRESSIONS_PER_SESSION
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MAX_IMPRESSIONS_PER_SESSION
        }

    private fun getReasonForAdTypeDisabled(adType: AdType): DisplayFailedReason =
        when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_DISABLED
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_DISABLED
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_DISABLED
        }

    private fun getMinIntervalReason(adType: AdType): DisplayFailedReason =
        when (adType) {
            AdType.BANNER -> DisplayFailedReason.BANNER_MIN_INTERVAL_BETWEEN_DISPLAYS
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_MIN_INTERVAL_BETWEEN_DISPLAYS
            AdType.REWARDED_VIDEO -> DisplayFailedReason.REWARDED_VIDEO_MIN_INTERVAL_BETWEEN_DISPLAYS
        }

    private fun getReasonForAdsDisabledForPayingUser(adType: AdType):DisplayFailedReason =
        when(adType) {
            AdType.INTERSTITIAL -> DisplayFailedReason.INTERSTITIAL_TO_PAYING_USER_DISABLED
            AdType.BANNER -> DisplayFailedReason.BANNER_TO_PAYING_USER_DISABLED
            AdType.REWARDED_VIDEO -> DisplayFailedReason.VIDEO_TO_PAYING_USER_DISABLED
        }
}
