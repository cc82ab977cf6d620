/*
 * Wraps BriraRixAdsSdk behind a process-wide static API: the companion object keeps a single
 * instance plus settings (listeners, policies, consent, COPPA status, tags, user id, extra info)
 * that callers may set before or after startup. Constructing the instance wires its collaborators
 * in declaration order: session, device info, app configuration, a SharedPreferences disk
 * fallback, a Retrofit configuration client and service, and finally the SDK built through
 * AdsBuilder. initialize registers stored listeners, starts the SDK and, in its completion
 * callback, pushes stored consent, COPPA status and policies before marking the instance
 * initialized. stop resets the flags so the same instance can be initialized again.
 */
package com.brirarix.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.brirarix.libs.ads.core.NonPayingUserTypeProvider
import com.brirarix.libs.ads.core.Session
import com.brirarix.libs.ads.core.delivery.AdsBuilder
import com.brirarix.libs.ads.core.delivery.BriraRixAdsSdk
import com.brirarix.libs.ads.core.domain.Analytics
import com.brirarix.libs.ads.core.domain.Constants
import com.brirarix.libs.ads.core.domain.analytics.AnalyticsRepository
import com.brirarix.libs.ads.core.domain.configuration.AndroidMetadataService
import com.brirarix.libs.ads.core.domain.configuration.BriraRixConfiguration
import com.brirarix.libs.ads.core.domain.events.DomainEvent
import com.brirarix.libs.ads.core.domain.events.EventBus
import com.brirarix.libs.ads.core.domain.policies.AdPolicy
import com.brirarix.libs.ads.core.domain.regulations.CoppaStatus
import com.brirarix.libs.ads.core.domain.regulations.toInternal
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider
import com.brirarix.libs.ads.core.infrastructure.analytics.BriraRixAnalytics
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigLocalDiskFallback
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigRepository
import com.brirarix.libs.ads.core.infrastructure.configuration.AdsConfigurationRequestBuilder
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationAPI
import com.brirarix.libs.ads.core.infrastructure.configuration.ConfigurationClient
import com.brirarix.libs.ads.core.infrastructure.configuration.HTTPConfigurationClient
import com.brirarix.libs.ads.core.infrastructure.configuration.HTTPConfigurationService
import com.brirarix.libs.ads.core.infrastructure.configuration.IntervalConfigurationReloader
import com.brirarix.libs.ads.core.infrastructure.device.AndroidDeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.DefaultIdForAdvertisingService
import com.brirarix.libs.ads.core.infrastructure.device.DeviceInfoService
import com.brirarix.libs.ads.core.infrastructure.device.LocationService
import com.brirarix.libs.ads.core.infrastructure.device.ReachabilityService
import com.brirarix.libs.ads.core.infrastructure.device.memory.DeviceMemoryService
import com.brirarix.libs.ads.core.infrastructure.device.time.MonotonicTimer
import com.brirarix.libs.ads.core.infrastructure.device.time.Timer
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.brirarix.libs.ads.core.infrastructure.log.LoggingPackage
import com.brirarix.libs.ads.core.infrastructure.providers.AndroidClassResolver
import com.brirarix.libs.ads.core.infrastructure.providers.ProviderFactory
import com.brirarix.libs.ads.core.utils.AndroidDeviceInfoServiceWrapper
import com.brirarix.libs.analytics.AnalyticsManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Instances come only from the companion's createInstance; every property below is built eagerly
 * in the constructor except the two lazy ones, and later properties read earlier ones, so
 * reordering declarations changes what is initialized when it is read.
 */
class BriraRixAds private constructor(private val context: Context) {

    /**
     * Set to true only inside the SDK's initialization callback and back to false by stopInternal;
     * initialize and addAdPolicy read it.
     */
    private var initialized = false
    private val instanceLogger = Logger(this, LoggingPackage.CONTROLLER)

    /**
     * Read once at construction from the launching Activity's intent, so test-mode overrides
     * cannot change for the life of this instance.
     */
    private val extras = getAllExtras()
    private val disposables = CompositeDisposable()
    private val timer: Timer = MonotonicTimer
    /**
     * The same repository is handed to both the configuration service and AdsBuilder, so both see
     * one configuration store.
     */
    private val adsConfigRepository: AdsConfigRepository = AdsConfigRepository(Constants.CONFIG_REPO_CAPACITY)

    /**
     * Takes the companion's values as they are when the instance is built; values changed
     * afterwards reach the SDK through the update methods instead.
     */
    private val sessionService: Session = Session(
        context,
        timer, _userTypeProvider, _customSegmentationTags, _customUserId, _extraInfo, getEventBus()
    )


    private val gson = Gson()

    /**
     * Lazy, but forced during construction because createConfigurationService and getAdsBuilder
     * both read it.
     */
    private val deviceInfoService: DeviceInfoService by lazy {
        val reachabilityService = ReachabilityService(context)
        val deviceMemoryService = DeviceMemoryService(context)
        val idForAdvertisingService = DefaultIdForAdvertisingService(context)
        val deviceInfo = AndroidDeviceInfoService(
            context,
            LocationService(),
            reachabilityService,
            deviceMemoryService,
            idForAdvertisingService
        )

        // Test mode needs all three extras; with them the wrapper receives the gaid and
        // publisherId overrides from overrideParams.
        if (extras.inTestMode()) {
            instanceLogger.debug("Running In test mode", extras.overrideParams())
            AndroidDeviceInfoServiceWrapper(deviceInfo, extras.overrideParams())
        } else {
            instanceLogger.debug("Running In production mode")
            deviceInfo
        }
    }

    /**
     * Reads the application id from the app's metadata through AndroidMetadataService.
     */
    private val briraRixConfiguration: BriraRixConfiguration by lazy {
        BriraRixConfiguration(AndroidMetadataService(context))
    }

    /**
     * Properties initialize in declaration order. This line forces the lazy
     * briraRixConfiguration, so the preferences file is named after the application id.
     */
    private val sharedPreferences = context.getSharedPreferences(briraRixConfiguration.applicationId, Context.MODE_PRIVATE)

    /**
     * Persists configuration as Gson JSON in the application-id-named preferences, giving
     * AdsBuilder a value to fall back on.
     */
    private val fallbackConfigurationService: AdsConfigLocalDiskFallback = AdsConfigLocalDiskFallback(sharedPreferences, gson)

    /**
     * Must stay declared above configurationService, whose factory reads this property during
     * construction.
     */
    private val configurationClient: ConfigurationClient = createConfigurationClient()

    /**
     * Declared before briraRixAdsSdk because getAdsBuilder copies this property.
     */
    private val configurationService: HTTPConfigurationService = createConfigurationService()

    /**
     * Lets only one caller through to doInitialize; stopInternal resets it so a later initialize
     * can start the SDK again.
     */
    private var initializing = AtomicBoolean(false)
    /**
     * Built last, after every collaborator it needs is ready; the SDK exists from construction but
     * is not started until doInitialize.
     */
    private val briraRixAdsSdk: BriraRixAdsSdk = getAdsBuilder().build()

    /**
     * A call after completion runs the callback at once; the first concurrent caller wins
     * compareAndSet and starts the SDK; any caller arriving while that is pending only logs, and
     * its callback is never run.
     */
    private fun initialize(onInitialized: Runnable? = null) {
        when {
            initialized -> {
                instanceLogger.info("BriraRix SDK already initialized")
                onInitialized?.run()
            }
            initializing.compareAndSet(false, true) -> doInitialize(onInitialized)
            else -> instanceLogger.info("BriraRix SDK is still being initialized")
        }
    }

    /**
     * Listeners are attached before the SDK starts; consent, COPPA status and policies wait for
     * the completion callback, because AdsBuilder was given UNKNOWN for both regulations.
     */
    private fun doInitialize(onInitialized: Runnable? = null) {
        _bannerListener?.let { briraRixAdsSdk.addBannerListener(it) }
        _interstitialListener?.let { briraRixAdsSdk.addInterstitialListener(it) }
        _rewardedListener?.let { briraRixAdsSdk.addRewardedListener(it) }
        briraRixAdsSdk.initialize(Runnable {
            briraRixAdsSdk.setGdprConsent(_gdprConsent) // Defaults to unknown
            briraRixAdsSdk.setCoppaStatus(_isApplicationChildDirected) // Defaults to unknown
            briraRixAdsSdk.setUserCantGiveGDPRConsent(_userCantGiveGDPRConsent)
            // Every stored policy is added again on each completed initialization, including after
            // stop and re-initialize.
            _policies.forEach { briraRixAdsSdk.addAdPolicy(it) }
            // Set only after the stored settings are applied, so addAdPolicy cannot forward a
            // policy that this loop then adds a second time.
            initialized = true
            if (onInitialized != null) {
                onInitialized.run()
            }
        })
    }

    /**
     * The companion's runIfInitialized only checks that an instance exists, not the initialized
     * flag, so this call reaches the SDK even while initialization is still in progress.
     */
    internal fun showInterstitial(tag: String = "undefined") {
        Companion.runIfInitialized {
            briraRixAdsSdk.showInterstitial(tag)
        }
    }

    internal fun showRewarded(tag: String = "undefined") {
        Companion.runIfInitialized {
            briraRixAdsSdk.showRewarded(tag)
        }
    }

    internal fun showBanner(tag: String = "undefined", bannerContainer: Banner) {
        Companion.runIfInitialized {
            briraRixAdsSdk.showBanner(tag, bannerContainer)
        }
    }

    internal fun stopBanner(bannerContainer: Banner) {
        Companion.runIfInitialized {
            briraRixAdsSdk.stopBanner(bannerContainer)
        }
    }

    /**
     * Leaves the companion's instance in place, so the next initialize reuses this object and its
     * already-built SDK.
     */
    internal fun stopInternal() {
        Companion.runIfInitialized {
            briraRixAdsSdk.stop()
            disposables.clear()
            initializing.set(false)
            initialized = false
        }
    }

    /**
     * No guard here; every companion caller already checks that an instance exists first.
     */
    internal fun updateUserTypeProviderInternal(userTypeProvider: UserTypeProvider) {
        briraRixAdsSdk.updateUserTypeProvider(userTypeProvider)
    }

    internal fun updateCustomSegmentationTagsInternal(tags: Set<String>) {
        briraRixAdsSdk.updateCustomSegmentationTags(tags)
    }

    internal fun updateCustomUserIdInternal(customUserId: String) {
        briraRixAdsSdk.updateCustomUserId(customUserId)
    }

    /**
     * Called only from the companion's isRewardedReadyToShow; the default tag matches the one the
     * show methods use when none is given.
     */
    private fun isRewardedReadyToShowInternal(tag: String = "undefined"): Boolean {
        return briraRixAdsSdk.isRewardedReadyToShow(tag)
    }

    private fun isInterstitialReadyToShowInternal(tag: String = "undefined"): Boolean {
        return briraRixAdsSdk.isInterstitialReadyToShow(tag)
    }

    /**
     * The public enum is converted with toInternal before it reaches the SDK.
     */
    internal fun setHasGDPRConsentInternal(consent: GDPRConsent) {
        Companion.runIfInitialized {
            briraRixAdsSdk.setGdprConsent(toInternal(consent))
        }
    }

    internal fun setUserCantGiveGDPRConsentInternal(status: Boolean) {
        Companion.runIfInitialized {
            briraRixAdsSdk.setUserCantGiveGDPRConsent(status)
        }
    }

    internal fun setIsApplicationChildDirectedInternal(status: CoppaStatus) {
        Companion.runIfInitialized {
            briraRixAdsSdk.setCoppaStatus(status)
        }
    }

    internal fun addBannerListenerInternal(listener: BannerEventListener) {
        briraRixAdsSdk.addBannerListener(listener)
    }

    internal fun addInterstitialListenerInternal(listener: InterstitialEventListener) {
        briraRixAdsSdk.addInterstitialListener(listener)
    }

    fun addRewardedListenerInternal(listener: RewardedEventListener) {
        briraRixAdsSdk.addRewardedListener(listener)
    }

    internal fun addAdPolicyInternal(policy: AdPolicy) {
        briraRixAdsSdk.addAdPolicy(policy)
    }

    private fun addAnalyticsInternal(analytics: Analytics) {
        briraRixAdsSdk.addAnalytics(analytics)
    }

    /**
     * Goes to the session, not the SDK, unlike the other setters.
     */
    internal fun setExtraInfoInternal(extraInfo: Map<String, Any>) {
        sessionService.setExtraInfo(extraInfo)
    }

    private fun runIfInitialized(action: Runnable) {
        if (!initialized) {
            instanceLogger.warning("BriraRix SDK must be initialized. Make you sure to call BriraRixAds.initialize() ")
        } else {
            action.run()
        }
    }

    /**
     * The builder receives UNKNOWN GDPR and COPPA values; the stored settings replace them in
     * doInitialize's callback.
     */
    private fun getAdsBuilder(): AdsBuilder {

        val appId = briraRixConfiguration.applicationId
        val configurationService = this.configurationService

        // The instance's analytics joins the shared repository, so analytics added earlier through
        // addAnalytics and this one are passed in together.
        val analytics = getAnalytics(context, appId).apply { analyticsRepository.add(this) }

        return AdsBuilder(
            configurationService,
            sessionService,
            fallbackConfigurationService,
            getEventBus(),
            timer,
            com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.UNKNOWN,
            CoppaStatus.UNKNOWN,
            context,
            deviceInfoService,
            analyticsRepository,
            analytics,
            gson,
            ProviderFactory(AndroidClassResolver()),
            adsConfigRepository
        ).configurationReloader(
            IntervalConfigurationReloader(configurationService, getEventBus())
        )
    }

    /**
     * The cast throws if the context is not an Activity; because this runs during construction,
     * the exception reaches the companion's initialize, which logs it and leaves instance null.
     */
    private fun getAnalytics(context: Context, appId: String): BriraRixAnalytics {
        val delegate = AnalyticsManager.init(context, appId)
            .withTopaz(true)
            .finishInit()
        return BriraRixAnalytics(context as Activity, delegate)
    }

    private fun createConfigurationClient(): ConfigurationClient {
        return HTTPConfigurationClient(createConfigurationApi(), gson)
    }

    /**
     * Configuration responses are parsed with Gson and exposed as RxJava 2 types.
     */
    private fun createConfigurationApi() = Retrofit.Builder()
        .baseUrl("https://ads-config.example:443")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(createHTTPClient())
        .build()
        .create(ConfigurationAPI::class.java)

    /**
     * callTimeout bounds the whole call, connection and body included, not a single read.
     */
    private fun createHTTPClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(Constants.DEFAULT_HTTP_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
            .build()
    }

    private fun createConfigurationService(): HTTPConfigurationService {

        // In test mode the appId extra replaces the metadata application id; the non-null
        // assertion holds because inTestMode requires that extra.
        return HTTPConfigurationService(
            configurationClient,
            AdsConfigurationRequestBuilder(
                appId = if (extras.inTestMode()) extras.appId!! else briraRixConfiguration.applicationId,
                sdk = "brirarix",
                deviceInfoService = deviceInfoService,
                sessionService = sessionService
            ),
            getEventBus(),
            timer,
            gson,
            adsConfigRepository
        )
    }

    /**
     * All three keys are read the same way, so a non-launcher intent yields three nulls and
     * production mode.
     */
    private fun getAllExtras() = Extras(
        gaid = getExtra("GAID", context),
        appId = getExtra("APP_ID", context),
        publisherId = getExtra("PUBLISHER_ID", context)
    )

    // Test-mode overrides are only read from the extras of a launcher intent.
    private fun getExtra(key: String = "GAID", context: Context): String? {
        // A non-Activity context gives a null intent and therefore no overrides.
        val intent = (context as? Activity)?.intent
        // Both the MAIN action and the LAUNCHER category are required; an Activity started any
        // other way never enters test mode.
        val isValidIntent = intent?.action == Intent.ACTION_MAIN && intent?.categories?.contains(Intent.CATEGORY_LAUNCHER) == true
        return if (isValidIntent) intent?.extras?.getString(key) else null
    }

    data class Extras(
        val gaid: String?,
        val appId: String?,
        val publisherId: String?
    ) {

        /**
         * The non-null assertions hold because inTestMode checked both fields first; appId is not
         * included here because it is used for the configuration request instead.
         */
        fun overrideParams(): Map<String, String> = if (!inTestMode()) {
            mapOf()
        } else {
            mapOf(
                "gaid" to gaid!!,
                "publisherId" to publisherId!!,
                "bundleId" to "doesnotmatter"
            )
        }

        /**
         * Example: gaid and appId set but publisherId missing gives false, so production mode.
         */
        fun inTestMode(): Boolean {
            return gaid != null && appId != null && publisherId != null
        }
    }

    companion object {

        /**
         * Assigned only after the constructor finishes; a constructor that throws leaves it null,
         * so the next initialize tries again.
         */
        internal var instance: BriraRixAds? = null

        private val logger = Logger(this, LoggingPackage.CONTROLLER)

        /**
         * The defaults below are read when the instance is built or initialized, so setting them
         * first is enough for them to take effect at startup.
         */
        internal var _userTypeProvider: UserTypeProvider = NonPayingUserTypeProvider()

        internal var _customSegmentationTags: Set<String> = emptySet()

        /**
         * Kept in the internal enum form, ready for the SDK without conversion.
         */
        private var _gdprConsent = com.brirarix.libs.ads.core.domain.regulations.GDPRConsent.UNKNOWN

        internal var _isApplicationChildDirected: CoppaStatus = CoppaStatus.UNKNOWN

        /**
         * Lives in the companion, so analytics added before any instance exists are still passed
         * to the SDK at construction.
         */
        private val analyticsRepository: AnalyticsRepository = AnalyticsRepository()

        /**
         * Never cleared; stop does not remove policies.
         */
        private var _policies: MutableList<AdPolicy> = mutableListOf()

        internal var _bannerListener: BannerEventListener? = null

        internal var _interstitialListener: InterstitialEventListener? = null

        internal var _rewardedListener: RewardedEventListener? = null

        internal var _userCantGiveGDPRConsent: Boolean = false

        internal var _customUserId: String = ""

        internal var _extraInfo: Map<String, Any> = emptyMap()

        /**
         * Any Throwable from construction or startup is logged rather than rethrown to the app.
         */
        @JvmStatic
        fun initialize(context: Context, onInitialized: Runnable? = null) {
            try {
                getInstance(context).initialize(onInitialized)
            } catch (error: Throwable) {
                logger.error("Initialization Error", mapOf("error" to error.localizedMessage), error)
            }
        }

        /**
         * getInstance only runs when an instance already exists, so the context passed here is not
         * used to create one; a null tag becomes "undefined".
         */
        @JvmStatic
        fun showInterstitial(context: Context, tag: String? = null) {
            runIfInitialized { getInstance(context).showInterstitial(tag ?: "undefined") }
        }

        @JvmStatic
        fun showRewarded(context: Context, tag: String? = null) {
            runIfInitialized { getInstance(context).showRewarded(tag ?: "undefined") }
        }

        @JvmStatic
        fun showBanner(context: Context, bannerContainer: Banner, tag: String? = null) {
            runIfInitialized { getInstance(context).showBanner(tag ?: "undefined", bannerContainer) }
        }

        /**
         * Only adds to the shared repository; it is not forwarded to a running SDK by this method.
         */
        @JvmStatic
        fun addAnalytics(analytics: Analytics) {
            analyticsRepository.add(analytics)
        }

        /**
         * Without an instance, the policy is only stored.
         */
        @JvmStatic
        fun addAdPolicy(policy: AdPolicy) {
            // The policy is stored for the completion callback of a later initialization, then
            // forwarded at once if initialization has already completed.
            _policies.add(policy)
            runIfInitialized {
                // Checks the instance's initialized flag as well, because the companion guard only
                // proves an instance exists.
                if (instance?.initialized == true) instance?.addAdPolicyInternal(policy)
            }
        }

        /**
         * Stores one listener, replacing any earlier one, so a later initialize registers only the
         * most recent.
         */
        @JvmStatic
        fun addBannerListener(bannerEventListener: BannerEventListener) {
            _bannerListener = bannerEventListener
            runIfInitialized {
                // With an instance present, the listener goes straight to the SDK even before
                // initialization completes.
                instance?.addBannerListenerInternal(_bannerListener!!)
            }
        }

        @JvmStatic
        fun addRewardedListener(rewardedEventListener: RewardedEventListener) {
            _rewardedListener = rewardedEventListener
            runIfInitialized {
                instance?.addRewardedListenerInternal(_rewardedListener!!)
            }
        }

        @JvmStatic
        fun addInterstitialListener(interstitialEventListener: InterstitialEventListener) {
            _interstitialListener = interstitialEventListener
            runIfInitialized {
                instance?.addInterstitialListenerInternal(_interstitialListener!!)
            }
        }

        @Deprecated(
            "updateUserTypeProvider is deprecated, use updateCustomSegmentationTags instead",
            ReplaceWith("updateCustomSegmentationTags(tags)")
        )
        @JvmStatic
        fun updateUserTypeProvider(userTypeProvider: UserTypeProvider) {
            // Stored for the next instance's Session and forwarded if an instance exists.
            _userTypeProvider = userTypeProvider
            runIfInitialized { instance?.updateUserTypeProviderInternal(_userTypeProvider) }
        }

        @JvmStatic
        fun updateCustomSegmentationTags(tags: Set<String>) {
            _customSegmentationTags = tags
            runIfInitialized { instance?.updateCustomSegmentationTagsInternal(_customSegmentationTags) }
        }

        @JvmStatic
        fun updateCustomUserId(customUserId: String) {
            _customUserId = customUserId
            runIfInitialized { instance?.updateCustomUserIdInternal(_customUserId) }
        }

        /**
         * Example: tag "x" asks the instance about "x"; a null tag uses the default "undefined";
         * with no instance either branch yields null and the result is false.
         */
        @JvmStatic
        fun isInterstitialReadyToShow(tag: String? = null): Boolean {
            return tag?.let { instance?.isInterstitialReadyToShowInternal(it) }
                ?: run { instance?.isInterstitialReadyToShowInternal() }
                ?: false
        }

        @JvmStatic
        fun stopBanner(context: Context, bannerContainer: Banner) {
            runIfInitialized { getInstance(context).stopBanner(bannerContainer) }
        }

        @JvmStatic
        fun isRewardedReadyToShow(tag: String? = null): Boolean {
            return tag?.let { instance?.isRewardedReadyToShowInternal(it) }
                ?: run { instance?.isRewardedReadyToShowInternal() }
                ?: false
        }

        @Deprecated(
            "setHasGDPRConsent will change it's arguments to a GDPRConsent enum class.",
            ReplaceWith("setHasGDPRConsent(consent)", "import com.brirarix.ads.GDPRConsent")
        )
        @JvmStatic
        fun setHasGDPRConsent(status: Boolean) {
            // true maps to GRANTED and false to NOT_GRANTED, then goes through the enum overload.
            val consent = if (status) GDPRConsent.GRANTED else GDPRConsent.NOT_GRANTED
            setHasGDPRConsent(consent)
        }

        @JvmStatic
        fun setHasGDPRConsent(consent: GDPRConsent) {
            // Stored so doInitialize's callback applies it after a later startup.
            _gdprConsent = toInternal(consent)
            runIfInitialized { instance?.setHasGDPRConsentInternal(consent) }
        }

        @JvmStatic
        fun setUserCantGiveGDPRConsent(status: Boolean) {
            _userCantGiveGDPRConsent = status
            runIfInitialized { instance?.setUserCantGiveGDPRConsentInternal(_userCantGiveGDPRConsent) }
        }

        @JvmStatic
        @Deprecated("setIsApplicationChildDirected will change it's arguments to a CoppaStatus enum class.")
        fun setIsApplicationChildDirected(status: Boolean) {
            // The boolean form can only choose between the two child-treatment values, never
            // UNKNOWN.
            _isApplicationChildDirected = if (status) {
                CoppaStatus.CHILD_TREATMENT_TRUE
            } else {
                CoppaStatus.CHILD_TREATMENT_FALSE
            }
            runIfInitialized { instance?.setIsApplicationChildDirectedInternal(_isApplicationChildDirected) }
        }

        @JvmStatic
        fun setIsApplicationChildDirected(status: CoppaStatus) {
            _isApplicationChildDirected = status
            runIfInitialized { instance?.setIsApplicationChildDirectedInternal(_isApplicationChildDirected) }
        }

        /**
         * The bus lives in the companion, so subscribers can attach before initialization and keep
         * the same stream across stop and re-initialize.
         */
        @JvmStatic
        fun getDomainEventsObservable(): Observable<DomainEvent> = getEventBus().asObservable()

        @JvmStatic
        fun stop() {
            // Does nothing without an instance; the instance's own stopInternal then stops the SDK
            // and resets its flags.
            runIfInitialized { instance?.stopInternal() }
        }

        @JvmStatic
        fun setExtraInfo(extraInfo: Map<String, Any>) {
            _extraInfo = extraInfo
            runIfInitialized { instance?.setExtraInfoInternal(_extraInfo) }
        }

        /**
         * Creates the instance on first use; later contexts are ignored once one exists.
         */
        internal fun getInstance(context: Context): BriraRixAds {
            return instance ?: createInstance(context)
        }

        private fun createInstance(context: Context): BriraRixAds {
            instance = BriraRixAds(context)
            return instance!!
        }

        /**
         * Checks only that an instance exists; whether initialization has completed is not checked
         * here.
         */
        private fun runIfInitialized(action: () -> Unit) {
            when {
                instance == null -> logger.warning("BriraRix SDK must be initialized. Make you sure to call BriraRixAds.initialize(context) ")
                else -> action()
            }
        }

        /**
         * One bus shared by the session, configuration service, configuration reloader and
         * AdsBuilder.
         */
        private val eventBus: Lazy<EventBus> = lazy {
            EventBus()
        }

        private fun getEventBus(): EventBus = eventBus.value

    }
}
