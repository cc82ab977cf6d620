/*
 * Declares the ad SDK surface used by host code: GDPR and COPPA state, initialization with an
 * optional completion callback, showing and stopping interstitial, rewarded and banner ads by tag,
 * readiness checks by location, and registration of policies, analytics, session data and event
 * listeners. SdkProxy implements it and forwards most calls to a second implementation that it
 * holds.
 */
package com.brirarix.libs.ads.core.delivery

import com.brirarix.ads.Banner
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider

interface BriraRixAdsSdk {
    var gdprConsent: GDPRConsent
    fun setUserCantGiveGDPRConsent(status: Boolean)

    var coppaStatus: CoppaStatus

    /**
     * The callback defaults to null, so callers may initialize without one.
     */
    fun initialize(onInitialized: Runnable? = null)
    fun showInterstitial(tag: String)
    fun showRewarded(tag: String)
    fun showBanner(tag: String, bannerContainer: Banner)
    fun stopBanner(bannerContainer: Banner)
    fun stop()

    fun isRewardedReadyToShow(location: String): Boolean
    fun isInterstitialReadyToShow(location: String): Boolean

    fun addAdPolicy(policy: AdPolicy)
    fun addAnalytics(analytics: Analytics)
    fun updateUserTypeProvider(userTypeProvider: UserTypeProvider)
    fun updateCustomSegmentationTags(tags: Set<String>)
    fun updateCustomUserId(customUserId: String?)
    fun addBannerListener(listener: BannerEventListener)
    fun addInterstitialListener(listener: InterstitialEventListener)
    fun addRewardedListener(listener: RewardedEventListener)
}
