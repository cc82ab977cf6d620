/*
 * Builds and holds the ad library's object graph. The constructor receives configuration, session,
 * event bus, timer, consent inputs and device services, and the class turns them into
 * repositories, auction use cases, waterfalls, policy checks and display services. Most
 * collaborators are lazy properties, so each one is created on first access and then shared by
 * every consumer that reads it. The init block eagerly wires analytics, starts the waterfalls and
 * logging, creates the exchange HTTP service and its event listener, and builds the banner
 * rotation service. After construction, callers read initializer to get a Start that runs the
 * initialization steps, and they call getDisplayAdService to get rewarded or interstitial display
 * objects.
 */
package com.brirarix.libs.ads.core.utils

import com.google.gson.Gson
import com.brirarix.libs.ads.core.getActiveProviders
import com.brirarix.libs.ads.core.getRealTimeBiddingProviders
import com.brirarix.libs.ads.core.actions.DisplayBannerAd
import com.brirarix.libs.ads.core.actions.DisplayFullscreenAd
import com.brirarix.libs.ads.core.actions.InitializeEventListeners
import com.brirarix.libs.ads.core.actions.InitializeProviders
import com.brirarix.libs.ads.core.actions.NotifyToClientListeners
import com.brirarix.libs.ads.core.actions.Start
import com.brirarix.libs.ads.core.delivery.ExchangeEventsListener
import com.brirarix.libs.ads.core.domain.AdType
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.DoCacheWaterfallDefinition
import com.brirarix.libs.ads.core.domain.GlobalErrorHandler
import com.brirarix.libs.ads.core.domain.InitializeWaterfalls
import com.brirarix.libs.ads.core.domain.InternetConnectionService
import com.brirarix.libs.ads.core.domain.UUIDGenerator
import com.brirarix.libs.ads.core.domain.Waterfalls
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsLogger
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsParamsMapper
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.analytics.AndroidSDKVersionService
import com.brirarix.libs.ads.core.domain.auctions.AuctionProvidersExclusionService
import com.brirarix.libs.ads.core.domain.auctions.EnhancedWaterfallWithAuction
import com.brirarix.libs.ads.core.domain.auctions.ExchangeService
import com.brirarix.libs.ads.core.domain.auctions.ExistsBid
import com.brirarix.libs.ads.core.domain.auctions.GetAllAuctions
import com.brirarix.libs.ads.core.domain.auctions.GetAuction
import com.brirarix.libs.ads.core.domain.auctions.GetBid
import com.brirarix.libs.ads.core.domain.auctions.InitializeAuctions
import com.brirarix.libs.ads.core.domain.auctions.RealTimeBiddingLogger
import com.brirarix.libs.ads.core.domain.auctions.SaveAuction
import com.brirarix.libs.ads.core.domain.auctions.SaveBid
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRepository
import com.brirarix.libs.ads.core.domain.auctions.repository.AuctionRoutinesRepository
import com.brirarix.libs.ads.core.domain.auctions.repository.BidRepository
import com.brirarix.libs.ads.core.domain.banner.BannerRotationService
import com.brirarix.libs.ads.core.domain.banner.InitializeBannersRotationService
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposableRepository
import com.brirarix.libs.ads.core.domain.banner.repository.RefreshBannerStatusRepository
import com.brirarix.libs.ads.core.domain.configuration.AdsConfig
import com.brirarix.libs.ads.core.domain.configuration.AdsConfigSource
import com.brirarix.libs.ads.core.domain.configuration.GetAdsConfig
import com.brirarix.libs.ads.core.domain.configuration.InitializeConfigurationReloader
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableRepository
import com.brirarix.libs.ads.core.domain.events.NoAdAvailableService
import com.brirarix.libs.ads.core.domain.listeners.AdListenersRepository
import com.brirarix.libs.ads.core.domain.policies.AdPoliciesRepository
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.policies.PolicyComplianceService
import com.brirarix.libs.ads.core.domain.providers.ProviderServiceLocatorImplementation
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.GDPRConsent
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentService
import com.brirarix.libs.ads.core.domain.regulations.RegulationConsentServiceImplementation
import com.brirarix.libs.ads.core.domain.regulations.RegulationsConsentStatusRepositoryImplementation
import com.brirarix.libs.ads.core.domain.session.SessionService
import com.brirarix.libs.ads.core.domain.waterfalls.CacheRoutineStatusRepository
import com.brirarix.libs.ads.core.domain.waterfalls.MergeWaterfallService
import com.brirarix.libs.ads.core.domain.waterfalls.RecacheService
import com.brirarix.libs.ads.core.infrastructure.auction.ExchangeAPI
import com.brirarix.libs.ads.core.infrastructure.auction.HTTPExchangeClient
import com.brirarix.libs.ads.core.infrastructure.auction.HTTPExchangeService
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingLevelResolver
import com.brirarix.libs.ads.core.infrastructure.policies.AdsDisabledPolicy
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.infrastructure.DefaultUUIDGenerator

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Kotlin runs property initializers and the init block in declaration order. Only
 * sdkVersionService and waterfalls are created eagerly before init, and lazy properties resolve
 * when first read. initialPolicies defaults to an empty list, in which case the policies
 * repository holds only the ads-disabled policy.
 */
class DependencyInjectionWiring(
    private val adsConfig: AdsConfig,
    private val sessionService: SessionService,
    private var initializeConfigurationReloader: InitializeConfigurationReloader,
    val analyticsRepository: AnalyticsRepository,
    private val adsConfigSource: AdsConfigSource,
    private val eventBus: EventBus,
    private val timer: Timer,
    private val gdprConsentStatus: GDPRConsent,
    private val coppaStatus: CoppaStatus,
    private val initialPolicies: List<AdPolicy> = emptyList(),
    private val externalListenersRepository: AdListenersRepository,
    private val deviceInfoService: DeviceInfoService,
    private val gson: Gson,
    private val providerFactory: ProviderFactory,
    private val connectionService: InternetConnectionService,
    private val adsConfigRepository: AdsConfigRepository
) {

    /**
     * Used only to feed the analytics parameter mapper built in init.
     */
    private val sdkVersionService = AndroidSDKVersionService()

    /**
     * Created eagerly because init calls start on it, and the merge, recache, banner and display
     * services read its waterfall lists. All of them see this same instance.
     */
    val waterfalls = Waterfalls()

    /**
     * getAuction, getAllAuctions and saveAuction all wrap this one repository instance.
     */
    val auctionRepository: AuctionRepository by lazy {
        createAuctionRepository()
    }

    val getAuction: GetAuction by lazy {
        GetAuction(auctionRepository)
    }

    val getAllAuctions: GetAllAuctions by lazy { GetAllAuctions(auctionRepository) }

    val saveAuction: SaveAuction by lazy {
        SaveAuction(auctionRepository)
    }

    /**
     * Private bid store. getBid, saveBid and existsBid below all wrap this one instance and are
     * passed together to InitializeAuctions.
     */
    private val bidRepository: BidRepository by lazy {
        createBidRepository()
    }

    val getBid: GetBid by lazy {
        GetBid(bidRepository)
    }

    val saveBid: SaveBid by lazy {
        SaveBid(bidRepository)
    }
    val existsBid: ExistsBid by lazy {
        ExistsBid(bidRepository)
    }

    /**
     * Shared by InitializeAuctions, the banner rotation service and both fullscreen display
     * services.
     */
    private val auctionRoutinesRepository: AuctionRoutinesRepository by lazy {
        createAuctionRoutinesRepository()
    }

    /**
     * Built from the event bus stream. The same instance goes to InitializeAuctions and to Start.
     */
    private val auctionProvidersExclusionService: AuctionProvidersExclusionService by lazy {
        AuctionProvidersExclusionService(eventBus.asObservable())
    }

    /**
     * Lazy, but first read in init when Logger.start runs.
     */
    private val loggingLevelResolver: LoggingLevelResolver by lazy {
        createLoggingLevelResolver()
    }

    /**
     * Only InitializeProviders receives this logger.
     */
    private val realTimeBiddingLogger: RealTimeBiddingLogger by lazy {
        RealTimeBiddingLogger(
            eventBus
        )
    }

    /**
     * Public and shared. waterfalls.start in init and InitializeAuctions both receive this
     * instance, so init forces its creation.
     */
    val doCacheWaterfallDefinition by lazy {
        DoCacheWaterfallDefinition(eventBus, timer)
    }

    /**
     * Default merge service for getDisplayAdService, and the one given to DisplayBannerAd. It is
     * first read in init, when createBannerRotationService builds the banner display.
     */
    private val mergeWaterfallService: MergeWaterfallService by lazy {
        MergeWaterfallService(waterfalls, policyComplianceService, adsConfig, getAuction)
    }

    /**
     * Forced in init by waterfalls.start, and also passed to each fullscreen display service.
     */
    private val cacheRoutineStatusRepository: CacheRoutineStatusRepository by lazy {
        createCacheRoutineStatusRepository()
    }

    private val refreshBannerStatusRepository: RefreshBannerStatusRepository by lazy {
        createRefreshBannerStatusRepository()
    }

    private val bannerDisposableRepository: BannerDisposableRepository by lazy {
        createBannerDisposableRepository()
    }

    /**
     * Only Start receives the recache service, so it is not created until initializer is read.
     */
    private val reCacheService: RecacheService by lazy {
        RecacheService(eventBus.asObservable(), waterfalls, getAuction)
    }

    /**
     * One generator shared by the waterfalls, auctions, banner rotation and fullscreen display.
     */
    private val uuidGenerator: UUIDGenerator by lazy {
        DefaultUUIDGenerator()
    }

    /**
     * Reads getAdsConfig, which is declared below. This works because both are lazy, so
     * getAdsConfig is created when this policy is first built.
     */
    private val adsDisabledPolicy by lazy {
        AdsDisabledPolicy(sessionService, timer, getAdsConfig)
    }
    /**
     * Single config reader over adsConfigRepository, reused by the ads-disabled policy, banner
     * rotation, banner display and fullscreen display.
     */
    private val getAdsConfig by lazy { GetAdsConfig(adsConfigRepository) }

    private val regulationsConsentStatusRepository: RegulationsConsentStatusRepositoryImplementation by lazy {
        createRegulationsConsentStatusRepository()
    }

    /**
     * Receives only the providers that getActiveProviders returns for adsConfig. The same filter
     * is computed again, separately, for waterfalls.start and InitializeAuctions.
     */
    private val providerServiceLocator: ProviderServiceLocatorImplementation by lazy {
        ProviderServiceLocatorImplementation(
            providerFactory.providers.getActiveProviders(adsConfig),
            adsConfig
        )
    }

    /**
     * Combines the GDPR and COPPA inputs with the provider locator and the status store. It is
     * first built in init while constructing the analytics mapper, then shared by providers,
     * auctions, waterfalls, the exchange listener, banners and display.
     */
    private val regulationsConsentService: RegulationConsentService by lazy {
        RegulationConsentServiceImplementation(
            gdprConsentStatus,
            coppaStatus,
            providerServiceLocator,
            regulationsConsentStatusRepository
        )
    }

    private val noAdAvailableRepository: NoAdAvailableRepository by lazy {
        createNoAdAvailableRepository()
    }

    /**
     * Used by banner rotation and by both fullscreen display services.
     */
    private val noAdAvailableService: NoAdAvailableService by lazy {
        NoAdAvailableService(noAdAvailableRepository, timer, adsConfig)
    }

    /**
     * Reads adPoliciesRepository, so the first access also builds the ads-disabled policy and
     * getAdsConfig.
     */
    private val policyComplianceService by lazy {
        PolicyComplianceService(adPoliciesRepository)
    }

    /**
     * The list is fixed at first read: initialPolicies followed by adsDisabledPolicy. For example,
     * two initial policies give a repository of three.
     */
    val adPoliciesRepository by lazy {
        AdPoliciesRepository(
            initialPolicies + adsDisabledPolicy
        )
    }


    /**
     * This field and the three below it are assigned only in init. Lazy properties that read them,
     * such as initializeAuctions, must not be read before init assigns them.
     */
    private val analyticsLogger: AnalyticsLogger

    private val exchangeService: ExchangeService

    private val exchangeEventsListener: ExchangeEventsListener

    /**
     * A var assigned last in init. initializeBannersRotationService captures the value present at
     * its first read, so a later reassignment does not reach that initializer.
     */
    var bannerRotationService: BannerRotationService


    /**
     * Receives every provider from providerFactory, not only the active ones filtered elsewhere,
     * plus whatever DeliveryContext.context holds at first read.
     */
    private val initializeProviders: InitializeProviders by lazy {
        InitializeProviders(
            providerFactory.providers,
            DeliveryContext.context,
            adsConfig,
            realTimeBiddingLogger,
            regulationsConsentService,
            sessionService,
            eventBus,
            timer
        )
    }

    /**
     * Wraps the waterfalls' list property rather than the Waterfalls object itself.
     */
    private val initializeWaterfalls: InitializeWaterfalls by lazy {
        InitializeWaterfalls(waterfalls.waterfalls)
    }

    /**
     * Needs exchangeService, so it must only be read after init assigns that field. Reading it
     * through initializer after construction meets this rule. Its real-time bidding providers are
     * taken from the active provider list.
     */
    private val initializeAuctions: InitializeAuctions by lazy {
        InitializeAuctions(
            deviceInfoService,
            exchangeService,
            adsConfig,
            getRealTimeBiddingProviders(providerFactory.providers.getActiveProviders(adsConfig)),
            timer,
            doCacheWaterfallDefinition,
            sessionService,
            regulationsConsentService,
            uuidGenerator,
            eventBus,
            policyComplianceService,
            waterfalls,
            auctionRoutinesRepository,
            auctionProvidersExclusionService,
            saveAuction,
            getAllAuctions,
            getBid,
            saveBid,
            existsBid
        )
    }

    private val initializeBannersRotationService: InitializeBannersRotationService by lazy {
        InitializeBannersRotationService(bannerRotationService)
    }

    /**
     * Connects event bus events to the externally registered client listeners.
     */
    private val initializeEventListeners: InitializeEventListeners by lazy {
        InitializeEventListeners(NotifyToClientListeners(eventBus.asObservable(), externalListenersRepository))
    }

    /**
     * A getter, not a stored value: each read builds a new Start. The steps it receives are the
     * shared lazy instances, so reading it forces all of them to be created.
     */
    val initializer: Start
        get() = Start(
            initializeWaterfalls,
            initializeAuctions,
            initializeProviders,
            initializeConfigurationReloader,
            initializeEventListeners,
            initializeBannersRotationService,
            reCacheService,
            regulationsConsentService,
            auctionProvidersExclusionService
        )

    /**
     * Order matters here. analyticsLogger is built before waterfalls.start and Logger.start,
     * exchangeService must exist before the exchange listener and banner rotation service that use
     * it, and bannerRotationService comes last.
     */
    init {
        // Building the params mapper forces regulationsConsentService, which in turn creates the
        // provider locator and the consent status store.
        analyticsLogger = AnalyticsLogger(
            analyticsRepository,
            eventBus.asObservable(),
            AnalyticsParamsMapper(
                deviceInfoService,
                sessionService,
                adsConfigSource,
                adsConfig,
                timer,
                sdkVersionService,
                regulationsConsentService,
                gson
            )
        )

        // Forces doCacheWaterfallDefinition, policyComplianceService (and with it the policies
        // repository) and cacheRoutineStatusRepository before anything else uses them.
        waterfalls.start(
            adsConfig,
            doCacheWaterfallDefinition,
            policyComplianceService,
            cacheRoutineStatusRepository,
            eventBus,
            timer,
            uuidGenerator,
            sessionService,
            providerFactory.providers.getActiveProviders(adsConfig),
            regulationsConsentService
        )

        // The handler is built on the shared event bus, and this class does not store it.
        createGlobalErrorHandler()

        // Started only after it is fully constructed and the waterfalls have started.
        analyticsLogger.start()

        // Static logger setup. This is the first read of loggingLevelResolver.
        Logger.start(
            analyticsRepository,
            sessionService,
            adsConfig,
            loggingLevelResolver
        )

        // Built from the constructor's adsConfig, not through getAdsConfig, so the exchange host
        // is fixed at construction.
        exchangeService = createExchangeService(adsConfig)

        exchangeEventsListener = createExchangeEventsListener()

        // start returns a stream that is subscribed with no handlers. The subscription is passed
        // to RxUtils, which holds the handle to it.
        val exchangeEvents = exchangeEventsListener.start()
            .subscribe()

        RxUtils.addToSubscriptions(exchangeEvents)

        // Last step, because it needs exchangeService, mergeWaterfallService and the other
        // services above.
        bannerRotationService = createBannerRotationService()

    }

    private fun createGlobalErrorHandler() {
        GlobalErrorHandler(eventBus)
    }

    /**
     * Each call returns a new DisplayFullscreenAd. Only REWARDED_VIDEO and INTERSTITIAL are
     * handled; any other AdType makes error throw IllegalStateException. Callers may pass their
     * own merge service; otherwise the shared lazy one is used.
     */
    fun getDisplayAdService(
        adType: AdType,
        mergeWaterfallService: MergeWaterfallService = this.mergeWaterfallService
    ): DisplayFullscreenAd =
        when (adType) {
            AdType.REWARDED_VIDEO -> showVideoAd(mergeWaterfallService)
            AdType.INTERSTITIAL -> showInterstitialAd(mergeWaterfallService)
            else -> error("implement this")
        }

    /**
     * Exposes the same consent service instance that the rest of the graph uses.
     */
    fun getRegulationsConsentStatusService(): RegulationConsentService = regulationsConsentService


    /**
     * Requires exchangeService, so init calls this only after assigning it.
     */
    private fun createExchangeEventsListener(): ExchangeEventsListener {
        return ExchangeEventsListener(
            eventBus.asObservable(),
            deviceInfoService,
            sessionService,
            exchangeService,
            adsConfig,
            timer,
            regulationsConsentService,
            getAuction
        )
    }

    /**
     * Wraps the Retrofit exchange API in an HTTP client and a service that share this class's Gson
     * instance.
     */
    private fun createExchangeService(adsConfig: AdsConfig): ExchangeService {
        return HTTPExchangeService(
            HTTPExchangeClient(createExchangeApi(adsConfig), gson),
            gson,
        )
    }

    private fun createExchangeApi(adsConfig: AdsConfig): ExchangeAPI {
        return Retrofit.Builder()
            .baseUrl("https://${exchangeHostOrDefault(adsConfig.realTimeBiddingConfiguration.exchangeHost)}")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createHTTPClient())
            .build()
            .create(ExchangeAPI::class.java)
    }

    /**
     * Limits each whole call, not just the connect or read phase, to
     * Constants.DEFAULT_HTTP_TIMEOUT_IN_MILLIS milliseconds.
     */
    private fun createHTTPClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(Constants.DEFAULT_HTTP_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            .build()
    }

    // Falls back to the default exchange host when none is configured
    private fun exchangeHostOrDefault(exchangeHost: String) =
        exchangeHost.ifBlank { "exchange.ads.example:443" }

    /**
     * The banner display and the rotation service share this class's banners waterfall, event bus,
     * timer, getAdsConfig and merge service.
     */
    private fun createBannerRotationService(): BannerRotationService {
        return BannerRotationService(
            getAdsConfig,
            DisplayBannerAd(
                waterfalls.bannersWaterfall,
                eventBus,
                timer,
                exchangeService,
                getAdsConfig,
                sessionService,
                deviceInfoService,
                regulationsConsentService,
                getAuction,
                mergeWaterfallService,
            ),
            policyComplianceService,
            eventBus,
            waterfalls.bannersWaterfall,
            uuidGenerator,
            timer,
            eventBus.asObservable(),
            refreshBannerStatusRepository,
            bannerDisposableRepository,
            connectionService,
            auctionRoutinesRepository,
            noAdAvailableService
        )
    }

    /**
     * getAuction is called as a function here, so each of the two calls runs it with INTERSTITIAL.
     * One result is paired with the interstitial waterfall, and the other is passed on directly.
     */
    private fun showInterstitialAd(service: MergeWaterfallService) =
        DisplayFullscreenAd(
            EnhancedWaterfallWithAuction(
                waterfalls.interstitialWaterfall,
                getAuction(AdType.INTERSTITIAL)
            ),
            getAuction(AdType.INTERSTITIAL),
            eventBus,
            uuidGenerator,
            timer,
            exchangeService,
            getAdsConfig,
            connectionService,
            sessionService,
            deviceInfoService,
            policyComplianceService,
            service,
            cacheRoutineStatusRepository,
            regulationsConsentService,
            auctionRoutinesRepository,
            noAdAvailableService
        )

    /**
     * Same wiring as the interstitial builder, but with the rewarded waterfall and REWARDED_VIDEO
     * auctions.
     */
    private fun showVideoAd(service: MergeWaterfallService) =
        DisplayFullscreenAd(
            EnhancedWaterfallWithAuction(
                waterfalls.rewardedWaterfall,
                getAuction(AdType.REWARDED_VIDEO)
            ),
            getAuction(AdType.REWARDED_VIDEO),
            eventBus,
            uuidGenerator,
            timer,
            exchangeService,
            getAdsConfig,
            connectionService,
            sessionService,
            deviceInfoService,
            policyComplianceService,
            service,
            cacheRoutineStatusRepository,
            regulationsConsentService,
            auctionRoutinesRepository,
            noAdAvailableService
        )
}
