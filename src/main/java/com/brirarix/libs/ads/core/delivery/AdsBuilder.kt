/*
 * Builds and restarts the ads SDK. The constructor wires device info, process lifecycle
 * notification and analytics logging. build() returns an SdkProxy and remembers it, and
 * loadProxyAndInitialize() fetches a configuration and rebuilds the SDK behind that proxy. A
 * fetched configuration is stored in the fallback repository so a later failed fetch can reuse it.
 * Each rebuild creates a fresh DependencyInjectionWiring component and AdsController from the
 * current configuration, policies and reloader, so build() must run before any load or reload
 * because reloadProxy dereferences sdkProxy.
 */
package com.brirarix.libs.ads.core.delivery

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.brirarix.ads.BannerEventListener
import com.brirarix.ads.InterstitialEventListener
import com.brirarix.ads.RewardedEventListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.analytics.AndroidSDKVersionService
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigFallbackRepo
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.configuration.CadsAnalyticsLogger
import com.brirarix.libs.ads.core.domain.configuration.CadsBaseParamsAnalyticsMapper
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationReloaderService
import com.brirarix.libs.ads.core.domain.configuration.ConfigurationService
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseFail
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfigurationResponseSuccess
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.brirarix.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleListener
import com.brirarix.libs.ads.core.domain.lifecycle.LifecycleNotifier
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.infrastructure.AndroidInternetConnectionServiceFactory
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.CachingDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.LocationService
import com.brirarix.libs.ads.core.infrastructure.device.ReachabilityService
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.utils.DependencyInjectionWiring
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.Pair

class AdsBuilder(
        private val configurationService: ConfigurationService,
        private val sessionService: SessionService,
        private val adsConfigFallbackRepo: AdsConfigFallbackRepo,
        private val eventBus: EventBus,
        private val timer: Timer,
        private val gdprConsentStatus: GDPRConsent,
        private val coppaStatus: CoppaStatus,
        private var context: Context,
        private val deviceInfoServiceStub: DeviceInfoService? = null,
        private val analyticsRepository: AnalyticsRepository,
        private val lifecycleListener: LifecycleListener,
        private val gson: Gson,
        private val providerFactory: ProviderFactory,
        private val adsConfigRepository: AdsConfigRepository
) {

    /**
     * Either the injected stub or a caching wrapper around the Android device info service, chosen
     * once in init and shared by the analytics mapper and every rebuilt component.
     */
    private val deviceInfoService: DeviceInfoService

    /**
     * Stays the disabled configuration until a load or reload builds an SDK, so getAppliedConfig
     * returns it before then.
     */
    private var adsConfig: AdsConfig = AdsConfig.disabledConfig()
    private var adsConfigSource: AdsConfigSource = AdsConfigSource.unknown
    /**
     * Set by build() and required by reloadProxy, which throws a NullPointerException if build()
     * has not run yet.
     */
    internal var sdkProxy: SdkProxy? = null
    private var bannerListener: BannerEventListener? = null
    private var interstitialEventListener: InterstitialEventListener? = null
    private var rewardedEventListener: RewardedEventListener? = null
    /**
     * Replaced wholesale by withPolicies and read on each rebuild, so policies set after a build
     * take effect only on the next reload.
     */
    private var policies: List<AdPolicy> = mutableListOf()
    private var configurationReloader: ConfigurationReloaderService? = null

    /**
     * One lazily created instance shared by the SdkProxy from build() and every AdsController
     * built by buildSdk, so listeners survive reloads.
     */
    private val externalListenersRepository: AdListenersRepository by lazy(ExternalListenersRepositoryFactory)

    init {

        // The device info services read the context from DeliveryContext, so it is set first
        DeliveryContext.context = context

        // The stub, when given, replaces the real device services entirely, so no Android device
        // service is constructed.
        deviceInfoService = if (deviceInfoServiceStub == null) cachingDeviceInfoService() else deviceInfoServiceStub

        // Runs after deviceInfoService is assigned because the analytics mapper built next depends
        // on it.
        registerLifecycleNotifier()
        configureCadsAnalyticsLogger()
    }

    /**
     * Only takes effect on the next rebuild, since initializeConfigurationReloader reads this
     * field each time buildSdk runs.
     */
    fun configurationReloader(configurationReloaderService: ConfigurationReloaderService): AdsBuilder {
        configurationReloader = configurationReloaderService
        return this
    }

    fun getAppliedConfig(): AdsConfig {
        return adsConfig
    }

    fun withPolicies(policies: List<AdPolicy>): AdsBuilder {
        this.policies = policies
        return this
    }

    /**
     * Nothing happens until the Completable is subscribed. Each subscription fetches the
     * configuration again and rebuilds the SDK.
     */
    fun loadProxyAndInitialize(): Completable {

        return configurationService.adsConfiguration.flatMapCompletable { res ->

            val configWithSource = when (res) {
                is GetAdsConfigurationResponseSuccess -> {

                    val adsConfig = res.adsConfig
                    // Persisting under the same literal key that the failure branch reads lets the
                    // last successful configuration serve as the fallback.
                    adsConfigFallbackRepo.store("6.1.0", adsConfig)
                    Pair(res.adsConfig, AdsConfigSource.cads)
                }
                is GetAdsConfigurationResponseFail -> Pair(adsConfigFallbackRepo.get("6.1.0"), AdsConfigSource.localDisk)
                else -> error("if you are reading this, then you should extend this when-case with the new class that was added")
            }

            val adsConfig = configWithSource.first
            val adsConfigSource = configWithSource.second

            // Both fields are updated before the rebuild so the configuration and source stay
            // paired for getAppliedConfig and later reloads.
            this.adsConfig = adsConfig
            this.adsConfigSource = adsConfigSource
            reloadProxy(this.adsConfig, this.adsConfigSource)
        }
    }


    /**
     * Deferred through Single.just so buildSdk runs only on subscription, then the built SDK is
     * passed through InitializeSdkMapper.
     */
    private fun initializeSdk(adsConfig: AdsConfig, adsConfigSource: AdsConfigSource): Single<BriraRixAdsSdk> =
            Single
                    .just(adsConfig)
                    .flatMap {
                        buildSdk(it, adsConfigSource)
                    }
                    .flatMap(InitializeSdkMapper)

    /**
     * The old SDK is stopped immediately when this is called, not when the returned Completable is
     * subscribed.
     */
    fun reloadProxy(adsConfig: AdsConfig, adsConfigSource: AdsConfigSource): Completable {
        val sdkProxy = this.sdkProxy!!
        sdkProxy.stop()

        return this.initializeSdk(adsConfig, adsConfigSource)
                .flatMapCompletable(ReloadProxyMapper(this))
    }

    private fun buildSdk(config: AdsConfig, configSource: AdsConfigSource): Single<BriraRixAdsSdk> =
            Single.fromCallable({

                // Re-assigning here keeps getAppliedConfig in step when reloadProxy is called
                // directly rather than through loadProxyAndInitialize.
                adsConfig = config
                val component = DependencyInjectionWiring(
                        config,
                        sessionService,
                        initializeConfigurationReloader,
                        analyticsRepository,
                        configSource,
                        eventBus,
                        timer,
                        gdprConsentStatus,
                        coppaStatus,
                        policies,
                        externalListenersRepository,
                        deviceInfoService,
                        gson,
                        providerFactory,
                        AndroidInternetConnectionServiceFactory().create(context),
                        adsConfigRepository
                )

                // Emitted after wiring and before the controller exists, so the analytics logger
                // started in init sees willInitialize for every rebuild.
                eventBus.onNext(LifeCycleEvent(LifeCycleState.willInitialize))

                // Interstitial and rewarded services are passed as lambdas, so the component
                // creates them only when AdsController invokes them.
                AdsController(
                        component.bannerRotationService,
                        { component.getDisplayAdService(AdType.INTERSTITIAL) },
                        { component.getDisplayAdService(AdType.REWARDED_VIDEO) },
                        component.initializer,
                        sessionService,
                        component.regulationsConsentStatusService,
                        externalListenersRepository,
                        component.adPoliciesRepository,
                        component.analyticsRepository,
                        component.waterfalls,
                        component.getAuction
                )
            })


    /**
     * Must be called before loadProxyAndInitialize or reloadProxy, because those need the stored
     * proxy.
     */
    fun build(): BriraRixAdsSdk {

        registerListenersOrSetADefaultOne()
        // The proxy holds this builder so later reloads can replace the SDK behind the same
        // returned instance.
        return SdkProxy(this, externalListenersRepository).apply {
            sdkProxy = this
        }
    }

    private fun registerListenersOrSetADefaultOne() {
        // Each unset listener falls back to a default, so DeliveryContext never holds a null
        // listener after build().
        DeliveryContext.bannerListener = bannerListener ?: DefaultBannerListener()
        DeliveryContext.interstitialEventListener = interstitialEventListener
                ?: DefaultInterstitialListener()
        DeliveryContext.rewardedEventListener = rewardedEventListener
                ?: DefaultRewardedListener()
    }



    /**
     * A getter, not a stored value, so each rebuild captures whatever configurationReloader holds
     * at that moment, including null.
     */
    private val initializeConfigurationReloader
        get(): InitializeConfigurationReloader = InitializeConfigurationReloader(configurationReloader, this)

    private fun cachingDeviceInfoService(): CachingDeviceInfoService {
        // Wraps the Android service so repeated device queries can reuse cached results.
        return CachingDeviceInfoService(androidDeviceInfoService(), 3000)
    }

    private fun androidDeviceInfoService(): DeviceInfoService {
        // Relies on init having set DeliveryContext.context first, otherwise the non-null
        // assertions would throw.
        return AndroidDeviceInfoService(DeliveryContext.context!!, LocationService(), ReachabilityService(DeliveryContext.context!!),
                DeviceMemoryService(context), DefaultIdForAdvertisingService(context))
    }

    /**
     * Started once in init and subscribed to the event bus, so it logs events from every later
     * rebuild without restarting.
     */
    private fun configureCadsAnalyticsLogger() {
        val baseParamsMapper = CadsBaseParamsAnalyticsMapper(deviceInfoService, timer, sessionService, AndroidSDKVersionService())
        val cadsAnalyticsLogger = CadsAnalyticsLogger(analyticsRepository, eventBus.asObservable(), baseParamsMapper)

        cadsAnalyticsLogger.start()
    }

    private fun registerLifecycleNotifier() {
        // Combines providers that also implement LifecycleListener with the injected one. For
        // example, two providers of which one is a LifecycleListener give a list of two listeners.
        val lifecycleListeners = providerFactory.getProviders()
                .values
                .filterIsInstance(LifecycleListener::class.java) + lifecycleListener
        val lifecycleNotifier = LifecycleNotifier(lifecycleListeners, eventBus)
        // Observing the process-wide lifecycle makes the notifier react to the whole app moving
        // between foreground and background, not to any single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleNotifier)
    }
}
