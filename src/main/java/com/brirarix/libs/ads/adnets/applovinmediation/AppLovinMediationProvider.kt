/*
 * Adapts the AppLovin MAX SDK to the ProviderService contract by turning its listener callbacks
 * into RxJava results. Init stores the context and creates the SDK. cache creates and loads one
 * interstitial or rewarded ad and parks the caller's SingleEmitter in currentAds by AdType; the
 * load callbacks later complete it. show starts the loaded ad and keeps its ObservableEmitter,
 * which the display, click, reward and hide callbacks feed. The class is the listener for both ad
 * kinds, so one showEmitter and one displayingAd flag serve whichever ad is on screen.
 */
package com.brirarix.libs.ads.adnets.applovinmediation

import android.app.Activity
import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.banner.Banner
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.providers.AdCacheResult
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultProviderFail
import com.brirarix.libs.ads.core.domain.providers.AdCacheResultSuccess
import com.brirarix.libs.ads.core.domain.providers.AdShowEvent
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentReader
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.EnumMap

@Suppress("SameParameterValue", "UNUSED_PARAMETER")
class AppLovinMediationProvider(
    private val dependencyFactory: DependencyFactory = DependencyFactory()
) : ProviderService, MaxAdListener, MaxRewardedAdListener {

  companion object {
    /**
     * Same value that init assigns as the SDK's mediation provider.
     */
    const val MEDIATION_PROVIDER = "max"
  }

  // ------------------
  // Simple Properties
  // ------------------
  override val version = "10.2.1.6.1"
  /**
   * Becomes true only inside the initializeSdk callback; until then cache answers with a provider
   * failure.
   */
  override var isInitialized: Boolean = false

  /**
   * Set by initWithProviderConfig; the create methods cast it to Activity, so init must receive an
   * Activity.
   */
  private lateinit var context: Context
  val log = Logger(this, LoggingPackage.AD_NET)

  // ------------------
  // Strongly Typed
  // ------------------

  private lateinit var appLovinSdk: AppLovinSdk

  private lateinit var interstitialAd: MaxInterstitialAd
  private lateinit var rewardedAd: MaxRewardedAd

  /**
   * onAdLoadFailed only gets the ad unit id, so this map lets it route the failure to the pending
   * cache request of the matching format.
   */
  private val adTypeByPlacementId: MutableMap<String, MaxAdFormat> = mutableMapOf()

  /**
   * One pending cache request per AdType. A newer cache call for the same type overwrites the
   * entry, so callbacks only reach the newest emitter. Entries are never removed, so later
   * callbacks call onSuccess again on an emitter that has already completed, and that call is
   * dropped.
   */
  private val currentAds = EnumMap<AdType, Pair<SingleEmitter<AdCacheResult>, String>>(
      AdType::class.java)

  /**
   * Replaced by every show subscription; all listener callbacks emit to whichever emitter was
   * stored last.
   */
  private lateinit var showEmitter: ObservableEmitter<AdShowEvent>

  // ------------------
  // Complex Properties
  // ------------------

  private var didRewardVideo = false
  /**
   * True from onAdDisplayed to onAdHidden; while it is set, cache fails and hasCache returns
   * false.
   */
  private var displayingAd = false
  private var currentRewardLocation = ""
  private var currentInterstitialLocation = ""

  // ------------------
  // Custom Getters/Setters
  // ------------------

  override var gdprConsent: GDPRConsent = GDPRConsent.UNKNOWN
    set(value) {
      // The value is stored first; UNKNOWN is kept but leaves the SDK setting unchanged. The
      // setter reads context, so it only works once init has stored it.
      field = value
      log.debug("Setting GDPR consent to: $value")
      when (value) {
        GDPRConsent.GRANTED -> AppLovinPrivacySettings.setHasUserConsent(true, context)
        GDPRConsent.NOT_GRANTED -> AppLovinPrivacySettings.setHasUserConsent(false, context)
        else -> {}
      }
    }

  /**
   * The getter always reports UNKNOWN whatever was set; the setter only forwards to the SDK.
   */
  override var coppaStatus: CoppaStatus
    get() = CoppaStatus.UNKNOWN
    set(value) {
      // Only CHILD_TREATMENT_TRUE restricts; every other status, UNKNOWN included, sends false.
      val isUserAgeRestricted = value == CoppaStatus.CHILD_TREATMENT_TRUE
      AppLovinPrivacySettings.setIsAgeRestrictedUser(isUserAgeRestricted, context)
    }

  // ------------------
  // Default Values
  // ------------------

  override val providerId: String
    get() = "applovinmediation"

  // ------------------
  // Public Methods
  // ------------------

  override fun initWithProviderConfig(
      context: Context,
      adsConfig: AdsConfig,
      realTimeBiddingLogger: RealTimeBiddingLogger,
      regulationConsentReader: RegulationConsentReader,
      sessionService: SessionService
  ): Single<InitializationResult> {
    // Every outcome, failure too, arrives through onSuccess as an InitializationResult; onError is
    // never called.
    return Single.create { emitter ->
      log.debug("initWithProviderConfig", mapOf(
          "type" to LogType.SETUP,
          "config" to adsConfig.providersConfiguration.appLovinMediationConfig
      ))
      this.context = context
      // A missing config and a missing key both become an empty string, which ends init before any
      // SDK object is created.
      val appLovinId = adsConfig.providersConfiguration.appLovinMediationConfig?.key ?: ""
      if (appLovinId.isEmpty()) {
        emitter.onSuccess(InitializationResultFail("missing-applovin-key"))
        return@create
      }
      val adNetSettings = dependencyFactory.createAppLovinSdkSettings(context)
      adNetSettings.setVerboseLogging(false)
      // Runs before getInstance, so the reader's consent reaches the privacy settings before the
      // SDK exists.
      gdprConsent = regulationConsentReader.gdprConsent
      appLovinSdk = AppLovinSdk.getInstance(appLovinId, adNetSettings, context)
      appLovinSdk.mediationProvider = "max"
      // The Single stays pending until the SDK calls back.
      appLovinSdk.initializeSdk {
        isInitialized = true
        emitter.onSuccess(InitializationResultSuccess())
      }

      // Runs right after initialization is requested, without waiting for the callback;
      // customUserId wins, and firstInstallId is the fallback.
      val sessionInfo = sessionService.get()
      appLovinSdk.userIdentifier = sessionInfo.customUserId ?: sessionInfo.firstInstallId
    }
  }

  override fun setHasGDPRConsent(status: Boolean) {
    // Goes through the gdprConsent setter, so the SDK is updated too.
    gdprConsent = when (status) {
      true -> GDPRConsent.GRANTED
      false -> GDPRConsent.NOT_GRANTED
    }
  }

  override fun setUserCantGiveGDPRConsent(status: Boolean) {
    // false leaves the current consent untouched.
    if (status) gdprConsent = GDPRConsent.NOT_GRANTED
  }

  override fun show(adType: AdType, placementId: String, location: String): Observable<AdShowEvent> {
    return Observable.create { emitter ->
      log.debug("show", mapOf(
          "type" to LogType.AD_NET,
          "adType" to adType,
          "placementId" to placementId
      ))
      // Needs a prior cache call of the same type, since the ad fields are lateinit.
      this.showEmitter = emitter
      when (adType) {
        AdType.REWARDED_VIDEO -> {
          currentRewardLocation = location
          // An unready ad gives one viewError and completion, and the SDK is not touched.
          if (!rewardedAd.isReady) {
            showEmitter.onNext(AdShowEvent.viewError("VideoNotReadyToShow"))
            showEmitter.onComplete()
            return@create
          }
          // The rest of the events arrive through onAdDisplayed, onAdClicked, onAdHidden or
          // onAdDisplayFailed.
          rewardedAd.showAd()
        }
        AdType.BANNER -> {
          // Banners use showBanner instead.
          showEmitter.onNext(AdShowEvent.viewError("BannersNotSupported"))
          showEmitter.onComplete()
        }
        AdType.INTERSTITIAL -> {
          currentInterstitialLocation = location
          if (!interstitialAd.isReady) {
            showEmitter.onNext(AdShowEvent.viewError("InterstitialNotReadyToShow"))
            showEmitter.onComplete()
            return@create
          }
          interstitialAd.showAd()
        }
      }
    }
  }

  override fun showBanner(
      placementId: String,
      location: String,
      banner: Banner
  ): Observable<AdShowEvent> {
    return Observable.create {
      log.debug("showBanner", mapOf(
              "type" to LogType.AD_NET,
              "placementId" to placementId
      ))
      // The view gets this Observable's emitter, so nothing is emitted here directly.
      val bannerView = AppLovinMediationBanner(
              context,
              location,
              placementId,
              it)
      banner.addBannerView(bannerView)
    }
  }

  override fun cache(adType: AdType, placementId: String): Single<AdCacheResult> {
    // Failures are delivered as onSuccess with AdCacheResultProviderFail, not as onError.
    return Single.create { em ->
      log.debug("cache", mapOf(
          "type" to LogType.AD_NET,
          "adType" to adType,
          "placementId" to placementId
      ))

      if (!isInitialized) {
        em.onSuccess(AdCacheResultProviderFail("applovin mediation provider not yet initialized"))
        return@create
      }
      if (displayingAd) {
        em.onSuccess(AdCacheResultProviderFail("ad is being displayed"))
        return@create
      }

      // Stored before the ad is created so that the load callbacks can find the emitter.
      currentAds[adType] = Pair(em, placementId)

      when (adType) {
        AdType.REWARDED_VIDEO -> createRewardedAd(placementId)
        // The banner emitter is also stored in currentAds even though it is answered at once.
        AdType.BANNER -> em.onSuccess(AdCacheResultProviderFail("cache should not be called for Banner type"))
        AdType.INTERSTITIAL -> createInterstitialAd(placementId)
      }
    }
  }

  private fun createInterstitialAd(placementId: String): MaxInterstitialAd {
    log.debug("createInterstitialAd", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
    ))
    // Each call builds a fresh ad object, replacing the one that show and hasCache read.
    interstitialAd = dependencyFactory.createMaxInterstitialAd(
            placementId,
            appLovinSdk,
            context as Activity
    )
    interstitialAd.setListener(this)
    interstitialAd.loadAd()
    // Recorded after loadAd is requested.
    adTypeByPlacementId[placementId] = MaxAdFormat.INTERSTITIAL
    return interstitialAd
  }

  private fun createRewardedAd(placementId: String): MaxRewardedAd {
    log.debug("createRewardedAd", mapOf(
            "type" to LogType.AD_NET,
            "placementId" to placementId
    ))
    rewardedAd = dependencyFactory.createMaxRewardedAd(
            placementId,
            appLovinSdk,
            context as Activity
    )
    rewardedAd.setListener(this)
    rewardedAd.loadAd()
    adTypeByPlacementId[placementId] = MaxAdFormat.REWARDED
    return rewardedAd
  }

  override fun hasCache(adType: AdType, placementId: String): Boolean {
    log.debug("hasCache", mapOf(
            "type" to LogType.AD_NET,
            "adType" to adType,
            "placementId" to placementId
    ))
    // An ad on screen means no other ad counts as cached.
    if (displayingAd) return false
    return when (adType) {
      // The isInitialized check keeps hasCache from throwing before the first cache of that type.
      AdType.INTERSTITIAL -> this::interstitialAd.isInitialized && interstitialAd.isReady
      AdType.REWARDED_VIDEO -> this::rewardedAd.isInitialized && rewardedAd.isReady
      else -> true
    }
  }

  // ------------------
  // Private Methods
  // ------------------

  private fun onInterstitialAdLoaded() {
    log.debug("onInterstitialAdLoaded", mapOf("type" to LogType.AD_NET))
    // Does nothing when no cache request of this type was made.
    currentAds[AdType.INTERSTITIAL]?.let {
      it.first.onSuccess(AdCacheResultSuccess())
    }
  }

  private fun onRewardedAdLoaded() {
    log.debug("onRewardedAdLoaded", mapOf("type" to LogType.AD_NET))
    currentAds[AdType.REWARDED_VIDEO]?.let {
      it.first.onSuccess(AdCacheResultSuccess())
    }
  }

  /**
   * The reason is the message; the exception carries the format and the SDK error code.
   */
  private fun onInterstitialAdFail(reason: String, adNetwork: MaxAdFormat, errCode: Int) {
    log.debug("onInterstitialAdFail", mapOf("type" to LogType.AD_NET, "error" to reason))
    currentAds[AdType.INTERSTITIAL]?.let {
      it.first.onSuccess(
        AdCacheResultProviderFail(reason, AppLovinMediationCacheException(adNetwork, errCode)))
    }
  }

  private fun onRewardAdFail(reason: String, adNetwork: MaxAdFormat, errCode: Int) {
    log.debug("onRewardAdFail", mapOf("type" to LogType.AD_NET, "error" to reason))
    currentAds[AdType.REWARDED_VIDEO]?.let {
      it.first.onSuccess(
        AdCacheResultProviderFail(reason,
          AppLovinMediationCacheException(adNetwork, errCode)))
    }
  }

  private fun adFailed(adNetwork: MaxAdFormat, reason: String, errCode: Int) {
    log.debug("adFailed", mapOf("type" to LogType.AD_NET, "error" to reason))
    // Formats other than interstitial and rewarded have no effect.
    when (adNetwork) {
      MaxAdFormat.INTERSTITIAL -> onInterstitialAdFail(reason, adNetwork, errCode)
      MaxAdFormat.REWARDED -> onRewardAdFail(reason, adNetwork, errCode)
    }
  }

  // ------------------
  // Ad Listener Methods
  // ------------------

  override fun onAdLoaded(ad: MaxAd) {
    log.debug("onAdLoaded", mapOf("type" to LogType.AD_NET))
    // Dispatches by the loaded ad's format to the matching pending cache request.
    when (ad.format) {
      MaxAdFormat.INTERSTITIAL -> onInterstitialAdLoaded()
      MaxAdFormat.REWARDED -> onRewardedAdLoaded()
    }
  }

  override fun onAdDisplayed(ad: MaxAd) {
    log.debug("onAdDisplayed", mapOf("type" to LogType.AD_NET))
    // From here on, cache and hasCache refuse until onAdHidden.
    displayingAd = true
    showEmitter.onNext(AdShowEvent.viewStarted())
  }

  override fun onAdLoadFailed(adUnitId: String, errorCode: Int) {
    log.debug("onAdLoadFailed", mapOf("type" to LogType.AD_NET, "error" to errorCode))
    // Unit ids that no create method recorded are dropped silently.
    val adType = adTypeByPlacementId[adUnitId]
    adType?.let {
      adFailed(it, "load failed with code: $errorCode", errorCode)
    }
  }

  override fun onAdDisplayFailed(ad: MaxAd, errorCode: Int) {
    log.debug("onAdDisplayFailed", mapOf("type" to LogType.AD_NET, "error" to errorCode))
    // The cache emitter of this type gets the failure as well, and then the show stream ends with
    // a viewError; displayingAd is not changed here.
    adFailed(ad.format, "display failed with code: $errorCode", errorCode)
    showEmitter.onNext(AdShowEvent.viewError("FailedToDisplayAd, ErrorCode: $errorCode"))
    showEmitter.onComplete()
  }

  override fun onRewardedVideoCompleted(maxAd: MaxAd) {
    log.debug("onRewardedVideoCompleted", mapOf("type" to LogType.AD_NET))
  }

  override fun onRewardedVideoStarted(maxAd: MaxAd) {
    log.debug("onRewardedVideoStarted", mapOf("type" to LogType.AD_NET))
  }

  override fun onAdHidden(ad: MaxAd) {
    log.debug("onAdHidden", mapOf("type" to LogType.AD_NET))
    if (ad.format == MaxAdFormat.REWARDED) {
      // The reward outcome is emitted before viewClosed, and the flag is reset for the next
      // rewarded show.
      if (!didRewardVideo) showEmitter.onNext(AdShowEvent.videoNotRewarded())
      else showEmitter.onNext(AdShowEvent.videoRewarded())
      didRewardVideo = false
    }
    showEmitter.onNext(AdShowEvent.viewClosed())
    // Cleared before completion so that a caller reacting to completion can cache again.
    displayingAd = false
    showEmitter.onComplete()
  }

  override fun onUserRewarded(ad: MaxAd, maxReward: MaxReward) {
    log.debug("onUserRewarded", mapOf("type" to LogType.AD_NET))
    // Only records the reward; onAdHidden emits the matching event when the ad closes.
    didRewardVideo = true
  }

  override fun onAdClicked(ad: MaxAd) {
    log.debug("onAdClicked", mapOf("type" to LogType.AD_NET))
    showEmitter.onNext(AdShowEvent.viewClicked())
  }

  /**
   * Only the exact string COPPA is supported; every other value returns false.
   */
  override fun hasRegulationSupport(regulationSupport: String): Boolean = when (regulationSupport) {
    "COPPA" -> true
    else -> false
  }
}
