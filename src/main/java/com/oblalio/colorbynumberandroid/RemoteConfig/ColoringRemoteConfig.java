/*
 * Wraps a remote key-value configuration store in one process-wide object that the rest of the app
 * reads feature flags, limits, texts and addresses from. `init` builds the store, registers a
 * typed default for every key the getters use, and only then publishes the singleton, so any
 * instance reached through `getInstance` already has its defaults in place. The getters fetch a
 * value by key and cast it to the type of the registered default. The store's update events are
 * passed on to listeners registered here. A failed update schedules one retry of `onStart` through
 * `runOnceWhenConnected`, which waits for a socket probe to report the network reachable. Callers
 * must run `init` before `getInstance`, and they forward lifecycle through `onStart` and `onStop`.
 */
package com.oblalio.colorbynumberandroid.RemoteConfig;

import android.content.Context;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.ContentManagement.ConnectivityObserver;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.eldatec.libs.remoteconfig.UpdateListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Instance state is the built store plus the listener list. The singleton, the three default
 * rating links and the pending connectivity observer are static, so they are shared by the whole
 * process.
 */
public class ColoringRemoteConfig {

    /**
     * Most constants below name a key in the remote store, and each is paired with a
     * `defineDefaultValue` call in the constructor. The Java type of that default decides the cast
     * the matching getter must use: an Integer default needs an `(int)` cast, a Long default needs
     * `(long)`, a Float default needs `(float)`, and a Double default needs `Double`. A mismatch
     * throws ClassCastException at read time.
     */
    private static final String ACCOUNT_HOLD_ENABLED = "accountHoldEnabled";
    private static final boolean ACCOUNT_HOLD_ENABLED_DEFAULT = false;
    private static final String ACCOUNT_SYNC_ENABLED = "accountSyncEnabled";
    private static final String ACCOUNT_SYNC_LAST_DELAY_TO_WAIT_BANNER = "accountSyncLastDelayToWaitBanner";
    private static final String ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_INTERVAL_TO_SHOW = "accountSyncPopupCommunityTriggerIntervalToShow";
    private static final String ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_NUMBER_OF_TIMES_TO_SHOW = "accountSyncPopupCommunityTriggerNumberOfTimesToShow";
    private static final String ACCOUNT_SYNC_POPUP_GAME_TRIGGER_INTERVAL_TO_SHOW = "accountSyncPopupGameTriggerIntervalToShow";
    private static final String ACCOUNT_SYNC_POPUP_GAME_TRIGGER_MINIMUM_SESSION = "accountSyncPopupGameTriggerMinimumSession";
    private static final String ACCOUNT_SYNC_POPUP_GAME_TRIGGER_NUMBER_OF_TIMES_TO_SHOW = "accountSyncPopupGameTriggerNumberOfTimesToShow";
    private static final String ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_INTERVAL_TO_SHOW = "accountSyncPopupPaintingTriggerIntervalToShow";
    private static final String ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_NUMBER_OF_TIMES_TO_SHOW = "accountSyncPopupPaintingTriggerNumberOfTimesToShow";
    private static final String ACCOUNT_SYNC_SECONDS_BETWEEN_SYNCS = "accountSyncSecondsBetweenSyncs";
    private static final String ACHIEVEMENTS_CHEAT_ADD_MILESTONE_ENABLED = "achievementsCheatAddMilestoneEnabled";
    private static final String ADS_ON_ENTER_CANVAS = "superAds_adsOnEnterCanvas";
    private static final String ADS_ON_ENTER_IMAGE = "superAds_adsOnEnterImage";
    private static final String ADS_ON_EXIT_CANVAS = "superAds_adsOnExitCanvas";
    private static final String ADS_ON_EXIT_PAINTING = "superAds_adsOnExitPainting";
    private static final String ADS_ON_EXIT_SHARING = "superAds_adsOnExitSharing";
    /**
     * Keys ending in `Sec` get float defaults in seconds. Their getters multiply by 1000 and
     * narrow to whole milliseconds.
     */
    private static final String ADS_ON_RESUME_INTERSTITIAL_INTERVAL_SEC = "adsOnResumeInterstitialIntervalSec";
    private static final String ADS_ON_RESUME_PAUSE_INTERVAL_SEC = "adsOnResumePauseIntervalSec";
    private static final String AD_LOADING_PANEL_SECONDS = "adLoadingPanelSeconds";
    private static final String AD_REWARD_MULTIPLY_COOLDOWN = "adRewardPopupMultiplyOfferCooldown";
    private static final String AD_REWARD_MULTIPLY_OPPORTUNITIES = "adRewardPopupMultiplyOpportunityCount";
    private static final String ALWAYS_SYNC_TEXTURE = "alwaysSyncPaintingTextureEnabled";
    private static final String API_URL_KEY = "apiUrl";
    private static final String AUTOMATIC_ZOOM_ENABLED = "automaticZoomEnabled";
    private static final String AUTO_FINISH_IMPORT_ENABLED = "autoFinishImportEnabled";
    private static final String AUTO_FINISH_LIFETIME_LIMIT = "autoFinishLifetimeLimit";
    private static final String AUTO_FINISH_TRIGGER_DAILY_LIMIT = "autoFinishTriggerDailyLimit";
    private static final String AUTO_FINISH_TRIGGER_FIRST_IMPORT = "autoFinishShouldTriggerFirstImport";
    private static final String AUTO_FINISH_TRIGGER_ON_ENTER_ENABLED = "autoFinishTriggerOnEnterEnabled";
    private static final String AUTO_FINISH_TRIGGER_ON_EXIT_ENABLED = "autoFinishTriggerOnExitEnabled";
    private static final String AUTO_SELECT_NEXT_COLOR = "autoselectNextColor";
    private static final String BLOCK_OFFLINE = "blockOfflineEnabled";
    private static final String BOLD_SELECTED_NUMBER_ENABLED = "boldSelectedNumberEnabled";
    private static final String BUCKET_DIAGONAL_ENABLED = "bucketDiagonalEnabled";
    private static final String BUCKET_INITIAL_NUMBER = "bucketInitialNumber";
    private static final String BUCKET_PAINTING_ENABLED = "bucketPaintingEnabled";
    private static final String BUCKET_RELATIVE_SPEED_ENABLED = "bucketRelativeSpeedEnabled";
    private static final String BUCKET_REWARD_COUNT = "bucketRewardCount";
    private static final String BUCKET_USE_HARD_CHECKER = "bucketUseHardChecker";
    private static final String BUMP_DURATION = "bumpDuration";
    private static final String BUMP_MAX_SCALE = "bumpMaxScale";
    private static final String BUMP_WRONG_PIXEL = "bumpWrongPixelPaint";
    private static final String CACHE_INFO_JSON_VERSION = "cacheInfoJsonVersion";
    private static final String CANVAS_AVAILABLE = "canvasEnabled";
    private static final String CANVAS_BUCKET_ENABLED = "canvasBucketEnabled";
    private static final String CANVAS_PALETTE = "canvasPalette";
    private static final String CANVAS_SELECT_FIRST_COLOR = "canvasBeginWithFirstColorSelected";
    private static final String CANVAS_SHOW_REWARDED_VALUE_ENABLED = "canvasShowRewardedValueEnabled";
    private static final String CANVAS_UNLIMITED_BUCKETS = "canvasUnlimitedBuckets";
    private static final String CAN_ERASE_RIGHT_PAINTED_PIXELS = "eraserErasesRightPaintedPixels";
    private static final String CBN_HELP_URL = "CBNHelpURL";
    private static final String CHEATS_ENABLED = "cheatsEnabled";
    private static final String COLOR_COMPLETE_SOUND_ENABLED = "colorCompleteSoundEnabled";
    private static final String COLOR_IMPORT_PREVIEW = "colorImportPreview";
    private static final String COLOR_POP_ENABLED = "colorPopEnabled";
    private static final String COMMUNITY_ENABLED = "communityEnabled";
    private static final String COMMUNITY_MAX_TAG_COUNT = "communityMaxTags";
    private static final String COMMUNITY_MAX_TAG_HISTORY_COUNT = "maxTagHistoryLength";
    private static final String COMMUNITY_OPEN_FROM_SESSION_X = "openCommunityFromSessionX";
    private static final String COMMUNITY_PROFILE_MAXIMUM_USERNAME_SIZE = "communityMaxUsernameSize";
    private static final String COMMUNITY_PROFILE_MINIMUM_USERNAME_SIZE = "communityMinUsernameSize";
    private static final String COMMUNITY_TAG_MAXIMUM_SIZE = "communityMaxTagSize";
    private static final String COMMUNITY_TAG_MINIMUM_SIZE = "communityMinTagSize";
    private static final String CONFIG_ADS_ABTEST_PERCENT_1 = "ABTestAdsPercent1";
    private static final String CONFIG_ADS_ABTEST_PERCENT_10 = "ABTestAdsPercent10";
    private static final String CONFIG_ADS_ABTEST_PERCENT_11 = "ABTestAdsPercent11";
    private static final String CONFIG_ADS_ABTEST_PERCENT_12 = "ABTestAdsPercent12";
    private static final String CONFIG_ADS_ABTEST_PERCENT_13 = "ABTestAdsPercent13";
    private static final String CONFIG_ADS_ABTEST_PERCENT_14 = "ABTestAdsPercent14";
    private static final String CONFIG_ADS_ABTEST_PERCENT_2 = "ABTestAdsPercent2";
    private static final String CONFIG_ADS_ABTEST_PERCENT_3 = "ABTestAdsPercent3";
    private static final String CONFIG_ADS_ABTEST_PERCENT_4 = "ABTestAdsPercent4";
    private static final String CONFIG_ADS_ABTEST_PERCENT_5 = "ABTestAdsPercent5";
    private static final String CONFIG_ADS_ABTEST_PERCENT_6 = "ABTestAdsPercent6";
    private static final String CONFIG_ADS_ABTEST_PERCENT_7 = "ABTestAdsPercent7";
    private static final String CONFIG_ADS_ABTEST_PERCENT_8 = "ABTestAdsPercent8";
    private static final String CONFIG_ADS_ABTEST_PERCENT_9 = "ABTestAdsPercent9";
    private static final String CONFIG_ADS_ABTEST_RESET = "ABTestAdsReset";
    private static final String CONFIG_ADS_ABTEST_VERSION = "ABTestAdsVersion";
    private static final String CONFIG_BANNER_CANVAS_ENABLED = "BannerCanvasEnabled";
    private static final String CONFIG_BANNER_MAIN_MENU_ENABLED = "BannerMainMenuEnabled";
    private static final String CONFIG_BANNER_PAINTING_ENABLED = "BannerPaintingEnabled";
    private static final String CONFIG_BANNER_SAFE_AREA_ENABLED = "BannerPaintingSafeAreaEnabled";
    private static final String CONFIG_BASIC_POSITION_AFTER = "BasicPositionAfterSessionCount";
    private static final String CONFIG_BASIC_POSITION_BEFORE = "BasicPositionBeforeSessionCount";
    private static final String CONFIG_BASIC_SESSIONS = "BasicSessionCount";
    private static final String CONFIG_COLOR_DONE_CHECK_STYLE = "colorDoneCheckStyle";
    private static final String CONFIG_EXTENDED_SCROLL_ENABLED = "extendedScrollEnabled";
    private static final String CONFIG_FINDER_BOOSTER_ANIMATED = "FinderBoosterAnimated";
    /**
     * The two finder-booster timing keys are registered with long literals. Their getters
     * therefore cast to long and scale by 1000 without going through float.
     */
    private static final String CONFIG_FINDER_BOOSTER_DISPLAY_DELAY = "FinderBoosterDisplayDelaySec";
    private static final String CONFIG_FINDER_BOOSTER_DISPLAY_DURATION = "FinderBoosterDisplayDurationSec";
    private static final String CONFIG_FINDER_BOOSTER_REWARD = "FinderBoosterReward";
    private static final String CONFIG_INTERSTITIAL_FINISH_INTERVAL = "InterstitialsMinFinishIntervalSec";
    private static final String CONFIG_IP_LAYOUT = "ipLayout";
    private static final String CONFIG_PAINTING_COLOR_PROGRESS_ENABLED = "colorProgressEnabled";
    private static final String CONFIG_PS_LAYOUT = "psLayout";
    private static final String CONFIG_RATE_ALTERNATE_LINK = "RateAlternateLink";
    private static final String CONFIG_RATE_AMAZON_LINK = "RateAmazonLink";
    private static final String CONFIG_RATE_LINK = "RateLink";
    private static final String CONFIG_RATE_POPUP_MSG = "RatePopupMsg";
    private static final String CONFIG_RATE_POPUP_NEGATIVE_BUTTON_TEXT = "RatePopupNo";
    private static final String CONFIG_RATE_POPUP_POSITIVE_BUTTON_TEXT = "RatePopupYes";
    private static final String CONFIG_RATE_POPUP_TITLE = "RatePopupTitle";
    private static final String CONFIG_REGIONFINDER_ENABLED = "regionFinder_enabled";
    private static final String CONFIG_ROUBADINHA_ENABLED = "roubadinhaEnabled";
    private static final String CONFIG_ROUBADINHA_SIZE = "roubadinhaSize";
    private static final String CONFIG_ROUBADINHA_STEP = "roubadinhaStep";
    /**
     * These two constants hold the same key strings as `LOCKED_IMAGES_ENABLED` and
     * `LOCKED_IMAGES`. `get_superAds_enablelockedImagesList` and `isLockedImagesEnabled` therefore
     * read one entry, as do `get_superAds_lockedImagesList` and `getLockedImages`.
     */
    private static final String CONFIG_SUPERADS_ENABLELOCKEDLIST = "superAds_enablelockedImagesList";
    private static final String CONFIG_SUPERADS_LOCKEDLIST = "superAds_lockedImagesList";
    private static final String CONFIG_VIBRATE_ON_COLOR_FINISH_AMPLITUDE = "VibrateOnColorFinishAmplitude";
    private static final String CONFIG_VIBRATE_ON_COLOR_FINISH_DURATION = "VibrateOnColorFinishDuration";
    private static final String CONFIG_VIBRATE_ON_COLOR_FINISH_ENABLED = "VibrateOnColorFinishEnabled";
    private static final String CONFIG_VIBRATE_ON_PAINTING_AMPLITUDE = "VibrateOnPaintingAmplitude";
    private static final String CONFIG_VIBRATE_ON_PAINTING_DURATION = "VibrateOnPaintingDuration";
    private static final String CONFIG_VIBRATE_ON_PAINTING_ENABLED = "VibrateOnPaintingEnabled";
    private static final String CONFIG_VIBRATE_ON_SWIPE_AMPLITUDE = "VibrateOnSwipeAmplitude";
    private static final String CONFIG_VIBRATE_ON_SWIPE_DURATION = "VibrateOnSwipeDuration";
    private static final String CONFING_COMEBACK_DAYS = "comebackDays";
    private static final String CONFING_COMEBACK_NOTIFICATIONS = "comebackNotifications";
    private static final String CONFING_LISTED_TAGS = "libraryTagOrder";
    private static final String CONFING_TAG_ORDER_BY_SESSION = "tagOrderBySession";
    private static final String CONNECTION_FEEDBACK_DELAY_TO_LOADING_POPUP = "connectionFeedbackDelayToLoadingPopup";
    private static final String CONNECTION_FEEDBACK_ENABLED = "connectionFeedbackEnabled";
    private static final String CONNECTIVITY_BANNER_ENABLED = "connectivityBannerEnabled";
    private static final String CONSUMABLES_SIDEBAR_ENABLED = "consumablesSidebarEnabled";
    private static final String CONSUMABLES_SIDEBAR_LEFT_LIST = "consumablesSidebarLeftList";
    private static final String CONSUMABLES_SIDEBAR_RIGHT_LIST = "consumablesSidebarRightList";
    private static final String CROSS_PROMO_CLOSE_BUTTON_TIMER = "crossPromoCloseButtonTimer";
    private static final String CROSS_PROMO_IMAGE_ID = "crossPromoImageID";
    private static final String CROSS_PROMO_MAX_SHOW_COUNTER = "crossPromoMaxShowCounter";
    private static final String CROSS_PROMO_OUT_OF_TOOLS_ENABLED = "crossPromoOutOfToolsEnabled";
    private static final String CROSS_PROMO_REWARD_URL = "crossPromoRewardURL";
    private static final String CROSS_PROMO_URL = "crossPromoURL";
    private static final String DAILY_IMAGES_ENABLED = "dailyImagesEnabled";
    private static final String DAILY_REWARD_ENABLED = "dailyRewardEnabled";
    private static final String DAILY_REWARD_USE_LOCAL_TIME = "dailyRewardUseLocalTime";
    private static final String DEFAULT_CONSUMABLES_WITHOUT_ADS = "defaultConsumablesWithoutAds";
    private static final String DSA_APPEAL_URL = "DSAAppealURL";
    private static final String DSA_BAN_TEXT = "dsaBanText";
    private static final String DSA_ENABLED = "DSAEnabled";
    private static final String EMBRACE_BREADCRUMB_ENABLED = "embraceBreadcrumbEnabled";
    private static final String ERASER_ENABLED = "eraserEnabled";
    private static final String EULA_URL = "termsOfServiceUrl";
    private static final String FACEBOOK_URL = "facebookURL";
    private static final String FEED_SORT_ALGORITHM = "feedSortAlgorithm";
    private static final String FILTERS_ENABLED = "filtersEnabled";
    private static final String FINAL_SCREEN_RECOMMENDATION_ENABLED = "finalScreenRecommendationEnabled";
    private static final String FINDER_LOCATION = "finderLocation";
    private static final String FIRST_SESSION_IMAGE_LIMIT = "superAds_firstSessionImageLimit";
    private static final String FORCED_UPDATE_BLOCK_INIT = "minimumVersionShouldBlockInit";
    private static final String FORCED_UPDATE_VERSION = "minimumVersion";
    private static final String FREE_IMAGE_PS_LIMIT = "limitTimesFreeImagesToShowPS";
    private static final String FREE_IMPORT_USE_LOCAL_TIME = "freeImportUseLocalTime";
    private static final String GLITTER_ENABLED = "glitterEnabled";
    private static final String GRACE_PERIOD_ENABLED = "gracePeriodEnabled";
    private static final boolean GRACE_PERIOD_ENABLED_DEFAULT = false;
    private static final String HIDE_BALL_TEXTURE = "hideBallTexture";
    private static final String HOLIDAY_OFFER_BEGIN_DATE = "holidayOfferBeginDate";
    private static final String HOLIDAY_OFFER_END_DATE = "holidayOfferEndDate";
    private static final String HOLIDAY_PUSH_FREQUENCY = "holidayPushFrequency";
    private static final String IMAGE_DAY_TIMESPAN_IN_NEW = "imageDayTimespanInNew";
    private static final String IMAGE_JSON = "imageJSON";
    private static final String IMPORT_ENABLED = "importEnabled";
    private static final String IMPORT_FILTER_STEP = "importFilterStep";
    private static final String IMPORT_FROM_CAMERA_ROLL = "importFromCameraRollEnabled";
    private static final String INFLUENCER_IMAGES = "influencerImagesArray";
    private static final String INITIAL_ZOOM = "initialZoom";
    private static final String INTRODUCTION_IMAGE_ENABLED = "introductionImageEnabled";
    private static final String INTRODUCTION_IMAGE_ID = "introductionImageId";
    private static final String INTRODUCTION_IMAGE_LOAD_PARTIAL_PROGRESS = "introductionImageLoadPartialProgress";
    private static final String INTRODUCTION_IMAGE_SHOW_AD_BANNER = "introductionImageShowAdBanners";
    private static final String INTRODUCTION_IMAGE_SHOW_GIFTS = "introductionImageShowGiftsAtProgress";
    private static final String INTRODUCTION_IMAGE_SHOW_INTERSTITIALS = "introductionImageShowInterstitials";
    private static final String INTRODUCTION_IMAGE_WELCOME_SCREEN_ENABLED = "showLoadingScreen";
    private static final String IN_APP_REVIEW_BURN_ON_FAIL = "inAppReviewBurnOnFail";
    private static final String IN_APP_REVIEW_ENABLED = "inAppReviewEnabled";
    private static final String IN_APP_REVIEW_FALLBACK_ENABLED = "fallbackInAppReviewEnabled";
    private static final String IONN_COMMUNITY_FIRST_SCREEN = "ionnCommunityFirstScreenEnabled";
    private static final String IONN_COMMUNITY_FOLLOW = "ionnCommunityFollowEnabled";
    private static final String IONN_COMMUNITY_PROFILE = "ionnCommunityProfileEnabled";
    private static final String IONN_COMMUNITY_SEARCH = "ionnCommunitySearchEnabled";
    private static final String IONN_COMMUNITY_SHARE = "ionnCommunityShareEnabled";
    private static final String IS_ONLINE = "IsOnline";
    private static final String ITH_FREE_IMAGE_START = "ithFreeImageToShowPS";
    private static final String LIBRARY_BANNER_ARRAY = "libraryBannerArray";
    private static final String LIBRARY_BANNER_AUTO_SCROLL_SPEED = "libraryBannerAutoScrollSpeed";
    private static final String LIBRARY_BANNER_ENABLED = "libraryBannerEnabled";
    private static final String LIBRARY_BANNER_OFFER_BUTTON = "libraryBannerOfferButtonKey";
    private static final String LIBRARY_BANNER_OFFER_IMAGE = "libraryBannerOfferImageKey";
    private static final String LIBRARY_BANNER_OFFER_TEXT = "libraryBannerOfferTextKey";
    private static final String LIBRARY_BANNER_OFFER_TITLE = "libraryBannerOfferTitleKey";
    private static final String LIBRARY_BANNER_SCROLL_INTERVAL_SEC = "libraryBannerScrollIntervalSec";
    private static final String LIBRARY_IMAGES_BLOCKED_TAGS = "libraryImagesBlockedTags";
    /**
     * Same key string as `CONFIG_SUPERADS_LOCKEDLIST`, so both constants address one entry and
     * share one default.
     */
    private static final String LOCKED_IMAGES = "superAds_lockedImagesList";
    private static final String LOCKED_IMAGES_ENABLED = "superAds_enablelockedImagesList";
    private static final String MAX_FREE_IMPORT = "maxFreeImport";
    private static final String MAX_NUMBER_SIZE = "maxNumberSize";
    private static final String MAX_ZOOM = "maxZoom";
    private static final String MINIMUM_RAM_FOR_ADS = "minimumRamForAds";
    private static final String MIN_ZOOM = "minZoom";
    private static final String NATIVE_ADS_DISCOVER_ENABLED = "nativeAdsDiscoverEnabled";
    private static final String NATIVE_ADS_DISCOVER_FIRST_INDEX = "nativeAdsDiscoverFirstIndex";
    private static final String NATIVE_ADS_DISCOVER_FREQUENCY = "nativeAdsDiscoverFrequency";
    private static final String NATIVE_ADS_LAYOUT_VERSION = "nativeAdsLayoutVersion";
    private static final String NATIVE_ADS_MAX_IMPRESSIONS_COUNT = "nativeAdsMaxImpressionsCount";
    private static final String NEWS_ENABLED = "newsEnabled";
    private static final String NEWS_URL = "newsURL";
    private static final String NEW_IMAGES_DAYS = "newImagesNotificationDays";
    private static final String NEW_IMPORT_AREAS = "newImportAreas";
    private static final String NEW_IMPORT_COLORS = "newImportColors";
    private static final String NEW_LOCAL_NOTIFICATIONS = "newLocalNotifications";
    private static final String NEXT_PAINTING_COUNTDOWN_SECONDS = "nextPaintingCountdownSeconds";
    private static final String NO_COLOR_SELECTED_HINT_ENABLED = "noColorHintEnabled";
    private static final String OLD_IMAGES_MIGRATION_RATE_ENABLED = "oldImagesMigrationRateEnabled";
    private static final String ONBOARDING_FINISHED_MINIMUM = "onboardingFinishedPaintingsQuantityMinimum";
    private static final String ONBOARDING_NOPIXELS_ENABLED = "onboardingNoPixelsEnabled";
    private static final String ONBOARDING_NOPIXELS_QUANTITY = "onboardingNoPixelsQuantity";
    private static final String ONBOARDING_WRONGPIXELS_ENABLED = "onboardingWrongPixelsEnabled";
    private static final String ONBOARDING_WRONGPIXELS_QUANTITY = "onboardingWrongPixelsQuantity";
    private static final String PAINTABLE_PIXEL_OUTLINE_ENABLED = "paintablePixelsOutlineEnabled";
    private static final String PAINTING_MENU_LIBRARY = "paintingMenuOnLibrary";
    private static final String PAINTING_PROGRESSION_INTERVAL = "paintingProgressionIntervalSec";
    private static final String PAINTING_PROGRESS_ENABLED = "paintingProgressEnabled";
    private static final String PAINTING_PROGRESS_POPUP_CLOSE_BUTTON_DELAY = "paintingProgressCloseButtonDelaySec";
    private static final String PAINTING_PROGRESS_REWARD = "paintingProgressReward";
    private static final String PAINTING_PROGRESS_TIER1_MILESTONES = "paintingProgressTier1Milestones";
    private static final String PAINTING_PROGRESS_TIER2_MILESTONES = "paintingProgressTier2Milestones";
    private static final String PAINTING_PROGRESS_TIER3_MILESTONES = "paintingProgressTier3Milestones";
    private static final String PAINTING_PROGRESS_TIER_REGIONS = "paintingProgressTierRegions";
    private static final String PAINTING_PROGRESS_USE_INTERSTITIAL = "paintingProgressUseInterstitial";
    private static final String PAINTING_SCROLL_INERTIA_ENABLED = "paintingScrollInertiaEnabled";
    private static final String PAINT_SOUND_ENABLED = "paintSoundEnabled";
    private static final String PBN_HELP_URL = "PBNHelpURL";
    private static final String PIXEL_FINDER_ENABLED = "pixelFinderEnabled";
    private static final String PIXEL_FINDER_REWARD_COUNT = "pixelFinderRewardCount";
    private static final String PIXEL_FINDER_START_COUNT = "pixelFinderStartCount";
    private static final String PRIVACY_POLICY_URL = "privacyPolicyUrl";
    private static final String PROPORTIONAL_MAX_ZOOM = "proportionalMaxZoomEnabled";
    private static final String PS_IN_EARLY_FREE_IMAGES = "enableSubscriptionPopupInFreeImages";
    private static final String PS_ON_PAINTING_SCREEN = "psOnPaintingScreenEnabled";
    private static final String RANKING_ON_SHARE = "rankingOnShareAlgo";
    private static final String RANKING_USE_LOCAL_TIME = "rankingUseLocalTime";
    /**
     * These three values are prefixes, not full links. The constructor appends the app's package
     * name to each to form the defaults for the three rating-link keys.
     */
    private static final String RATE_POPUP_ALTERNATE_LINK_DEFAULT = "http://play.google.com/store/apps/details?id=";
    private static final String RATE_POPUP_AMAZON_LINK_DEFAULT = "http://www.amazon.com/gp/mas/dl/android?p=";
    private static final String RATE_POPUP_LINK_PREFIX_DEFAULT = "market://details?id=";
    private static final String RATING_POPUP_MAX_DISPLAY_TIMES = "ratingPopupMaxDisplayTimes";
    private static final String RATING_POPUP_RESET_DISPLAY_TIMES = "ratingPopupResetTimesVersion";
    private static final String RATING_POPUP_STYLE = "ratingPopupStyle";
    private static final String REMOTE_CONTENT_URL = "remoteContentUrl";
    private static final String REMOVE_OUTGRID_ENABLED = "removeOutgridEnabled";
    private static final String REMOVE_UNSELECTED_NUMBERS_ENABLED = "removeUnselectedNumbersEnabled";
    private static final String REVERSE_LIBRARY_ORDER = "reverseLibraryOrder";
    private static final String REWARDED_ONCHANGE_TAB = "rewardedOnChangeMenuTab";
    private static final String REWARDED_ONENTER_CANVAS = "rewardedOnEnterCanvas";
    private static final String REWARDED_ONENTER_PAINTING = "rewardedOnEnterPainting";
    /**
     * These four rewarded keys are public so code outside this class can pass one as the tag to
     * `isRewardedPopupEnabledOnTag`. Each gets a false boolean default in the constructor, so that
     * lookup has a Boolean to unbox.
     */
    public static final String REWARDED_ONEXIT_CANVAS = "rewardedOnExitCanvas";
    public static final String REWARDED_ONEXIT_PAINTING = "rewardedOnExitPainting";
    public static final String REWARDED_ONEXIT_SHARE = "rewardedOnExitShare";
    public static final String REWARDED_ONFINISH_PAINTING = "rewardedOnFinishPainting";
    private static final String REWARDED_POPUP_COUNTDOWN_DISABLE_BUTTON = "rewardedPopupCountdownDisableButton";
    private static final String REWARDED_POPUP_COUNTDOWN_TIME = "rewardedPopupCoutdownTime";
    private static final String REWARDED_POPUP_ENABLED = "rewardedPopupEnabled";
    private static final String REWARDED_POPUP_INTERVAL = "rewardedPopupInterval";
    private static final String REWARDED_POPUP_PERCENTAGE = "rewardedPopupPercentage";
    private static final String REWARDED_POPUP_REWARD_QUANTITY = "rewardedPopupRewardQuantity";
    private static final String REWARD_LOGIC_CHEAT = "testRewardLogicCheatEnabled";
    private static final String RIPPLE_WRONG_REGION = "rippleWrongAreaFeedbackEnabled";
    private static final String SCROLL_ANGLE_FIX = "libraryScrollAngleFixEnabled";
    private static final String SCROLL_BOUND_COLOR = "scrollBoundColor";
    private static final String SEND_IMAGE_EVENT_ENABLED = "sendImageEventsEnabled";
    private static final String SETTINGS_ACHIEVEMENTS_NOTIFICATION_VALUE = "settingsAchievementNotificationValue";
    private static final String SETTINGS_BACKGROUND_MUSIC = "settingsBackgroundMusic";
    private static final String SETTINGS_DELETE_ACCOUNT = "settingsDeleteAccount";
    private static final String SETTINGS_GALLERY_SYNC_VALUE = "settingsGallerySyncValue";
    private static final String SETTINGS_PAINT_WRONG_PIXEL_VALUE = "settingsPaintWrongPixelValue";
    private static final String SETTINGS_PRIVACY_POLICY_ENABLED = "settingsPrivacyPolicyEnabled";
    private static final String SETTINGS_PRIVACY_POLICY_LINK = "settingsPrivacyPolicyLink";
    private static final String SETTINGS_REMOVE_ADS_VALUE = "settingsRemoveAdsValue";
    private static final String SETTINGS_RESET_ACCOUNT_VALUE = "settingsResetAccountValue";
    private static final String SETTINGS_SOUND_EFFECT = "settingsSoundsEffectValue";
    private static final String SETTINGS_TERMS_OF_USE_LINK = "settingsTermsOfUseLink";
    private static final String SETTINGS_VIBRATE_WHEN_COLORING = "settingsVibrateWhenColoringValue";
    private static final String SHARE_SIMPLIFIED_CONFETTI_ENABLED = "shareConfettiEnabled";
    private static final String SHARE_SIMPLIFIED_ENABLED = "shareSimplifiedEnabled";
    private static final String SHARE_SIMPLIFIED_NAVIGATION_WITH_IMAGE = "shareSimplifiedNavigateWithImageButton";
    private static final String SHOULD_FEEDBACK_WRONG_REGION = "shouldFeedbackWrongRegion";
    private static final String SHOW_AD_REWARD_POPUP = "showAdRewardPopup";
    private static final String SHOW_BOOSTER_REWARD_POPUP = "showAdRewardPopupToBooster";
    private static final String SHOW_IMAGES_IN_RECOMMENDATION = "shouldShowImagesInRecommendation";
    private static final String SHOW_PUBLISHED_COMMUNITY = "showPublishedOnCommunity";
    private static final String SHOW_SIZE_SELECTOR_AT = "canvasSizeSelectorAfter";
    private static final String SONG_ENABLED = "songEnabled";
    private static final String SUBSCRIPTION_DISABLED = "superAds_disableSubscription";
    private static final String SUBSCRIPTION_VERIFIER = "subscriptionVerifierURL";
    private static final String SUBSCRIPTION_VERIFIER_CREDENTIALS = "subscriptionVerifierCredentials";
    private static final String SUBSCRIPTION_VERIFIER_DEFAULT = "https://subscriptions-verifier.acmeapps.example/v1/subscription/latest/bundle/com.acmeco.apps.coloring.free.color.by.number/player/";
    private static final String SUPERADS_MIN_TIME_BETWEEN_INTERSTITIALS = "minTimeInSecondsBetweenInterstitials";
    private static final String SURVEY_IMAGE_COUNT = "surveyImageCount";
    private static final String SURVEY_LINK = "surveyLink";
    private static final String SURVEY_MAX_DISPLAY_COUNT = "surveyMaxDisplayCount";
    private static final String SURVEY_MESSAGE = "surveyMessage";
    private static final String SURVEY_NEGATIVE_TEXT = "surveyNegativeText";
    private static final String SURVEY_POSITIVE_TEXT = "surveyPositiveText";
    private static final String SURVEY_TITLE = "surveyTitle";
    private static final String SWIPE_DELAY_TS = "swipeTimeDelay";
    private static final String SWIPE_DRAW_LINE = "drawLinesSwiping";
    private static final String SWIPE_TUTORIAL_MAX_DISPLAY_TIMES = "swipeTutorialMaxDisplayTimes";
    private static final String SWIPE_TUTORIAL_POPUP_DELAY_SEC = "swipeTutorialPopupDelaySec";
    private static final String SYNC_ENABLED = "syncEnabled";
    private static final String SYNC_FACEBOOK_LOGIN_DISABLED = "syncFacebookLoginDisabled";
    private static final String SYNC_GOOGLE_LOGIN_DISABLED = "syncGoogleLoginDisabled";
    private static final String SYNC_LOGIN_TIMEOUT_SECONDS = "syncLoginTimeoutSeconds";
    private static final String SYNC_OVERWRITE_TIMEOUT_SECONDS = "syncOverwriteTimeoutSeconds";
    private static final String SYNC_TEST_RECOVER_SUCCESS = "syncTestRecoverSuccess";
    private static final String TIMELAPSE_DURATION = "timelapseDuration";
    private static final String TIMELAPSE_ENABLED = "timelapseEnabled";
    private static final String TIMELAPSE_EXPORT = "timelapseExportEnabled";
    private static final String TIMELAPSE_PAGE_ENABLED = "timelapsePageEnabled";
    private static final String TOGGLE_GLITTER_INITIAL_STATE = "toggleGlitterInitialState";
    private static final String TRENDING_TAGS = "trendingTags";
    private static final String UNFINISHED_PAINTING_LOWER_BOUND = "unfinishedPaintingLowerBound";
    private static final String UNFINISHED_PAINTING_MINUTES_INTERVAL = "unfinishedPaintingMinutesInterval";
    private static final String UNFINISHED_PAINTING_UPPER_BOUND = "unfinishedPaintingUpperBound";
    private static final String USE_CACHE_INFO_JSON = "enableCacheInfoJsonDownload";
    private static final String USE_INTERSTITIAL_AS_REWARD_FALLBACK = "useInterstitialAsRewardFallback";
    private static final String USE_LOCAL_TIME = "useLocalTime";
    private static final String USE_NEW_IMPORT = "useNewImport";
    private static final String USE_NEW_ROUBADINHA = "useNewRoubadinha";
    private static final String USE_SVG_ON_PBN = "useSvg";
    private static final String USE_SWIPE_AIM_COLORED = "useSwipeAimColored";
    private static final String WEBVIEW_WARMUP_ENABLED = "webViewWarmUpEnabled";

    /**
     * Written only inside `init` under the class lock, after the constructor has finished defining
     * defaults. The field is public, so code that reads it directly skips the null check that
     * `getInstance` performs.
     */
    public static ColoringRemoteConfig INSTANCE;

    /**
     * Static, but filled in by the constructor from the package name. They stay null until `init`
     * has run.
     */
    private static String defaultAlternateRatingLink;
    private static String defaultAmazonRatingLink;
    private static String defaultRatingLink;

    /**
     * Built once in the constructor by the store's builder and never replaced. Every getter and
     * both lifecycle methods go through it.
     */
    private RemoteConfig remoteConfig;

    /**
     * Guarded by its own monitor. `addUpdateListener`, `removeUpdateListener` and the four fan-out
     * loops in the constructor's update listener all lock this list, so they never interleave
     * across threads.
     */
    private ArrayList<UpdateListener> updateListeners = new ArrayList<>();

    /**
     * Static and shared by every call to `runOnceWhenConnected`, so at most one connectivity wait
     * is pending at a time. The anonymous observer's `onNext` reads this field as well.
     */
    private static DisposableObserver<Boolean> disposableSubscriber;

    /**
     * Creates the singleton on first call. The context supplies the package name, string resources
     * and the store's own initialisation. The analytics manager is handed to the store builder.
     */
    public static void init(Context appContext, AnalyticsManager analyticsManager) {
        // Locks the class object, the same lock `getInstance` uses, so a concurrent `getInstance`
        // waits until construction and all default registrations have finished.
        synchronized (ColoringRemoteConfig.class) {
            // Second and later calls do nothing, and the context and analytics manager passed to
            // them are ignored.
            if (INSTANCE == null) {
                INSTANCE = new ColoringRemoteConfig(appContext, analyticsManager);
            }
        }
    }

    /**
     * Returns the instance created by `init`. Reading under the class lock makes the fully
     * constructed object visible to whichever thread calls this.
     */
    public static ColoringRemoteConfig getInstance() {
        synchronized (ColoringRemoteConfig.class) {
            if (INSTANCE == null) {
                // Thrown on any call made before `init`. Callers early in startup must order
                // `init` first.
                throw new IllegalStateException("Call init() first");
            }
            return INSTANCE;
        }
    }

    /**
     * Exposes the underlying store, so callers can read keys that have no typed getter here, or
     * call the store directly.
     */
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Runs the callback once, on the main thread, the first time the probe reports the network
     * reachable. A new call cancels any wait that has not fired yet, so only the most recent
     * callback is kept.
     */
    public static void runOnceWhenConnected(ConnectivityObserver.OnConnectedListener runnable) {
        // Disposing the previous observer drops its callback for good. If two failures schedule
        // retries back to back, only the second retry will run.
        if(disposableSubscriber != null && !disposableSubscriber.isDisposed()) {
            disposableSubscriber.dispose();
        }
        // Assigned to the static field before subscribing. When `onNext` later reads the field, it
        // finds this observer, unless a newer call has replaced and disposed it, in which case
        // this one no longer receives emissions.
        disposableSubscriber = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isConnected) {
                // False emissions are ignored and the observer keeps listening. The probe repeats
                // until some emission reports true.
                if (isConnected) {
                    // Disposing before invoking the callback stops further true emissions from
                    // reaching this observer, so the callback runs at most once per call.
                    if(disposableSubscriber != null && !disposableSubscriber.isDisposed()){
                        disposableSubscriber.dispose();
                    }
                    // Runs on the main thread because of the `observeOn` below. A long task placed
                    // here blocks the UI.
                    runnable.onConnected();
                }
            }

            // An error ends the stream. The callback is then never run, and nothing in this method
            // subscribes again.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        // Reachability is checked by opening a socket to the configured host rather than relying
        // on the device's network state. The values give one probe per second, each allowed three
        // seconds to answer. The host and port are settings: system properties "connectivity.host"
        // (default rc.acmeco.example) and "connectivity.port" (default 80).
        final InternetObservingSettings settings = InternetObservingSettings.builder()
                .host(System.getProperty("connectivity.host", "rc.acmeco.example"))
                .port(Integer.getInteger("connectivity.port", 80))
                .interval(1000)
                .timeout(3000)
                .strategy(new SocketInternetObservingStrategy())
                .build();

        // Emits one connectivity result per probe. `subscribeOn(io)` keeps the socket work off the
        // main thread, and `observeOn(mainThread)` delivers results there.
        ReactiveNetwork.observeInternetConnectivity(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableSubscriber);
    }

    /**
     * Private, so instances come only from `init`. It fixes the default rating links, builds the
     * store with a listener that relays update events, and registers every default before `init`
     * publishes the instance.
     */
    private ColoringRemoteConfig(final Context appContext, AnalyticsManager analyticsManager) {
        // The package name p gives `RATE_POPUP_LINK_PREFIX_DEFAULT + p`. The other two links
        // follow the same pattern with their own prefixes.
        defaultRatingLink = RATE_POPUP_LINK_PREFIX_DEFAULT + appContext.getPackageName();
        defaultAlternateRatingLink = RATE_POPUP_ALTERNATE_LINK_DEFAULT + appContext.getPackageName();
        defaultAmazonRatingLink = RATE_POPUP_AMAZON_LINK_DEFAULT + appContext.getPackageName();

        // Debug output is off. The analytics manager passed to `init` goes to the store.
        remoteConfig = RemoteConfig.init(appContext)
                .withDebug(false)
                .withAnalyticsManager(analyticsManager)
                .withUpdateInterval(1000*60*5)
                .withUpdateListener(new UpdateListener() {
                    // Each of the four callbacks relays the store's event to every registered
                    // listener in the order they were added.
                    @Override
                    public void onUpdateStarted() {
                        synchronized (updateListeners) {
                            // Listeners must not add or remove listeners from inside a callback.
                            // The same thread re-enters this lock, and the for-each loop would
                            // throw ConcurrentModificationException when the list changes under
                            // it.
                            for (UpdateListener listener : updateListeners) {
                                listener.onUpdateStarted();
                            }
                        }
                    }

                    @Override
                    public void onUpdateFinished() {
                        synchronized (updateListeners) {
                            for (UpdateListener listener : updateListeners) {
                                listener.onUpdateFinished();
                            }
                        }
                        // Runs after every listener has been told, and only on a finished update.
                        // Failed and unnecessary updates do not record a timestamp.
                        EventManager.getInstance().updateLastRemoteConfigUpdate();
                    }

                    @Override
                    public void onUpdateFailed() {
                        // Listeners hear about the failure first. The retry below is only
                        // scheduled afterwards.
                        synchronized (updateListeners) {
                            for (UpdateListener listener : updateListeners) {
                                listener.onUpdateFailed();
                            }
                        }

                        // Retries by calling the store's `onStart` once the network is reachable.
                        // If another failure happens while waiting, the pending retry is replaced,
                        // not duplicated.
                        runOnceWhenConnected(() -> remoteConfig.onStart());
                    }

                    @Override
                    public void onUpdateUnnecessary() {
                        // Unlike a finished update, an unnecessary one reaches listeners only,
                        // with no timestamp recorded in EventManager.
                        synchronized (updateListeners) {
                            for (UpdateListener listener : updateListeners) {
                                listener.onUpdateUnnecessary();
                            }
                        }
                    }
                })
                .build();

        // Defaults begin here. Each value is returned until the store supplies a remote one, and
        // its boxed type must match the cast in the getter for the same key.
        remoteConfig.defineDefaultValue(CONFIG_RATE_POPUP_MSG, "Loving color by number? Please rate us");
        remoteConfig.defineDefaultValue(CONFIG_RATE_POPUP_TITLE, "Color by Number");
        remoteConfig.defineDefaultValue(CONFIG_RATE_POPUP_POSITIVE_BUTTON_TEXT, "YES");
        remoteConfig.defineDefaultValue(CONFIG_RATE_POPUP_NEGATIVE_BUTTON_TEXT, "NO");
        // The rating links default to the package-derived strings built above, so the app can open
        // its own store page without any remote value.
        remoteConfig.defineDefaultValue(CONFIG_RATE_LINK, defaultRatingLink);
        remoteConfig.defineDefaultValue(CONFIG_RATE_ALTERNATE_LINK, defaultAlternateRatingLink);
        remoteConfig.defineDefaultValue(CONFIG_RATE_AMAZON_LINK, defaultAmazonRatingLink);
        // Version, reset flag and fourteen percentage slots all default to off or zero. A remote
        // config enables an ads test by overriding them.
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_VERSION, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_RESET, false);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_1, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_2, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_3, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_4, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_5, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_6, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_7, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_8, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_9, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_10, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_11, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_12, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_13, 0);
        remoteConfig.defineDefaultValue(CONFIG_ADS_ABTEST_PERCENT_14, 0);
        // Defaults to false, so `isOnline` reports false until a remote value says otherwise.
        remoteConfig.defineDefaultValue(IS_ONLINE, false);
        // The default tag order comes from AppInfo at construction. `getListedTags` casts it to
        // String[], so this default must be a String[].
        remoteConfig.defineDefaultValue(CONFING_LISTED_TAGS, AppInfo.getDefaultTagOrder());
        remoteConfig.defineDefaultValue(CONFING_TAG_ORDER_BY_SESSION, new TagOrderBySessionConfig());

        // Vibration durations and amplitudes are Integer defaults to match the `(int)` casts in
        // the vibration getters. The amplitude default is -1 for all three.
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_COLOR_FINISH_ENABLED, true);
        // Several defaults branch on `AppInfo.isPBN()`. This one and others like it turn on for
        // that app and off for the other, while some use the negation, such as camera-roll import
        // and automatic zoom.
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_PAINTING_ENABLED, AppInfo.isPBN());
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_PAINTING_DURATION, 5);
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_PAINTING_AMPLITUDE, -1);
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_SWIPE_DURATION, 10);
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_SWIPE_AMPLITUDE, -1);
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_COLOR_FINISH_DURATION, 10);
        remoteConfig.defineDefaultValue(CONFIG_VIBRATE_ON_COLOR_FINISH_AMPLITUDE, -1);

        remoteConfig.defineDefaultValue(CONFIG_BASIC_POSITION_BEFORE, 1);
        remoteConfig.defineDefaultValue(CONFIG_BASIC_POSITION_AFTER, 30);
        remoteConfig.defineDefaultValue(CONFIG_BASIC_SESSIONS, 3);

        // Layout names are plain strings. The PS layout defaults to the empty string.
        remoteConfig.defineDefaultValue(CONFIG_IP_LAYOUT, "IP46");
        remoteConfig.defineDefaultValue(CONFIG_PS_LAYOUT, "");

        // Four notification texts are read from string resources once, here. The default therefore
        // follows the locale active when `init` ran, not later locale changes.
        String[] comebackNotifications = new String[4];
        comebackNotifications[0] = appContext.getResources().getString(R.string.comeback_1);
        comebackNotifications[1] = appContext.getResources().getString(R.string.comeback_2);
        comebackNotifications[2] = appContext.getResources().getString(R.string.comeback_3);
        comebackNotifications[3] = appContext.getResources().getString(R.string.comeback_4);
        remoteConfig.defineDefaultValue(CONFING_COMEBACK_NOTIFICATIONS, comebackNotifications);
        // Four day counts, matching the four default notification texts in length.
        // `getComebackDays` casts to int[], so a remote value must decode to a primitive int
        // array.
        int[] comebackDays = new int[]{1, 3, 7, 14};
        remoteConfig.defineDefaultValue(CONFING_COMEBACK_DAYS, comebackDays);
        remoteConfig.defineDefaultValue(FIRST_SESSION_IMAGE_LIMIT, 0);
        remoteConfig.defineDefaultValue(SUBSCRIPTION_DISABLED, AppInfo.isPBN());
        remoteConfig.defineDefaultValue(LOCKED_IMAGES_ENABLED, false);
        remoteConfig.defineDefaultValue(LOCKED_IMAGES, new String[] {});
        remoteConfig.defineDefaultValue(ADS_ON_ENTER_IMAGE, true);
        remoteConfig.defineDefaultValue(ADS_ON_ENTER_CANVAS, true);
        // Float seconds. The Ms getters turn 60.0f into 60 * 1000 = 60000 milliseconds.
        remoteConfig.defineDefaultValue(ADS_ON_RESUME_PAUSE_INTERVAL_SEC, 60.0f);
        remoteConfig.defineDefaultValue(ADS_ON_RESUME_INTERSTITIAL_INTERVAL_SEC, 60.0f);
        remoteConfig.defineDefaultValue(ADS_ON_EXIT_PAINTING, true);
        remoteConfig.defineDefaultValue(ADS_ON_EXIT_SHARING, true);
        remoteConfig.defineDefaultValue(ADS_ON_EXIT_CANVAS, true);
        remoteConfig.defineDefaultValue(CONFIG_BANNER_MAIN_MENU_ENABLED, true);
        remoteConfig.defineDefaultValue(CONFIG_BANNER_PAINTING_ENABLED, true);
        remoteConfig.defineDefaultValue(CONFIG_BANNER_SAFE_AREA_ENABLED, false);
        remoteConfig.defineDefaultValue(CONFIG_BANNER_CANVAS_ENABLED, false);
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_ENABLED, false);
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_SCROLL_INTERVAL_SEC, 0f);
        // Four entries by default. `getLibraryBannerArray` returns the array the store holds under
        // this key.
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_ARRAY, new String[] {"dailyImages", "facebook", "import", "achievements"});
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_OFFER_TITLE, "");
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_OFFER_TEXT, "");
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_OFFER_BUTTON, "");
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_OFFER_IMAGE, "");
        remoteConfig.defineDefaultValue(LIBRARY_BANNER_AUTO_SCROLL_SPEED, 200.0f);
        // Empty dates cannot be parsed, so with these defaults both holiday getters return null.
        remoteConfig.defineDefaultValue(HOLIDAY_OFFER_BEGIN_DATE, "");
        remoteConfig.defineDefaultValue(HOLIDAY_OFFER_END_DATE, "");
        remoteConfig.defineDefaultValue(HOLIDAY_PUSH_FREQUENCY, 2);
        // The subscription-verifier address has a fixed default. The credentials default to empty.
        remoteConfig.defineDefaultValue(SUBSCRIPTION_VERIFIER, "https://subscriptions-verifier.acmeapps.example/v1/subscription/latest/bundle/com.acmeco.apps.coloring.free.color.by.number/player/");
        remoteConfig.defineDefaultValue(SUBSCRIPTION_VERIFIER_CREDENTIALS, "");
        remoteConfig.defineDefaultValue(GRACE_PERIOD_ENABLED, false);
        remoteConfig.defineDefaultValue(ACCOUNT_HOLD_ENABLED, false);
        remoteConfig.defineDefaultValue(BUCKET_PAINTING_ENABLED, true);
        remoteConfig.defineDefaultValue(BUCKET_INITIAL_NUMBER, 5);
        remoteConfig.defineDefaultValue(BUCKET_RELATIVE_SPEED_ENABLED, true);
        remoteConfig.defineDefaultValue(BUCKET_USE_HARD_CHECKER, false);
        remoteConfig.defineDefaultValue(BUCKET_REWARD_COUNT, 1);
        remoteConfig.defineDefaultValue(BUCKET_DIAGONAL_ENABLED, false);
        remoteConfig.defineDefaultValue(IMPORT_FROM_CAMERA_ROLL, !AppInfo.isPBN());
        remoteConfig.defineDefaultValue(PIXEL_FINDER_ENABLED, true);
        remoteConfig.defineDefaultValue(PIXEL_FINDER_START_COUNT, 3);
        remoteConfig.defineDefaultValue(PIXEL_FINDER_REWARD_COUNT, 1);

        remoteConfig.defineDefaultValue(CONFIG_PAINTING_COLOR_PROGRESS_ENABLED, true);

        remoteConfig.defineDefaultValue(FINAL_SCREEN_RECOMMENDATION_ENABLED, true);
        remoteConfig.defineDefaultValue(NEXT_PAINTING_COUNTDOWN_SECONDS, 0);
        remoteConfig.defineDefaultValue(SHOW_IMAGES_IN_RECOMMENDATION, false);
        remoteConfig.defineDefaultValue(NO_COLOR_SELECTED_HINT_ENABLED, true);
        remoteConfig.defineDefaultValue(RATING_POPUP_MAX_DISPLAY_TIMES, 1);
        remoteConfig.defineDefaultValue(RATING_POPUP_RESET_DISPLAY_TIMES, 0);
        remoteConfig.defineDefaultValue(RATING_POPUP_STYLE, "fancy_no_question");
        remoteConfig.defineDefaultValue(IN_APP_REVIEW_ENABLED, false);
        remoteConfig.defineDefaultValue(IN_APP_REVIEW_FALLBACK_ENABLED, true);
        remoteConfig.defineDefaultValue(IN_APP_REVIEW_BURN_ON_FAIL, false);
        remoteConfig.defineDefaultValue(CONFIG_REGIONFINDER_ENABLED, true);
        remoteConfig.defineDefaultValue(CONFIG_COLOR_DONE_CHECK_STYLE, 1);
        // Long literals, because the getters cast to long. The default of 7 becomes 7 * 1000 =
        // 7000 ms, and 5 becomes 5000 ms.
        remoteConfig.defineDefaultValue(CONFIG_FINDER_BOOSTER_DISPLAY_DURATION, 7l);//In seconds
        remoteConfig.defineDefaultValue(CONFIG_FINDER_BOOSTER_DISPLAY_DELAY, 5l);//In seconds
        remoteConfig.defineDefaultValue(CONFIG_FINDER_BOOSTER_REWARD, 2);
        remoteConfig.defineDefaultValue(CONFIG_FINDER_BOOSTER_ANIMATED, false);
        remoteConfig.defineDefaultValue(LOCKED_IMAGES_ENABLED, false);
        remoteConfig.defineDefaultValue(LOCKED_IMAGES, new String[] {});
        remoteConfig.defineDefaultValue(SUPERADS_MIN_TIME_BETWEEN_INTERSTITIALS, 0);

        // The wrong-region feedback default comes from AppInfo. It must be a Boolean because
        // `feedbackWrongRegionEnabled` casts to boolean.
        remoteConfig.defineDefaultValue(SHOULD_FEEDBACK_WRONG_REGION, AppInfo.getWrongRegionFeedbackDefault());
        remoteConfig.defineDefaultValue(AUTOMATIC_ZOOM_ENABLED, !AppInfo.isPBN());
        remoteConfig.defineDefaultValue(CONFIG_EXTENDED_SCROLL_ENABLED, true);
        remoteConfig.defineDefaultValue(CONFIG_ROUBADINHA_ENABLED, AppInfo.isPBN());
        // Size and step come from AppInfo and are read back with `(int)` casts, so AppInfo must
        // supply Integer-compatible values.
        remoteConfig.defineDefaultValue(CONFIG_ROUBADINHA_SIZE, AppInfo.getRoubadinhaDefaultSize());
        remoteConfig.defineDefaultValue(CONFIG_ROUBADINHA_STEP, AppInfo.getRoubadinhaDefaultStep());
        remoteConfig.defineDefaultValue(USE_NEW_ROUBADINHA, false);
        remoteConfig.defineDefaultValue(IMPORT_ENABLED, true);
        // -1 is the default for the free-import limit. The same sentinel-looking value appears for
        // other limits below, such as the auto-finish lifetime limit and opening the community
        // from session X.
        remoteConfig.defineDefaultValue(MAX_FREE_IMPORT, -1);
        remoteConfig.defineDefaultValue(FREE_IMPORT_USE_LOCAL_TIME, false);
        // Kept as a string. `getMinimumVersion` returns it uncompared, so any version comparison
        // happens in the caller.
        remoteConfig.defineDefaultValue(FORCED_UPDATE_VERSION, "0.0");
        remoteConfig.defineDefaultValue(FORCED_UPDATE_BLOCK_INIT, false);
        remoteConfig.defineDefaultValue(CONFIG_INTERSTITIAL_FINISH_INTERVAL, 0l);
        remoteConfig.defineDefaultValue(SWIPE_DELAY_TS,  AppInfo.getSwipeDelayMs());
        // The tutorial delay of -1f seconds becomes -1000 ms through `getSwipeTutorialDelayMs`, so
        // the negative sign survives the conversion.
        remoteConfig.defineDefaultValue(SWIPE_TUTORIAL_POPUP_DELAY_SEC,  -1f);
        remoteConfig.defineDefaultValue(SWIPE_TUTORIAL_MAX_DISPLAY_TIMES,  0);
        remoteConfig.defineDefaultValue(DAILY_IMAGES_ENABLED,  AppInfo.isPBN());
        remoteConfig.defineDefaultValue(COLOR_POP_ENABLED, true);
        remoteConfig.defineDefaultValue(PAINTING_SCROLL_INERTIA_ENABLED, AppInfo.isPBN());
        remoteConfig.defineDefaultValue(PAINTABLE_PIXEL_OUTLINE_ENABLED, true);
        remoteConfig.defineDefaultValue(BOLD_SELECTED_NUMBER_ENABLED, true);
        remoteConfig.defineDefaultValue(NEWS_ENABLED, false);
        remoteConfig.defineDefaultValue(NEWS_URL, "https://staging-content.acme.example/colorfy/v2/android/news/index.html");
        remoteConfig.defineDefaultValue(FACEBOOK_URL, AppInfo.getFacebookCommunityURL());
        // The zoom limits come from AppInfo and are read back with `(float)` casts, so they must
        // be stored as Float.
        remoteConfig.defineDefaultValue(MAX_ZOOM, AppInfo.maxZoom());
        remoteConfig.defineDefaultValue(MIN_ZOOM, AppInfo.minZoom());
        remoteConfig.defineDefaultValue(PROPORTIONAL_MAX_ZOOM, false);
        remoteConfig.defineDefaultValue(MAX_NUMBER_SIZE, 50f);
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_ENABLED, !AppInfo.isPBN());
        // Milestone lists are boxed Float[], not float[], because `getPaintingProgressMilestones`
        // casts to Float[]. Tier 1 has one milestone, tier 2 two and tier 3 three.
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_TIER1_MILESTONES, new Float[] {0.5f});
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_TIER2_MILESTONES, new Float[] {0.3f, 0.6f});
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_TIER3_MILESTONES, new Float[] {0.2f, 0.4f, 0.6f});
        // Read back by `getPaintingProgressRegions` as Integer[], so AppInfo must supply a boxed
        // Integer array.
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_TIER_REGIONS, AppInfo.getPaintingProgressTierRegions());
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_REWARD, 3);
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_USE_INTERSTITIAL, false);
        remoteConfig.defineDefaultValue(PAINTING_PROGRESS_POPUP_CLOSE_BUTTON_DELAY, 0f);
        remoteConfig.defineDefaultValue(ERASER_ENABLED, true);
        remoteConfig.defineDefaultValue(CHEATS_ENABLED, false);
        remoteConfig.defineDefaultValue(REMOVE_OUTGRID_ENABLED, true);
        remoteConfig.defineDefaultValue(REMOVE_UNSELECTED_NUMBERS_ENABLED, false);
        remoteConfig.defineDefaultValue(USE_SWIPE_AIM_COLORED, true);
        remoteConfig.defineDefaultValue(FINDER_LOCATION, 0);
        remoteConfig.defineDefaultValue(HIDE_BALL_TEXTURE, false);
        // These four keys are written as literals whose text equals `PS_IN_EARLY_FREE_IMAGES`,
        // `ITH_FREE_IMAGE_START`, `FREE_IMAGE_PS_LIMIT` and `BLOCK_OFFLINE`. The matching getters
        // use the same literals, so renaming a constant alone changes neither side.
        remoteConfig.defineDefaultValue("enableSubscriptionPopupInFreeImages", false);
        remoteConfig.defineDefaultValue("ithFreeImageToShowPS", 2);
        remoteConfig.defineDefaultValue("limitTimesFreeImagesToShowPS", 4);
        remoteConfig.defineDefaultValue("blockOfflineEnabled", false);
        remoteConfig.defineDefaultValue(SYNC_ENABLED, false);
        remoteConfig.defineDefaultValue(CONNECTION_FEEDBACK_ENABLED, AppInfo.isPBN());
        remoteConfig.defineDefaultValue(CONNECTION_FEEDBACK_DELAY_TO_LOADING_POPUP, 5);
        remoteConfig.defineDefaultValue(DAILY_REWARD_ENABLED, false);
        remoteConfig.defineDefaultValue(DAILY_REWARD_USE_LOCAL_TIME, false);

        remoteConfig.defineDefaultValue(NEW_LOCAL_NOTIFICATIONS, true);
        remoteConfig.defineDefaultValue(UNFINISHED_PAINTING_MINUTES_INTERVAL, 60);
        // Float bounds of 5.0 and 50.0, read by the unfinished-painting getters with `(float)`
        // casts. The interval is an Integer count of minutes.
        remoteConfig.defineDefaultValue(UNFINISHED_PAINTING_LOWER_BOUND, 5.0f);
        remoteConfig.defineDefaultValue(UNFINISHED_PAINTING_UPPER_BOUND, 50.0f);
        // Five day offsets as int[], returned as-is by `getNewImagesDays`.
        remoteConfig.defineDefaultValue(NEW_IMAGES_DAYS, new int[] {1, 3, 5, 7, 9});

        remoteConfig.defineDefaultValue(SONG_ENABLED, false);
        remoteConfig.defineDefaultValue(PAINT_SOUND_ENABLED, false);
        remoteConfig.defineDefaultValue(COLOR_COMPLETE_SOUND_ENABLED, false);
        remoteConfig.defineDefaultValue(FILTERS_ENABLED, true);
        remoteConfig.defineDefaultValue(PAINTING_MENU_LIBRARY, true);
        remoteConfig.defineDefaultValue(BUMP_WRONG_PIXEL, "onlyNumbers");
        // Double literals. The bump getters unbox to Double, then narrow to float, so 1.4 becomes
        // 1.4f and 0.4 becomes 0.4f.
        remoteConfig.defineDefaultValue(BUMP_MAX_SCALE, 1.4);
        remoteConfig.defineDefaultValue(BUMP_DURATION, 0.4);
        remoteConfig.defineDefaultValue(USE_SVG_ON_PBN, false);
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_ENABLED, AppInfo.isPBN());
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_WELCOME_SCREEN_ENABLED, true);
        // The introduction image id is chosen by app flavor. Both branches register the same key,
        // so exactly one default exists.
        if(AppInfo.isPBN()) {
            remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_ID, "lifestyle_vol01_02_prettyprincess");
        } else {
            remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_ID, "rainbow_heart");
        }
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_SHOW_GIFTS, false);
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_SHOW_AD_BANNER, false);
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_LOAD_PARTIAL_PROGRESS, true);
        remoteConfig.defineDefaultValue(INTRODUCTION_IMAGE_SHOW_INTERSTITIALS, false);
        remoteConfig.defineDefaultValue(SHOW_AD_REWARD_POPUP, false);
        remoteConfig.defineDefaultValue(SHOW_BOOSTER_REWARD_POPUP, false);
        remoteConfig.defineDefaultValue(AD_REWARD_MULTIPLY_OPPORTUNITIES, 1);
        remoteConfig.defineDefaultValue(AD_REWARD_MULTIPLY_COOLDOWN, 1);
        remoteConfig.defineDefaultValue(RIPPLE_WRONG_REGION, false);
        remoteConfig.defineDefaultValue(AUTO_SELECT_NEXT_COLOR, AppInfo.isPBN());

        // The API and content addresses depend on two switches: debug builds get one pair of hosts
        // and release builds another, and within each the content address also varies by flavor,
        // giving four combinations.
        if(AppInfo.debugging()) {
            remoteConfig.defineDefaultValue(API_URL_KEY, "https://private-colorbynumber-api.staging-acme.example");
            if (AppInfo.isPBN()) {
                remoteConfig.defineDefaultValue(REMOTE_CONTENT_URL, "https://s3.amazonaws.com/staging-acme/colorfy/v2/android/galleries/");
            } else {
                remoteConfig.defineDefaultValue(REMOTE_CONTENT_URL, "https://s3.amazonaws.com/staging-acme/colornumber/public/");
            }
        } else {
            remoteConfig.defineDefaultValue(API_URL_KEY, "https://private-colorbynumber-api.acme.example");
            if (AppInfo.isPBN()) {
                remoteConfig.defineDefaultValue(REMOTE_CONTENT_URL, "http://cdn.colorfy.acme.example/v2/android/galleries/");
            } else {
                remoteConfig.defineDefaultValue(REMOTE_CONTENT_URL, "http://cdn.colorbynumber.acme.example/public/");
            }
        }
        // -1f seconds becomes -1000 ms in `getPaintingProgressionIntervalMs`. The initial zoom is
        // a Float.
        remoteConfig.defineDefaultValue(PAINTING_PROGRESSION_INTERVAL, -1f);
        remoteConfig.defineDefaultValue(INITIAL_ZOOM, 1f);
        remoteConfig.defineDefaultValue(SURVEY_IMAGE_COUNT, 0);
        // Survey message and title come from AppInfo. The button texts, counts and link are
        // literal defaults, with zero counts and an empty link.
        remoteConfig.defineDefaultValue(SURVEY_MESSAGE, AppInfo.messageForSurvey());
        remoteConfig.defineDefaultValue(SURVEY_TITLE, AppInfo.titleForSurvey());
        remoteConfig.defineDefaultValue(SURVEY_NEGATIVE_TEXT, "Cancel");
        remoteConfig.defineDefaultValue(SURVEY_POSITIVE_TEXT, "Ok");
        remoteConfig.defineDefaultValue(SURVEY_MAX_DISPLAY_COUNT, 0);
        remoteConfig.defineDefaultValue(SURVEY_LINK, "");

        // Settings entries are string states rather than booleans. Callers compare the returned
        // text, so a remote value must use the same spellings as these defaults.
        remoteConfig.defineDefaultValue(SETTINGS_REMOVE_ADS_VALUE, "disabled");
        remoteConfig.defineDefaultValue(SETTINGS_GALLERY_SYNC_VALUE, "hidden");
        remoteConfig.defineDefaultValue(SETTINGS_RESET_ACCOUNT_VALUE, "hidden");
        remoteConfig.defineDefaultValue(SETTINGS_ACHIEVEMENTS_NOTIFICATION_VALUE, "enabled");
        remoteConfig.defineDefaultValue(SETTINGS_PAINT_WRONG_PIXEL_VALUE, "enabled");
        remoteConfig.defineDefaultValue(SETTINGS_VIBRATE_WHEN_COLORING, "enabled");
        remoteConfig.defineDefaultValue(SETTINGS_SOUND_EFFECT, "hidden");
        remoteConfig.defineDefaultValue(SETTINGS_BACKGROUND_MUSIC, "hidden");
        remoteConfig.defineDefaultValue(SETTINGS_PRIVACY_POLICY_ENABLED, true);
        remoteConfig.defineDefaultValue(SETTINGS_PRIVACY_POLICY_LINK, "https://www.acme.example/games/colorbynumber/legal/privacy");
        remoteConfig.defineDefaultValue(SETTINGS_TERMS_OF_USE_LINK, "https://www.acme.example/games/colorbynumber/legal/tos");
        remoteConfig.defineDefaultValue(SETTINGS_DELETE_ACCOUNT, false);

        // The default is off for the PBN flavor, and `communityEnabled` also returns false for PBN
        // no matter what the store holds.
        remoteConfig.defineDefaultValue(COMMUNITY_ENABLED, !AppInfo.isPBN());
        remoteConfig.defineDefaultValue(COMMUNITY_OPEN_FROM_SESSION_X, -1);
        remoteConfig.defineDefaultValue(SHOW_PUBLISHED_COMMUNITY, false);

        remoteConfig.defineDefaultValue(SCROLL_BOUND_COLOR, false);
        remoteConfig.defineDefaultValue(USE_INTERSTITIAL_AS_REWARD_FALLBACK, false);

        remoteConfig.defineDefaultValue(CANVAS_AVAILABLE, false);
        remoteConfig.defineDefaultValue(CANVAS_SHOW_REWARDED_VALUE_ENABLED, false);
        remoteConfig.defineDefaultValue(SHOW_SIZE_SELECTOR_AT, 1);
        // Thirty-two packed int values, stored as a primitive int[] because `canvasPalette` casts
        // to int[]. A boxed Integer[] here would fail that cast.
        int defaultPalette[] = new int[] {-2099467, -7672847, -14103329, -13010776, -13023368, -11578261, -4795076, -9328076, -13010108, -12822186, -8228716, -11124636, -13029045, -20810, -3317613, -7452788, -10602941, -12112580, -8820, -740325, -1138336, -754149, -4228776, -6268077, -819862, -1685458, -5686469, -3160392, -6253682, -8556431, -10857645, -13620178};
        remoteConfig.defineDefaultValue(CANVAS_PALETTE, defaultPalette);
        remoteConfig.defineDefaultValue(CANVAS_SELECT_FIRST_COLOR, true);
        remoteConfig.defineDefaultValue(CANVAS_UNLIMITED_BUCKETS, false);
        remoteConfig.defineDefaultValue(CANVAS_BUCKET_ENABLED, true);

        remoteConfig.defineDefaultValue(SHARE_SIMPLIFIED_ENABLED, true);
        remoteConfig.defineDefaultValue(SHARE_SIMPLIFIED_CONFETTI_ENABLED, false);
        remoteConfig.defineDefaultValue(SHARE_SIMPLIFIED_NAVIGATION_WITH_IMAGE, false);
        remoteConfig.defineDefaultValue(TIMELAPSE_PAGE_ENABLED, false);
        // An empty algorithm name means `rankingOnShareEnabled` returns false until a remote value
        // names one it accepts.
        remoteConfig.defineDefaultValue(RANKING_ON_SHARE, "");
        remoteConfig.defineDefaultValue(RANKING_USE_LOCAL_TIME, false);
        remoteConfig.defineDefaultValue(TIMELAPSE_ENABLED, !AppInfo.isPBN());
        remoteConfig.defineDefaultValue(TIMELAPSE_DURATION, 20);
        remoteConfig.defineDefaultValue(TIMELAPSE_EXPORT, false);

        remoteConfig.defineDefaultValue(IMPORT_FILTER_STEP, 0.2f);
        remoteConfig.defineDefaultValue(COLOR_IMPORT_PREVIEW, false);
        remoteConfig.defineDefaultValue(USE_NEW_IMPORT, false);
        // Boxed Integer[] arrays of three entries each, to match the Integer[] casts in
        // `getNewImportAreas` and `getNewImportColors`.
        remoteConfig.defineDefaultValue(NEW_IMPORT_AREAS, new Integer[]{1800, 4000, 10000});
        remoteConfig.defineDefaultValue(NEW_IMPORT_COLORS, new Integer[]{15, 30, 50});

        remoteConfig.defineDefaultValue(DEFAULT_CONSUMABLES_WITHOUT_ADS, false);

        // The default image JSON comes from AppInfo and is returned as a String by `getJSONToUse`.
        remoteConfig.defineDefaultValue(IMAGE_JSON, AppInfo.getDefaultJSON());

        remoteConfig.defineDefaultValue(REWARD_LOGIC_CHEAT, false);
        remoteConfig.defineDefaultValue(CAN_ERASE_RIGHT_PAINTED_PIXELS, true);

        remoteConfig.defineDefaultValue(REVERSE_LIBRARY_ORDER, false);

        remoteConfig.defineDefaultValue(SWIPE_DRAW_LINE, false);

        remoteConfig.defineDefaultValue(REWARD_LOGIC_CHEAT, false);
        remoteConfig.defineDefaultValue(REWARDED_POPUP_ENABLED, false);
        remoteConfig.defineDefaultValue(REWARDED_POPUP_INTERVAL, 60);
        remoteConfig.defineDefaultValue(REWARDED_ONENTER_CANVAS, false);
        remoteConfig.defineDefaultValue(REWARDED_ONEXIT_CANVAS, false);
        remoteConfig.defineDefaultValue(REWARDED_ONENTER_PAINTING, false);
        remoteConfig.defineDefaultValue(REWARDED_ONEXIT_PAINTING, false);
        remoteConfig.defineDefaultValue(REWARDED_ONEXIT_SHARE, false);
        remoteConfig.defineDefaultValue(REWARDED_ONCHANGE_TAB, false);
        remoteConfig.defineDefaultValue(REWARDED_ONFINISH_PAINTING, false);
        remoteConfig.defineDefaultValue(REWARDED_POPUP_PERCENTAGE, 100);
        remoteConfig.defineDefaultValue(REWARDED_POPUP_COUNTDOWN_TIME, 10);
        remoteConfig.defineDefaultValue(REWARDED_POPUP_COUNTDOWN_DISABLE_BUTTON, false);
        // Eleven quantities, 5 through 15, as int[] for `rewardedPopupRewardQuantity`.
        remoteConfig.defineDefaultValue(REWARDED_POPUP_REWARD_QUANTITY, new int[]{5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});

        remoteConfig.defineDefaultValue(IONN_COMMUNITY_FIRST_SCREEN, false);
        remoteConfig.defineDefaultValue(IONN_COMMUNITY_SEARCH, false);
        remoteConfig.defineDefaultValue(IONN_COMMUNITY_PROFILE, false);
        remoteConfig.defineDefaultValue(IONN_COMMUNITY_SHARE, false);
        remoteConfig.defineDefaultValue(IONN_COMMUNITY_FOLLOW, false);

        remoteConfig.defineDefaultValue(COMMUNITY_PROFILE_MINIMUM_USERNAME_SIZE, 3);
        remoteConfig.defineDefaultValue(COMMUNITY_PROFILE_MAXIMUM_USERNAME_SIZE, 16);
        remoteConfig.defineDefaultValue(TRENDING_TAGS, new String[] {"easy", "fortnite", "unicorn", "food", "dog", "cute", "heart", "love"});
        remoteConfig.defineDefaultValue(COMMUNITY_TAG_MINIMUM_SIZE, 3);
        remoteConfig.defineDefaultValue(COMMUNITY_TAG_MAXIMUM_SIZE, 20);
        remoteConfig.defineDefaultValue(COMMUNITY_MAX_TAG_COUNT, 3);
        remoteConfig.defineDefaultValue(COMMUNITY_MAX_TAG_HISTORY_COUNT, 5);
        remoteConfig.defineDefaultValue(SCROLL_ANGLE_FIX, false);
        // New-image timespan defaults to 10 for PBN and 1 otherwise. Both are Integer values for
        // the `(int)` cast.
        if(AppInfo.isPBN()) {
            remoteConfig.defineDefaultValue(IMAGE_DAY_TIMESPAN_IN_NEW, 10);
        } else {
            remoteConfig.defineDefaultValue(IMAGE_DAY_TIMESPAN_IN_NEW, 1);
        }

        remoteConfig.defineDefaultValue(FEED_SORT_ALGORITHM, "reddit_repaint_46722");
        remoteConfig.defineDefaultValue(SEND_IMAGE_EVENT_ENABLED, false);

        remoteConfig.defineDefaultValue(ONBOARDING_WRONGPIXELS_ENABLED, false);
        remoteConfig.defineDefaultValue(ONBOARDING_NOPIXELS_ENABLED, false);
        remoteConfig.defineDefaultValue(ONBOARDING_WRONGPIXELS_QUANTITY, 10);
        remoteConfig.defineDefaultValue(ONBOARDING_NOPIXELS_QUANTITY, 10);
        remoteConfig.defineDefaultValue(ONBOARDING_FINISHED_MINIMUM, 1);

        // A long literal, since `minimumRamForAds` casts to long. A plain -1 would be boxed as
        // Integer and fail that cast.
        remoteConfig.defineDefaultValue(MINIMUM_RAM_FOR_ADS, -1L);

        remoteConfig.defineDefaultValue(ALWAYS_SYNC_TEXTURE, true);

        remoteConfig.defineDefaultValue(EMBRACE_BREADCRUMB_ENABLED, true);

        remoteConfig.defineDefaultValue(WEBVIEW_WARMUP_ENABLED, true);

        remoteConfig.defineDefaultValue(AUTO_FINISH_IMPORT_ENABLED, false);
        remoteConfig.defineDefaultValue(AUTO_FINISH_TRIGGER_DAILY_LIMIT, 2);
        remoteConfig.defineDefaultValue(AUTO_FINISH_TRIGGER_FIRST_IMPORT, false);
        remoteConfig.defineDefaultValue(AUTO_FINISH_LIFETIME_LIMIT, -1);
        remoteConfig.defineDefaultValue(AUTO_FINISH_TRIGGER_ON_ENTER_ENABLED, true);
        remoteConfig.defineDefaultValue(AUTO_FINISH_TRIGGER_ON_EXIT_ENABLED, true);

        remoteConfig.defineDefaultValue(LIBRARY_IMAGES_BLOCKED_TAGS, new String[] {"hidden", "giant"});

        remoteConfig.defineDefaultValue(USE_CACHE_INFO_JSON, true);
        remoteConfig.defineDefaultValue(CACHE_INFO_JSON_VERSION, 0);
        remoteConfig.defineDefaultValue(USE_LOCAL_TIME, false);

        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_ENABLED, false);
        // Both sync timeouts default to -1f seconds, which the Ms getters turn into -1000 ms. The
        // interval between syncs is a whole number of seconds.
        remoteConfig.defineDefaultValue(SYNC_LOGIN_TIMEOUT_SECONDS, -1f);
        remoteConfig.defineDefaultValue(SYNC_OVERWRITE_TIMEOUT_SECONDS, -1f);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_SECONDS_BETWEEN_SYNCS, 5);

        remoteConfig.defineDefaultValue(GLITTER_ENABLED, false);
        remoteConfig.defineDefaultValue(TOGGLE_GLITTER_INITIAL_STATE, false);

        remoteConfig.defineDefaultValue(CONNECTIVITY_BANNER_ENABLED, true);
        remoteConfig.defineDefaultValue(SYNC_GOOGLE_LOGIN_DISABLED, false);
        remoteConfig.defineDefaultValue(SYNC_FACEBOOK_LOGIN_DISABLED, false);

        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_NUMBER_OF_TIMES_TO_SHOW, 4);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_INTERVAL_TO_SHOW, 1);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_NUMBER_OF_TIMES_TO_SHOW, 4);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_INTERVAL_TO_SHOW, 2);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_NUMBER_OF_TIMES_TO_SHOW, 4);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_INTERVAL_TO_SHOW, 2);
        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_MINIMUM_SESSION, 0);

        remoteConfig.defineDefaultValue(CROSS_PROMO_IMAGE_ID, "");
        remoteConfig.defineDefaultValue(CROSS_PROMO_CLOSE_BUTTON_TIMER, 0);
        remoteConfig.defineDefaultValue(CROSS_PROMO_MAX_SHOW_COUNTER, 0);
        remoteConfig.defineDefaultValue(CROSS_PROMO_URL, "");
        remoteConfig.defineDefaultValue(CROSS_PROMO_REWARD_URL, "");
        remoteConfig.defineDefaultValue(CROSS_PROMO_OUT_OF_TOOLS_ENABLED, false);

        remoteConfig.defineDefaultValue(DSA_BAN_TEXT, "");

        remoteConfig.defineDefaultValue(OLD_IMAGES_MIGRATION_RATE_ENABLED, true);
        remoteConfig.defineDefaultValue(ACHIEVEMENTS_CHEAT_ADD_MILESTONE_ENABLED, false);

        remoteConfig.defineDefaultValue(ACCOUNT_SYNC_LAST_DELAY_TO_WAIT_BANNER, 16);

        remoteConfig.defineDefaultValue(PRIVACY_POLICY_URL, "https://parent-company.example/policy-center/privacy-policy/");
        remoteConfig.defineDefaultValue(EULA_URL, "https://parent-company.example/policy-center/terms-of-use/");
        remoteConfig.defineDefaultValue(CBN_HELP_URL, "https://cbn-help.example/hc/en-gb/requests/new?");
        remoteConfig.defineDefaultValue(PBN_HELP_URL,  "https://pbn-help.example/hc/en-gb/requests/new?");
        remoteConfig.defineDefaultValue(DSA_APPEAL_URL, "https://trust-safety.example/hc/en-gb/articles/22090207795473-Appealing-Access-or-Content-removal");

        remoteConfig.defineDefaultValue(NATIVE_ADS_DISCOVER_ENABLED, false);
        remoteConfig.defineDefaultValue(NATIVE_ADS_DISCOVER_FREQUENCY, 20);
        remoteConfig.defineDefaultValue(NATIVE_ADS_DISCOVER_FIRST_INDEX, 10);
        remoteConfig.defineDefaultValue(NATIVE_ADS_MAX_IMPRESSIONS_COUNT, 1);
        remoteConfig.defineDefaultValue(NATIVE_ADS_LAYOUT_VERSION, 1);
        remoteConfig.defineDefaultValue(AD_LOADING_PANEL_SECONDS, 2.5f);

        remoteConfig.defineDefaultValue(CONSUMABLES_SIDEBAR_ENABLED, false);

        // Empty String[] defaults, so the sidebar and influencer getters return an empty array,
        // not null, when nothing is configured.
        remoteConfig.defineDefaultValue(CONSUMABLES_SIDEBAR_RIGHT_LIST, new String[] {});
        remoteConfig.defineDefaultValue(CONSUMABLES_SIDEBAR_LEFT_LIST, new String[] {});

        remoteConfig.defineDefaultValue(INFLUENCER_IMAGES, new String[] {});

        remoteConfig.defineDefaultValue(DSA_ENABLED, false);
        // Last registration. After this the constructor returns, and `init` publishes the
        // instance.
        remoteConfig.defineDefaultValue(PS_ON_PAINTING_SCREEN, false);
    }

    /**
     * Null is ignored. ArrayList keeps duplicates, so a listener added twice is called twice per
     * event.
     */
    public void addUpdateListener(UpdateListener listener) {
        if (listener == null) return;

        synchronized (updateListeners) {
            updateListeners.add(listener);
        }
    }

    /**
     * Null is ignored. `ArrayList.remove` drops only the first matching entry, so a listener added
     * twice needs two removals.
     */
    public void removeUpdateListener(UpdateListener listener) {
        if (listener == null) return;

        synchronized (updateListeners) {
            updateListeners.remove(listener);
        }
    }

    /**
     * Turns the two-character sequence backslash-n in the stored text into a real line break.
     * Remote text `Line1\nLine2` is shown on two lines. The link and button getters below apply
     * the same replacement.
     */
    public String getRatingPopupMessage() {
        return readConfig(CONFIG_RATE_POPUP_MSG).replace("\\n","\n");
    }

    public String getRatingPopupTitle() {
        return readConfig(CONFIG_RATE_POPUP_TITLE).replace("\\n","\n");
    }

    public String getRatingPositiveButtonText() {
        return readConfig(CONFIG_RATE_POPUP_POSITIVE_BUTTON_TEXT).replace("\\n","\n");
    }

    public String getRatingNegativeButtonText() {
        return readConfig(CONFIG_RATE_POPUP_NEGATIVE_BUTTON_TEXT).replace("\\n","\n");
    }

    public String getRatingLink() {
        return readConfig(CONFIG_RATE_LINK).replace("\\n","\n");
    }

    public String getAmazonRatingLink() {
        return readConfig(CONFIG_RATE_AMAZON_LINK).replace("\\n","\n");
    }

    public String getRatingAlternateLink() {
        return readConfig(CONFIG_RATE_ALTERNATE_LINK).replace("\\n","\n");
    }

    /**
     * Shared by the rating-text getters. A non-String value throws ClassCastException. A null
     * passes the cast, but the caller's `replace` then throws NullPointerException.
     */
    private String readConfig(String configKey) {
        return (String) remoteConfig.getData(configKey);
    }

    /**
     * Forwards the host's start to the store. The failure retry in the constructor calls the
     * store's `onStart` directly, not this method.
     */
    public void onStart(){
        remoteConfig.onStart();
    }

    /**
     * Forwards the host's stop to the store. It does not cancel a retry pending in
     * `runOnceWhenConnected`.
     */
    public void onStop(){
        remoteConfig.onStop();
    }

    /**
     * All fifteen ads A/B test getters read Integer-typed or Boolean-typed keys through the shared
     * unboxing helpers. Their defaults are zero and false.
     */
    public int getAdsAbTestVersion() {
        return readIntConfig(CONFIG_ADS_ABTEST_VERSION);
    }

    public boolean getAdsAbTestReset() {
        return readBoolConfig(CONFIG_ADS_ABTEST_RESET);
    }

    public int getAdsAbTestPercent1() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_1);
    }

    public int getAdsAbTestPercent2() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_2);
    }

    public int getAdsAbTestPercent3() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_3);
    }

    public int getAdsAbTestPercent4() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_4);
    }

    public int getAdsAbTestPercent5() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_5);
    }

    public int getAdsAbTestPercent6() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_6);
    }

    public int getAdsAbTestPercent7() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_7);
    }

    public int getAdsAbTestPercent8() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_8);
    }

    public int getAdsAbTestPercent9() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_9);
    }

    public int getAdsAbTestPercent10() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_10);
    }

    public int getAdsAbTestPercent11() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_11);
    }

    public int getAdsAbTestPercent12() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_12);
    }

    public int getAdsAbTestPercent13() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_13);
    }

    public int getAdsAbTestPercent14() {
        return readIntConfig(CONFIG_ADS_ABTEST_PERCENT_14);
    }

    /**
     * The three basic-position getters return plain session counts. Their defaults are 1, 30 and
     * 3.
     */
    public int getBasicPositionBeforeSessionCount() {
        return readIntConfig(CONFIG_BASIC_POSITION_BEFORE);
    }

    public int getBasicPositionAfterSessionCount() {
        return readIntConfig(CONFIG_BASIC_POSITION_AFTER);
    }

    public int getBasicSessionCount() {
        return readIntConfig(CONFIG_BASIC_SESSIONS);
    }

    /**
     * Unlike the rating texts, layout names are returned without the backslash-n replacement.
     */
    public String getIPLayout() {
        return (String) remoteConfig.getData(CONFIG_IP_LAYOUT);
    }

    public String getPSLayout() {
        return (String) remoteConfig.getData(CONFIG_PS_LAYOUT);
    }

    //BUCKET UPDATE

    public boolean getBucketPaintEnabled() { return readBoolConfig(BUCKET_PAINTING_ENABLED); }

    public int getInitialNumberOfBuckets() { return readIntConfig(BUCKET_INITIAL_NUMBER); }

    public boolean getBucketRelativeSpeedEnabled() { return readBoolConfig(BUCKET_RELATIVE_SPEED_ENABLED); }

    public boolean getBucketUseHardChecker() { return readBoolConfig(BUCKET_USE_HARD_CHECKER); }

    /**
     * Same unboxing as `readIntConfig`, written inline.
     */
    public int getBucketRewardCount() {
        return (int) remoteConfig.getData(BUCKET_REWARD_COUNT);
    }

    public boolean getBucketDiagonalEnabled() {
        return readBoolConfig(BUCKET_DIAGONAL_ENABLED);
    }
    //BUCKETS END

    public boolean getImportFromCameraRollEnabled() { return readBoolConfig(IMPORT_FROM_CAMERA_ROLL); }

    /**
     * Returns the array the store holds. The default is AppInfo's tag order.
     */
    public String[] getListedTags() {
        return (String[]) remoteConfig.getData(CONFING_LISTED_TAGS);
    }

    /**
     * The cast requires the stored value to be a `TagOrderBySessionConfig`, as the default
     * registered in the constructor is.
     */
    public TagOrderBySessionConfig getTagOrderBySession() {
        return (TagOrderBySessionConfig) remoteConfig.getData(CONFING_TAG_ORDER_BY_SESSION);
    }

    /**
     * The vibration getters unbox directly. Each duration and amplitude key must hold an Integer,
     * and each enabled key a Boolean.
     */
    public boolean isVibrateOnColorFinishedEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_VIBRATE_ON_COLOR_FINISH_ENABLED);
    }

    public boolean isVibrateOnPaintingEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_VIBRATE_ON_PAINTING_ENABLED);
    }

    public int getVibrateOnPaintingDuration() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_PAINTING_DURATION);
    }

    public int getVibrateOnPaintingAmplitude() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_PAINTING_AMPLITUDE);
    }

    public int getVibrateOnSwipeDuration() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_SWIPE_DURATION);
    }

    public int getVibrateOnSwipeAmplitude() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_SWIPE_AMPLITUDE);
    }

    public int getVibrateOnColorFinishDuration() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_COLOR_FINISH_DURATION);
    }

    public int getVibrateOnColorFinishAmplitude() {
        return (int) remoteConfig.getData(CONFIG_VIBRATE_ON_COLOR_FINISH_AMPLITUDE);
    }

    /**
     * The cast from Object to int unboxes an Integer. A null value throws NullPointerException,
     * and a Long or Float throws ClassCastException. That is why long- and float-typed keys use
     * their own casts elsewhere.
     */
    private int readIntConfig(String configKey) {
        return (int) remoteConfig.getData(configKey);
    }

    /**
     * Unboxes a Boolean with the same failure modes: null gives NullPointerException, and any
     * other type gives ClassCastException.
     */
    private boolean readBoolConfig(String configKey) {
        return (boolean) remoteConfig.getData(configKey);
    }

    /**
     * Four localized strings by default, read from resources at construction.
     */
    public String[] getComebackNotifications() {
        return (String[]) remoteConfig.getData(CONFING_COMEBACK_NOTIFICATIONS);
    }
    public int[] getComebackDays() {
        return (int[]) remoteConfig.getData(CONFING_COMEBACK_DAYS);
    }

    public boolean isOnline() {
        return readBoolConfig(IS_ONLINE);
    }

    public boolean isSubscriptionDisabled() {
        return readBoolConfig(SUBSCRIPTION_DISABLED);
    }

    /**
     * Reads the same entry as `get_superAds_enablelockedImagesList`, since both constants hold one
     * key string.
     */
    public boolean isLockedImagesEnabled() {
        return (boolean) remoteConfig.getData(LOCKED_IMAGES_ENABLED);
    }

    /**
     * Reads the same entry as `get_superAds_lockedImagesList`. The default is an empty array.
     */
    public String[] getLockedImages() {
        return (String[]) remoteConfig.getData(LOCKED_IMAGES);
    }

    public int getFirstSessionImageLimit() {
        return (int) remoteConfig.getData(FIRST_SESSION_IMAGE_LIMIT);
    }
    public boolean getAdsOnEnterImage() { return (boolean) remoteConfig.getData(ADS_ON_ENTER_IMAGE);}

    public boolean getAdsOnEnterCanvas() { return (boolean) remoteConfig.getData(ADS_ON_ENTER_CANVAS);}

    /**
     * Float seconds times 1000f, then narrowed to int. 60.0f gives 60000, a fraction such as
     * 0.0015f truncates to 1, and values past the int range clamp to `Integer.MAX_VALUE` under
     * Java's narrowing rules.
     */
    public int getAdsOnResumePauseIntervalMs() { return (int) ((float) remoteConfig.getData(ADS_ON_RESUME_PAUSE_INTERVAL_SEC) * 1000f);}

    public int getAdsOnResumeInterstitialIntervalMs() { return (int) ((float) remoteConfig.getData(ADS_ON_RESUME_INTERSTITIAL_INTERVAL_SEC) * 1000f);}

    public boolean getAdsOnExitPainting() { return (boolean) remoteConfig.getData(ADS_ON_EXIT_PAINTING);}

    public boolean getAdsOnExitSharing() { return (boolean) remoteConfig.getData(ADS_ON_EXIT_SHARING);}

    public boolean getAdsOnExitCanvas() { return (boolean) remoteConfig.getData(ADS_ON_EXIT_CANVAS);}

    /**
     * Returns the stored verifier address as is. The default is the literal registered in the
     * constructor.
     */
    public String getSubscriptionVerifierURL() { return (String) remoteConfig.getData(SUBSCRIPTION_VERIFIER); }

    public boolean isGracePeriodEnabled() {
        return (boolean) remoteConfig.getData(GRACE_PERIOD_ENABLED);
    }

    public boolean isAccountHoldEnabled() {
        return (boolean) remoteConfig.getData(ACCOUNT_HOLD_ENABLED);
    }

    /**
     * Defaults to the empty string, so callers see "" rather than null until a remote value is
     * set.
     */
    public String getCredentialsForSubscriptionVerifier() { return (String) remoteConfig.getData(SUBSCRIPTION_VERIFIER_CREDENTIALS); }

    public boolean isBannerMainMenuEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_BANNER_MAIN_MENU_ENABLED);
    }

    public boolean isBannerPaintingEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_BANNER_PAINTING_ENABLED);
    }

    public boolean isBannerPaintingSafeAreaEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_BANNER_SAFE_AREA_ENABLED);
    }

    public boolean isBannerCanvasEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_BANNER_CANVAS_ENABLED);
    }

    public boolean isLibraryBannerEnabled() { return (boolean) remoteConfig.getData(LIBRARY_BANNER_ENABLED); }

    /**
     * The default 0f seconds gives 0 ms. A fractional value such as 1.5f gives 1500.
     */
    public int getLibraryBannerScrollIntervalMs() { return (int)((float) remoteConfig.getData(LIBRARY_BANNER_SCROLL_INTERVAL_SEC) * 1000.0f); }

    public String[] getLibraryBannerArray() { return (String[]) remoteConfig.getData(LIBRARY_BANNER_ARRAY); }

    /**
     * Returned as float without conversion. The default is 200.0f.
     */
    public float getLibraryBannerAutoScrollSpeed() { return (float) remoteConfig.getData(LIBRARY_BANNER_AUTO_SCROLL_SPEED); }

    public String getLibraryBannerOfferTitleKey() { return (String) remoteConfig.getData(LIBRARY_BANNER_OFFER_TITLE); }

    public String getLibraryBannerOfferTextKey() { return (String) remoteConfig.getData(LIBRARY_BANNER_OFFER_TEXT); }

    public String getLibraryBannerOfferButtonKey() { return (String) remoteConfig.getData(LIBRARY_BANNER_OFFER_BUTTON); }

    public String getLibraryBannerOfferImageKey() { return (String) remoteConfig.getData(LIBRARY_BANNER_OFFER_IMAGE); }

    /**
     * Parses the stored text with pattern `yyyy-MM-dd HH:mm:ss` in the device's default time zone.
     * A new formatter per call means no formatter instance is shared between threads.
     */
    public Date getHolidayBeginDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = (String) remoteConfig.getData(HOLIDAY_OFFER_BEGIN_DATE);
        try {
            // `DateFormat.parse` reads from the start of the string and ignores trailing text.
            // Because the formatter is lenient by default, out-of-range fields roll over into the
            // next unit instead of failing.
            return df.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the empty default or a null value, gives null after the stack
            // trace is printed, so callers must check for null.
            return null;
        }
    }

    /**
     * Same parsing rules and null result on failure as `getHolidayBeginDate`, applied to the
     * end-date key.
     */
    public Date getHolidayEndDate(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = (String) remoteConfig.getData(HOLIDAY_OFFER_END_DATE);
        try {
            return df.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The default is 2. The value is returned unconverted.
     */
    public int getHolidayNotificationFrequency(){ return (int) remoteConfig.getData(HOLIDAY_PUSH_FREQUENCY); }

    public boolean isPixelFinderEnabled() {
        return (boolean) remoteConfig.getData(PIXEL_FINDER_ENABLED);
    }

    /**
     * The pixel-finder start and reward counts default to 3 and 1.
     */
    public int getPixelFinderStartCount() {
        return (int) remoteConfig.getData(PIXEL_FINDER_START_COUNT);
    }
    public int getPixelFinderRewardCount() {
        return (int) remoteConfig.getData(PIXEL_FINDER_REWARD_COUNT);
    }

    public boolean isColorProgressEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_PAINTING_COLOR_PROGRESS_ENABLED);
    }

    public boolean isShareWithRecommendationEnabled() {
        return (boolean) remoteConfig.getData(FINAL_SCREEN_RECOMMENDATION_ENABLED);
    }

    /**
     * Whole seconds, default 0. Unlike the `Sec` keys, no millisecond conversion is done here.
     */
    public int getNextPaintingCountdownSeconds() {
        return (int) remoteConfig.getData(NEXT_PAINTING_COUNTDOWN_SECONDS);
    }

    public boolean shouldShowImagesInRecommendation() {
        return (boolean) remoteConfig.getData(SHOW_IMAGES_IN_RECOMMENDATION);
    }

    public boolean shouldShowNoColorSelectedHint() {
        return (boolean) remoteConfig.getData(NO_COLOR_SELECTED_HINT_ENABLED);
    }

    /**
     * The maximum display count defaults to 1. The reset version defaults to 0, and a caller can
     * compare it with a stored version to restart the count.
     */
    public int getRatingPopupMaxDisplayTimes() {
        return (int) remoteConfig.getData(RATING_POPUP_MAX_DISPLAY_TIMES);
    }

    public int getRatingPopupTimesVersion() {
        return (int) remoteConfig.getData(RATING_POPUP_RESET_DISPLAY_TIMES);
    }

    public String getRatingPopupStyle() {
        return (String) remoteConfig.getData(RATING_POPUP_STYLE);
    }

    /**
     * The three review flags default to disabled, fallback enabled and no burn on fail.
     */
    public boolean inAppReviewEnabled() {
        return (boolean) remoteConfig.getData(IN_APP_REVIEW_ENABLED);
    }

    public boolean fallbackInAppReview() {
        return (boolean) remoteConfig.getData(IN_APP_REVIEW_FALLBACK_ENABLED);
    }

    public boolean burnReviewOnFail() {
        return (boolean) remoteConfig.getData(IN_APP_REVIEW_BURN_ON_FAIL);
    }

    /**
     * Reads the region-finder key, which defaults to true.
     */
    public boolean get_regionFinder_enabled(){
        return (boolean) remoteConfig.getData(CONFIG_REGIONFINDER_ENABLED);
    }

    public int getColorDoneCheckStyle(){
        return (int) remoteConfig.getData(CONFIG_COLOR_DONE_CHECK_STYLE);
    }

    /**
     * Unboxes the Long default, then multiplies in long arithmetic. 7 gives 7000 ms, and no int
     * overflow can occur for large second counts below the long range.
     */
    public long getFinderBoosterDisplayDurationMs() { return ((long) remoteConfig.getData(CONFIG_FINDER_BOOSTER_DISPLAY_DURATION)) * 1000l; }

    public long getFinderBoosterDisplayDelayMs() { return ((long) remoteConfig.getData(CONFIG_FINDER_BOOSTER_DISPLAY_DELAY)) * 1000l; }

    public int getFinderBoosterReward(){
        return (int) remoteConfig.getData(CONFIG_FINDER_BOOSTER_REWARD);
    }

    public boolean getFinderBoosterAnimated(){
        return (boolean) remoteConfig.getData(CONFIG_FINDER_BOOSTER_ANIMATED);
    }

    /**
     * Returns whole seconds. The default is 0.
     */
    public int get_minTimeInSecondsBetweenInterstitials() { return (int) remoteConfig.getData(SUPERADS_MIN_TIME_BETWEEN_INTERSTITIALS); }

    /**
     * Same entry as `getLockedImages`, because the constants hold one key string.
     */
    public String[] get_superAds_lockedImagesList() { return (String[]) remoteConfig.getData(CONFIG_SUPERADS_LOCKEDLIST); }

    public boolean get_superAds_enablelockedImagesList() { return (boolean) remoteConfig.getData(CONFIG_SUPERADS_ENABLELOCKEDLIST); }

    /**
     * The default comes from `AppInfo.getWrongRegionFeedbackDefault()` at construction.
     */
    public boolean feedbackWrongRegionEnabled() {
        return (boolean) remoteConfig.getData(SHOULD_FEEDBACK_WRONG_REGION);
    }

    public boolean isAutomaticZoomEnabled() {
        return (boolean) remoteConfig.getData(AUTOMATIC_ZOOM_ENABLED);
    }

    public boolean isExtendedScrollEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_EXTENDED_SCROLL_ENABLED);
    }

    public boolean isRoubadinhaEnabled() {
        return (boolean) remoteConfig.getData(CONFIG_ROUBADINHA_ENABLED);
    }

    /**
     * Size and step defaults come from AppInfo. Both are read as int.
     */
    public int getRoubadinhaSize() {
        return (int) remoteConfig.getData(CONFIG_ROUBADINHA_SIZE);
    }

    public int getRoubadinhaStep() {
        return (int) remoteConfig.getData(CONFIG_ROUBADINHA_STEP);
    }

    public boolean useNewRoubadinha() {
        return (boolean) remoteConfig.getData(USE_NEW_ROUBADINHA);
    }

    public boolean isImportEnabled() {
        return (boolean) remoteConfig.getData(IMPORT_ENABLED);
    }

    /**
     * The default is -1.
     */
    public int maxFreeImport() {
        return (int) remoteConfig.getData(MAX_FREE_IMPORT);
    }

    public boolean freeImportUseLocalTime() {
        return (boolean) remoteConfig.getData(FREE_IMPORT_USE_LOCAL_TIME);
    }

    /**
     * Returned as text, default "0.0". Any version ordering is up to the caller.
     */
    public String getMinimumVersion() {
        return (String) remoteConfig.getData(FORCED_UPDATE_VERSION);
    }

    public boolean shouldBlockInitByVersion() {
        return (boolean) remoteConfig.getData(FORCED_UPDATE_BLOCK_INIT);
    }

    /**
     * Long seconds times 1000 in long arithmetic. The default 0 gives 0 ms.
     */
    public long getInterstitialsFinishMinIntervalMs() { return ((long) remoteConfig.getData(CONFIG_INTERSTITIAL_FINISH_INTERVAL)) * 1000; }

    /**
     * The default comes from `AppInfo.getSwipeDelayMs()` and must be an Integer for this cast.
     */
    public int getSwipeDelay () {
        return (int) remoteConfig.getData(SWIPE_DELAY_TS);
    }

    /**
     * Float seconds to long milliseconds. The default -1f gives -1000, and 0.25f gives 250.
     */
    public long getSwipeTutorialDelayMs() { return (long) ((float) remoteConfig.getData(SWIPE_TUTORIAL_POPUP_DELAY_SEC) * 1000f); }

    public int getSwipeTutorialMaxDisplayTimes() {
        return (int) remoteConfig.getData(SWIPE_TUTORIAL_MAX_DISPLAY_TIMES);
    }

    public boolean isColorPopEnabled() { return (boolean) remoteConfig.getData(COLOR_POP_ENABLED); }

    public boolean isPaintingScrollInertiaEnabled() { return (boolean) remoteConfig.getData(PAINTING_SCROLL_INERTIA_ENABLED); }

    public boolean isPixelOutlineEnabled() { return (boolean) remoteConfig.getData(PAINTABLE_PIXEL_OUTLINE_ENABLED); }

    public boolean isBoldSelectedEnabled() { return (boolean) remoteConfig.getData(BOLD_SELECTED_NUMBER_ENABLED); }

    /**
     * The news and daily-images flags differ in default: news is off, and daily images are on only
     * for PBN.
     */
    public boolean areNewsEnabled() { return (boolean) remoteConfig.getData(NEWS_ENABLED); }
    public boolean dailyImagesEnabled() { return (boolean) remoteConfig.getData(DAILY_IMAGES_ENABLED); }

    public String newsURL() { return (String) remoteConfig.getData(NEWS_URL); }
    public String facebookURL() { return (String) remoteConfig.getData(FACEBOOK_URL); }

    /**
     * Both limits come from AppInfo at construction and must be stored as Float.
     */
    public float maxScaleZoom() { return (float) remoteConfig.getData(MAX_ZOOM); }
    public float minScaleZoom() { return (float) remoteConfig.getData(MIN_ZOOM); }
    public boolean isProportionalMaxZoomEnabled() { return (boolean) remoteConfig.getData(PROPORTIONAL_MAX_ZOOM); }
    public float maxNumberSize() { return (float) remoteConfig.getData(MAX_NUMBER_SIZE); }

    public boolean isPaintingProgressEnabled() { return (boolean) remoteConfig.getData(PAINTING_PROGRESS_ENABLED); }

    /**
     * Tiers 1 to 3 map to their own keys. Any other tier, such as 0 or 4, returns a new empty
     * array, so callers can loop over the result without a null check.
     */
    public Float[] getPaintingProgressMilestones(int tier) {

        if (tier == 1) {
            return (Float[]) remoteConfig.getData(PAINTING_PROGRESS_TIER1_MILESTONES);

        } else if (tier == 2) {
            return (Float[]) remoteConfig.getData(PAINTING_PROGRESS_TIER2_MILESTONES);

        } else if (tier == 3) {
            return (Float[]) remoteConfig.getData(PAINTING_PROGRESS_TIER3_MILESTONES);

        } else {
            // if invalid tier is provided, empty milestones
            return new Float[] {};
        }
    }

    /**
     * The cast needs a boxed Integer[]. A primitive int[] from the store would throw
     * ClassCastException.
     */
    public Integer[] getPaintingProgressRegions() {
        return (Integer[]) remoteConfig.getData(PAINTING_PROGRESS_TIER_REGIONS);
    }

    public int getPaintingProgressReward() { return (int) remoteConfig.getData(PAINTING_PROGRESS_REWARD); }

    public boolean useInterstitialInPaintingProgress() { return (boolean)remoteConfig.getData(PAINTING_PROGRESS_USE_INTERSTITIAL); }

    /**
     * Float seconds to int milliseconds. The default 0f gives 0.
     */
    public int getPaintingProgressPopupCloseButtonDelayMs() { return (int)((float)remoteConfig.getData(PAINTING_PROGRESS_POPUP_CLOSE_BUTTON_DELAY) * 1000f); }

    public boolean eraserEnabled() {
        return (boolean)remoteConfig.getData(ERASER_ENABLED);
    }

    /**
     * Defaults to false.
     */
    public boolean cheatsEnabled() { return (boolean)remoteConfig.getData(CHEATS_ENABLED); }

    public boolean shouldRemoveOutgrid() {
        return (boolean)remoteConfig.getData(REMOVE_OUTGRID_ENABLED);
    }

    public boolean shouldRemoveUnselectedNumbers() { return (boolean)remoteConfig.getData(REMOVE_UNSELECTED_NUMBERS_ENABLED); }

    public boolean shouldUseSwipeAimColored() {
        return (boolean)remoteConfig.getData(USE_SWIPE_AIM_COLORED);
    }

    /**
     * An int location code, default 0. Its meaning is decided by the caller.
     */
    public int finderLocation() { return (int)remoteConfig.getData(FINDER_LOCATION); }

    public boolean hideBallTexture() { return (boolean)remoteConfig.getData(HIDE_BALL_TEXTURE); }

    /**
     * These three getters use string literals equal to the constants' values, matching the
     * literals used when the defaults were registered.
     */
    public boolean isSubscriptionPopupEnabledInFreeImages() { return (boolean)remoteConfig.getData("enableSubscriptionPopupInFreeImages"); }
    public int getFreeImageSubscriptionPopupStart() { return (int)remoteConfig.getData("ithFreeImageToShowPS"); }
    public int getFreeImageSubscriptionPopupAppearsLimit() { return (int)remoteConfig.getData("limitTimesFreeImagesToShowPS"); }

    /**
     * Same literal-key pattern as above. The default is false.
     */
    public boolean shouldBlockOfflineApp() { return (boolean)remoteConfig.getData("blockOfflineEnabled"); }

    /**
     * Sync and connection-feedback flags. The connection-feedback default is on only for PBN, and
     * the popup delay defaults to 5.
     */
    public boolean isSyncEnabled() { return (boolean)remoteConfig.getData(SYNC_ENABLED); }
    public boolean connectionFeedbackEnabled() { return (boolean)remoteConfig.getData(CONNECTION_FEEDBACK_ENABLED); }
    public int connectionFeedbackPopupDelay() { return (int)remoteConfig.getData(CONNECTION_FEEDBACK_DELAY_TO_LOADING_POPUP); }

    public boolean getDailyRewardEnabled() { return (boolean)remoteConfig.getData(DAILY_REWARD_ENABLED); }
    public boolean dailyRewardUseLocalTime() { return (boolean) remoteConfig.getData(DAILY_REWARD_USE_LOCAL_TIME); }

    public boolean newLocalNotificationsEnabled() { return (boolean)remoteConfig.getData(NEW_LOCAL_NOTIFICATIONS); }
    public int getUnfinishedPaintingMinutesInterval() { return (int)remoteConfig.getData(UNFINISHED_PAINTING_MINUTES_INTERVAL); }
    /**
     * Both bounds are floats, default 5.0 and 50.0. The interval is an int count of minutes,
     * default 60.
     */
    public float getUnfinishedPaintingLowerBound() { return (float)remoteConfig.getData(UNFINISHED_PAINTING_LOWER_BOUND); }
    public float getUnfinishedPaintingUpperBound() { return (float)remoteConfig.getData(UNFINISHED_PAINTING_UPPER_BOUND); }
    public int[] getNewImagesDays() { return (int[])remoteConfig.getData(NEW_IMAGES_DAYS); }

    public boolean songEnabled() { return (boolean)remoteConfig.getData(SONG_ENABLED); }
    public boolean paintSoundEnabled() { return (boolean)remoteConfig.getData(PAINT_SOUND_ENABLED); }
    public boolean colorCompleteSoundEnabled() { return (boolean)remoteConfig.getData(COLOR_COMPLETE_SOUND_ENABLED); }

    public boolean filtersEnabled() { return (boolean)remoteConfig.getData(FILTERS_ENABLED); }
    public boolean paintingMenuOnLibrary() { return (boolean)remoteConfig.getData(PAINTING_MENU_LIBRARY); }

    public String bumpWrongPixelPaint() { return (String) remoteConfig.getData(BUMP_WRONG_PIXEL);}
    /**
     * The stored value is a Double, from the double literal default, narrowed to float. A Float
     * stored under this key would throw ClassCastException.
     */
    public float bumpWrongPixelMaxScale() { return ((Double) remoteConfig.getData(BUMP_MAX_SCALE)).floatValue(); }
    public float bumpWrongPixelDuration() { return ((Double) remoteConfig.getData(BUMP_DURATION)).floatValue(); }

    public boolean isSvgEnabled() { return (boolean)remoteConfig.getData(USE_SVG_ON_PBN); }

    public boolean isIntroductionImageEnabled() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_ENABLED); }

    public boolean shouldPresentWelcomeScreenToIntroductionImage() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_WELCOME_SCREEN_ENABLED); }

    /**
     * The default is picked by flavor in the constructor. This getter returns whichever was
     * registered, or the remote override.
     */
    public String introductionImageId() { return (String)remoteConfig.getData(INTRODUCTION_IMAGE_ID); }

    public boolean shouldShowGiftsInIntroductionImage() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_SHOW_GIFTS); }

    public boolean shouldShowAdBannerInIntroductionImage() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_SHOW_AD_BANNER); }

    public boolean introductionImageHasPartialProgress() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_LOAD_PARTIAL_PROGRESS); }

    public boolean shouldShowInterstitialIntroductionImage() { return (boolean)remoteConfig.getData(INTRODUCTION_IMAGE_SHOW_INTERSTITIALS); }

    public boolean rippleWrongRegionEnabled() { return (boolean)remoteConfig.getData(RIPPLE_WRONG_REGION); }

    public boolean isAdRewardPopupEnabled() { return (boolean)remoteConfig.getData(SHOW_AD_REWARD_POPUP); }
    public boolean isBoosterRewardPopupEnabled() { return (boolean)remoteConfig.getData(SHOW_BOOSTER_REWARD_POPUP); }
    public int adRewardMultiplyOpportunities() { return (int)remoteConfig.getData(AD_REWARD_MULTIPLY_OPPORTUNITIES); }
    public int adRewardMultiplyCooldown() { return (int)remoteConfig.getData(AD_REWARD_MULTIPLY_COOLDOWN); }

    public boolean autoSelectNextColorEnabled() { return (boolean)remoteConfig.getData(AUTO_SELECT_NEXT_COLOR); }

    /**
     * The default depends on whether the build is a debug build, chosen once at construction.
     */
    public String apiUrl() {
        return (String) remoteConfig.getData(API_URL_KEY);
    }

    /**
     * Float seconds to int milliseconds. The default -1f gives -1000.
     */
    public int getPaintingProgressionIntervalMs() { return (int)((float)remoteConfig.getData(PAINTING_PROGRESSION_INTERVAL) * 1000f); }

    public float initialZoom() {
        return (float)remoteConfig.getData(INITIAL_ZOOM);
    }

    /**
     * The survey getters return raw values. The image count and max display count default to 0,
     * and the link to "".
     */
    public int surveyImageCount() { return (int)remoteConfig.getData(SURVEY_IMAGE_COUNT); }
    public String surveyMessage() { return (String)remoteConfig.getData(SURVEY_MESSAGE); }
    public String surveyTitle() { return (String)remoteConfig.getData(SURVEY_TITLE); }
    public String surveyNegativeButton() { return (String)remoteConfig.getData(SURVEY_NEGATIVE_TEXT); }
    public String surveyPositiveButton() { return (String)remoteConfig.getData(SURVEY_POSITIVE_TEXT); }
    public int surveyMaxDisplayCount() { return (int)remoteConfig.getData(SURVEY_MAX_DISPLAY_COUNT); }
    public String surveyLink() { return (String)remoteConfig.getData(SURVEY_LINK); }

    /**
     * Each settings getter returns one of the state strings set up in the constructor, such as
     * `hidden`, `enabled` or `disabled`, unless overridden remotely.
     */
    public String getSettingsRemoveAdsValue() { return (String)remoteConfig.getData(SETTINGS_REMOVE_ADS_VALUE); }
    public String getSettingsGallerySyncValue() { return (String)remoteConfig.getData(SETTINGS_GALLERY_SYNC_VALUE); }
    public String getSettingsResetAccountValue() { return (String)remoteConfig.getData(SETTINGS_RESET_ACCOUNT_VALUE); }
    public String getSettingsAchievementsNotificationValue() { return (String)remoteConfig.getData(SETTINGS_ACHIEVEMENTS_NOTIFICATION_VALUE); }
    public String getSettingsPaintWrongPixelValue() { return (String)remoteConfig.getData(SETTINGS_PAINT_WRONG_PIXEL_VALUE); }
    public String getSettingsVibrateWhenColoring() { return (String)remoteConfig.getData(SETTINGS_VIBRATE_WHEN_COLORING); }
    public String getSettingsSoundEffect() { return (String)remoteConfig.getData(SETTINGS_SOUND_EFFECT); }
    public String getSettingsBackgroundMusic() { return (String)remoteConfig.getData(SETTINGS_BACKGROUND_MUSIC); }
    public boolean getPrivacyPolicyEnabled() { return (boolean)remoteConfig.getData(SETTINGS_PRIVACY_POLICY_ENABLED); }
    public String getPrivacyPolicyLink() { return (String)remoteConfig.getData(SETTINGS_PRIVACY_POLICY_LINK); }
    public String getTermsOfUseLink() { return (String)remoteConfig.getData(SETTINGS_TERMS_OF_USE_LINK); }
    public boolean getSettingsDeleteAccountValue() { return (boolean)remoteConfig.getData(SETTINGS_DELETE_ACCOUNT); }

    /**
     * For PBN this returns false before touching the store, so a remote value cannot enable the
     * community for that app.
     */
    public boolean communityEnabled() {
        if (AppInfo.currentApp == AppInfo.app.PBN) return false;

        return (boolean)remoteConfig.getData(COMMUNITY_ENABLED);
    }

    /**
     * For PBN this returns -1 without reading the store. Other apps get the stored value, default
     * -1.
     */
    public int openCommunityFromSessionX() {
        if (AppInfo.currentApp == AppInfo.app.PBN) return -1;

        return (int)remoteConfig.getData(COMMUNITY_OPEN_FROM_SESSION_X);
    }

    public boolean communityPublishedAvailable() { return (boolean)remoteConfig.getData(SHOW_PUBLISHED_COMMUNITY); }

    public boolean scrollToBoundColorEnabled() { return (boolean)remoteConfig.getData(SCROLL_BOUND_COLOR); }

    public boolean useInterstitialAsRewardFallback() { return (boolean)remoteConfig.getData(USE_INTERSTITIAL_AS_REWARD_FALLBACK); }

    public boolean isCanvasAvailable() { return (boolean)remoteConfig.getData(CANVAS_AVAILABLE); }

    public int drawsCreatedBeforeShowCanvasSizeSelector() { return (int)remoteConfig.getData(SHOW_SIZE_SELECTOR_AT); }

    public boolean shouldShowRewardedValue() { return (boolean)remoteConfig.getData(CANVAS_SHOW_REWARDED_VALUE_ENABLED); }

    /**
     * Returns the stored int[]. The default holds thirty-two entries.
     */
    public int[] canvasPalette() { return (int[])remoteConfig.getData(CANVAS_PALETTE); }

    public boolean shouldSelectFirstColorOpeningCanvas() { return (boolean)remoteConfig.getData(CANVAS_SELECT_FIRST_COLOR); }

    public boolean isBucketsUnlimitedCanvas() { return (boolean)remoteConfig.getData(CANVAS_UNLIMITED_BUCKETS); }

    public boolean isCanvasBucketEnabled() { return (boolean)remoteConfig.getData(CANVAS_BUCKET_ENABLED); }

    public boolean shareSimplifiedEnabled() { return (boolean)remoteConfig.getData(SHARE_SIMPLIFIED_ENABLED); }

    public boolean shareSimplifiedConfettiEnabled() { return (boolean)remoteConfig.getData(SHARE_SIMPLIFIED_CONFETTI_ENABLED); }
    public boolean shareSimplifiedNavigateWithImage() { return (boolean)remoteConfig.getData(SHARE_SIMPLIFIED_NAVIGATION_WITH_IMAGE); }

    public boolean shareSimplifiedWithTimelapsePage() { return (boolean)remoteConfig.getData(TIMELAPSE_PAGE_ENABLED); }

    public boolean timelapseEnabled() { return (boolean)remoteConfig.getData(TIMELAPSE_ENABLED); }
    public int timelapseDuration() { return (int)remoteConfig.getData(TIMELAPSE_DURATION); }
    /**
     * True only when both timelapse and export are enabled. With export on but timelapse off, the
     * result is false.
     */
    public boolean timelapseExportEnabled() { return timelapseEnabled() && (boolean)remoteConfig.getData(TIMELAPSE_EXPORT); }

    /**
     * Only the exact names `simple` and `complex` count as enabled. The empty default, null, or
     * any other text such as `Simple` gives false.
     */
    public boolean rankingOnShareEnabled() {
        String rankingAlgorithm = (String)remoteConfig.getData(RANKING_ON_SHARE);
        return rankingAlgorithm != null && (rankingAlgorithm.equals("simple") || rankingAlgorithm.equals("complex"));
    }
    public String rankingAlgorithm() { return (String)remoteConfig.getData(RANKING_ON_SHARE); }
    public boolean rankingUseLocalTime() { return (boolean)remoteConfig.getData(RANKING_USE_LOCAL_TIME); }

    public boolean colorImportPreview() { return (boolean)remoteConfig.getData(COLOR_IMPORT_PREVIEW); }
    public float getImportFilterStep() { return (float) remoteConfig.getData(IMPORT_FILTER_STEP); }

    public boolean shouldUseNewImport(){ return (boolean)remoteConfig.getData(USE_NEW_IMPORT); }
    /**
     * Boxed Integer[] results. The defaults hold three entries each.
     */
    public Integer[] getNewImportAreas(){ return (Integer[]) remoteConfig.getData(NEW_IMPORT_AREAS); }
    public Integer[] getNewImportColors(){ return (Integer[]) remoteConfig.getData(NEW_IMPORT_COLORS); }

    public boolean setDefaultConsumablesWithoutAds() { return (boolean)remoteConfig.getData(DEFAULT_CONSUMABLES_WITHOUT_ADS); }

    public String getJSONToUse() { return (String) remoteConfig.getData(IMAGE_JSON); }

    public boolean canEraseRightPaintedPixels() { return (boolean) remoteConfig.getData(CAN_ERASE_RIGHT_PAINTED_PIXELS); }

    public boolean reverseLibraryOrder() { return (boolean)remoteConfig.getData(REVERSE_LIBRARY_ORDER); }

    public boolean swipeDrawLineEnabled() { return (boolean)remoteConfig.getData(SWIPE_DRAW_LINE); }

    public boolean testRewardLogicCheatEnabled() { return (boolean)remoteConfig.getData(REWARD_LOGIC_CHEAT); }

    public boolean rewardedPopupEnabled() { return (boolean)remoteConfig.getData(REWARDED_POPUP_ENABLED); }
    public int rewardedPopupInterval() { return (int)remoteConfig.getData(REWARDED_POPUP_INTERVAL); }
    /**
     * Reads whatever key is passed, meant for the public `REWARDED_ON*` constants. The key must
     * hold a Boolean, and a key with a non-boolean value throws ClassCastException.
     */
    public boolean isRewardedPopupEnabledOnTag(String tag) { return (boolean)remoteConfig.getData(tag); }
    public int rewardedPopupPercentage() { return (int)remoteConfig.getData(REWARDED_POPUP_PERCENTAGE); }
    public int rewardedPopupCountdownTime() { return (int)remoteConfig.getData(REWARDED_POPUP_COUNTDOWN_TIME); }
    public boolean rewardedPopupCountdownDisableButton() { return (boolean)remoteConfig.getData(REWARDED_POPUP_COUNTDOWN_DISABLE_BUTTON); }
    /**
     * Eleven entries, 5 through 15, by default.
     */
    public int[] rewardedPopupRewardQuantity() { return (int[])remoteConfig.getData(REWARDED_POPUP_REWARD_QUANTITY); }

    public boolean ionnCommunityFirstScreenEnabled() { return (boolean)remoteConfig.getData(IONN_COMMUNITY_FIRST_SCREEN); }
    public boolean ionnCommunitySearchEnabled() { return (boolean)remoteConfig.getData(IONN_COMMUNITY_SEARCH); }
    public boolean ionnCommunityProfileEnabled() { return (boolean)remoteConfig.getData(IONN_COMMUNITY_PROFILE); }
    public boolean ionnCommunityFollowEnabled() { return (boolean)remoteConfig.getData(IONN_COMMUNITY_FOLLOW); }
    public boolean ionnCommunityShareEnabled() { return (boolean)remoteConfig.getData(IONN_COMMUNITY_SHARE); }

    public String[] getTrendingTags() { return (String[])remoteConfig.getData(TRENDING_TAGS); }

    public int getMinimumUsernameSize() { return (int)remoteConfig.getData(COMMUNITY_PROFILE_MINIMUM_USERNAME_SIZE); }
    public int getMaximumUsernameSize() { return (int)remoteConfig.getData(COMMUNITY_PROFILE_MAXIMUM_USERNAME_SIZE); }
    public int getMinimumTagSize() { return (int)remoteConfig.getData(COMMUNITY_TAG_MINIMUM_SIZE); }
    public int getMaximumTagSize() { return (int)remoteConfig.getData(COMMUNITY_TAG_MAXIMUM_SIZE); }
    public int getMaxTagCount() { return (int)remoteConfig.getData(COMMUNITY_MAX_TAG_COUNT); }
    public int maxTagHistoryLength() { return (int)remoteConfig.getData(COMMUNITY_MAX_TAG_HISTORY_COUNT); }

    /**
     * The default is chosen from the debug and flavor switches in the constructor.
     */
    public String getRemoteContentUrl() {
        return (String) remoteConfig.getData(REMOTE_CONTENT_URL);
    }

    public boolean libraryScrollAngleFixEnabled() { return (boolean)remoteConfig.getData(SCROLL_ANGLE_FIX); }

    /**
     * Defaults to 10 for PBN and 1 otherwise.
     */
    public int imageDayTimespanInNew() { return (int)remoteConfig.getData(IMAGE_DAY_TIMESPAN_IN_NEW); }

    public String feedSortAlgorithm() { return (String)remoteConfig.getData(FEED_SORT_ALGORITHM); }

    public boolean sendImageEventEnabled() { return (boolean)remoteConfig.getData(SEND_IMAGE_EVENT_ENABLED); }

    public boolean onboardingWrongPixelsEnabled() { return (boolean)remoteConfig.getData(ONBOARDING_WRONGPIXELS_ENABLED); }
    public boolean onboardingNoPixelsEnabled() { return (boolean)remoteConfig.getData(ONBOARDING_NOPIXELS_ENABLED); }
    public int onboardingWrongPixelsQuantity() { return (int)remoteConfig.getData(ONBOARDING_WRONGPIXELS_QUANTITY); }
    public int onboardingNoPixelsQuantity() { return (int)remoteConfig.getData(ONBOARDING_NOPIXELS_QUANTITY); }
    public int minimumFinishedPaintingsForNoOnboarding() { return (int)remoteConfig.getData(ONBOARDING_FINISHED_MINIMUM); }

    /**
     * Unboxes a Long. The default -1L keeps this cast valid.
     */
    public long minimumRamForAds() { return (long) remoteConfig.getData(MINIMUM_RAM_FOR_ADS); }

    public boolean alwaysSyncPaintingTextureEnabled() { return (boolean)remoteConfig.getData(ALWAYS_SYNC_TEXTURE); }

    public boolean embraceBreadcrumbEnabled() { return (boolean)remoteConfig.getData(EMBRACE_BREADCRUMB_ENABLED); }

    public boolean webViewWarmUpEnabled() { return (boolean)remoteConfig.getData(WEBVIEW_WARMUP_ENABLED); }

    public boolean autoFinishImportEnabled(){ return (boolean)remoteConfig.getData(AUTO_FINISH_IMPORT_ENABLED); }
    /**
     * The auto-finish daily limit defaults to 2 and the lifetime limit to -1. Both are read as
     * int.
     */
    public int autoFinishTriggerDailyLimit(){ return (int) remoteConfig.getData(AUTO_FINISH_TRIGGER_DAILY_LIMIT); }
    public boolean autoFinishShouldTriggerFirstImport(){ return (boolean) remoteConfig.getData(AUTO_FINISH_TRIGGER_FIRST_IMPORT); }
    public int autoFinishLifetimeLimit(){ return (int) remoteConfig.getData(AUTO_FINISH_LIFETIME_LIMIT); }
    public boolean autoFinishTriggerOnEnterEnabled(){ return (boolean)remoteConfig.getData(AUTO_FINISH_TRIGGER_ON_ENTER_ENABLED); }
    public boolean autoFinishTriggerOnExitEnabled(){ return (boolean)remoteConfig.getData(AUTO_FINISH_TRIGGER_ON_EXIT_ENABLED); }

    /**
     * The default is a two-entry String[].
     */
    public String[] getBlockedTags() { return (String[])remoteConfig.getData(LIBRARY_IMAGES_BLOCKED_TAGS); }

    public boolean jsonCacheEnabled() { return (boolean)remoteConfig.getData(USE_CACHE_INFO_JSON); }
    public int jsonCacheVersion() { return (int)remoteConfig.getData(CACHE_INFO_JSON_VERSION); }
    public boolean useLocalTime() { return (boolean)remoteConfig.getData(USE_LOCAL_TIME); }

    public boolean accountSyncEnabled() { return (boolean)remoteConfig.getData(ACCOUNT_SYNC_ENABLED); }

    public boolean connectivityBannerEnabled() { return (boolean)remoteConfig.getData(CONNECTIVITY_BANNER_ENABLED); }

    public boolean syncGoogleLoginDisabled() { return (boolean)remoteConfig.getData(SYNC_GOOGLE_LOGIN_DISABLED); }
    public boolean syncFacebookLoginDisabled() { return (boolean)remoteConfig.getData(SYNC_FACEBOOK_LOGIN_DISABLED); }

    public boolean achievementsCheatAddMilestoneEnabled() { return (boolean)remoteConfig.getData(ACHIEVEMENTS_CHEAT_ADD_MILESTONE_ENABLED); }
    /**
     * Float seconds to int milliseconds. Both sync timeouts default to -1f, giving -1000.
     */
    public int getSyncLoginTimeoutMs() { return (int)((float)remoteConfig.getData(SYNC_LOGIN_TIMEOUT_SECONDS) * 1000f); }
    public int getSyncOverwriteTimeoutMs() { return (int)((float)remoteConfig.getData(SYNC_OVERWRITE_TIMEOUT_SECONDS) * 1000f); }
    public int getIntervalBetweenSyncsInSeconds() { return (int)remoteConfig.getData(ACCOUNT_SYNC_SECONDS_BETWEEN_SYNCS); }

    /**
     * The account-sync popup getters return raw Integer counts and intervals, with defaults of 4
     * and 1 or 2, and a minimum session of 0.
     */
    public int accountSyncPopupCommunityTriggerNumberOfTimesToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_NUMBER_OF_TIMES_TO_SHOW); }
    public int accountSyncPopupCommunityTriggerIntervalToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_COMMUNITY_TRIGGER_INTERVAL_TO_SHOW); }

    public int accountSyncPopupPaintingTriggerNumberOfTimesToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_NUMBER_OF_TIMES_TO_SHOW); }
    public int accountSyncPopupPaintingTriggerIntervalToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_PAINTING_TRIGGER_INTERVAL_TO_SHOW); }

    public int accountSyncPopupGameTriggerNumberOfTimesToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_NUMBER_OF_TIMES_TO_SHOW); }
    public int accountSyncPopupGameTriggerIntervalToShow() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_INTERVAL_TO_SHOW); }
    public int accountSyncPopupGameTriggerMinimumSession() { return (int)remoteConfig.getData(ACCOUNT_SYNC_POPUP_GAME_TRIGGER_MINIMUM_SESSION); }

    /**
     * Cross-promo values default to empty strings, zero counters and a disabled out-of-tools flag.
     */
    public String getCrossPromoImageId() { return (String)remoteConfig.getData(CROSS_PROMO_IMAGE_ID); }
    public int getCrossPromoCloseButtonTimer() { return (int)remoteConfig.getData(CROSS_PROMO_CLOSE_BUTTON_TIMER); }
    public int getCrossPromoMaxShowCounter() { return (int)remoteConfig.getData(CROSS_PROMO_MAX_SHOW_COUNTER); }
    public String getCrossPromoUrl() { return (String)remoteConfig.getData(CROSS_PROMO_URL); }
    public String getCrossPromoRewardUrl() { return (String)remoteConfig.getData(CROSS_PROMO_REWARD_URL); }
    public boolean getCrossPromoOutOfToolsEnabled() { return (boolean)remoteConfig.getData(CROSS_PROMO_OUT_OF_TOOLS_ENABLED); }

    public String getDsaBanText() { return (String) remoteConfig.getData(DSA_BAN_TEXT); }

    public boolean glitterEnabled() { return (boolean)remoteConfig.getData(GLITTER_ENABLED); }
    public boolean toggleGlitterInitialState() { return (boolean)remoteConfig.getData(TOGGLE_GLITTER_INITIAL_STATE); }

    public boolean oldImagesMigrationRateEnabled() { return (boolean)remoteConfig.getData(OLD_IMAGES_MIGRATION_RATE_ENABLED); }

    public int accountSyncLastDelayToWaitBanner() { return (int)remoteConfig.getData(ACCOUNT_SYNC_LAST_DELAY_TO_WAIT_BANNER); }

    public boolean nativeAdsDiscoverEnabled() { return (boolean)remoteConfig.getData(NATIVE_ADS_DISCOVER_ENABLED); }
    public int nativeAdsDiscoverFrequency() { return (int)remoteConfig.getData(NATIVE_ADS_DISCOVER_FREQUENCY); }
    /**
     * A stored first index of 0 is returned as 1, so the smallest value callers see from a zero
     * setting is 1. The default 10 passes through unchanged.
     */
    public int nativeAdsDiscoverFirstIndex() {
        int first = (int) remoteConfig.getData(NATIVE_ADS_DISCOVER_FIRST_INDEX);
        if(first == 0) return 1;
        return first;
    }
    public int nativeAdsMaxImpressionsCount() { return (int)remoteConfig.getData(NATIVE_ADS_MAX_IMPRESSIONS_COUNT); }
    public int nativeAdsLayoutVersion() { return (int)remoteConfig.getData(NATIVE_ADS_LAYOUT_VERSION); }

    /**
     * The default 2.5f seconds gives 2500 ms.
     */
    public int getAdLoadingPanelMs() { return (int)((float)remoteConfig.getData(AD_LOADING_PANEL_SECONDS) * 1000f); }

    /**
     * The policy, terms, help and appeal getters return the stored strings unchanged. Their
     * defaults are the literals registered in the constructor.
     */
    public String getPrivacyPolicyUrl() { return (String)remoteConfig.getData(PRIVACY_POLICY_URL); }
    public String getTermsOfServiceUrl() { return (String)remoteConfig.getData(EULA_URL); }
    public String getCbnHelpUrl() { return (String)remoteConfig.getData(CBN_HELP_URL);}
    public String getPbnHelpUrl() { return (String)remoteConfig.getData(PBN_HELP_URL);}
    public String getDSAAppealURL() { return (String)remoteConfig.getData(DSA_APPEAL_URL);}

    public boolean consumablesSidebarEnabled(){ return (boolean)remoteConfig.getData(CONSUMABLES_SIDEBAR_ENABLED); }
    /**
     * Both lists default to empty arrays.
     */
    public String[] consumablesSidebarRightList() { return (String[])remoteConfig.getData(CONSUMABLES_SIDEBAR_RIGHT_LIST); }
    public String[] consumablesSidebarLeftList() { return (String[])remoteConfig.getData(CONSUMABLES_SIDEBAR_LEFT_LIST); }

    public String[] getInfluencerImagesArray(){ return (String[])remoteConfig.getData(INFLUENCER_IMAGES); }

    public boolean getDSAEnabled(){ return (boolean)remoteConfig.getData(DSA_ENABLED); }

    /**
     * Defaults to false. This is the last key registered in the constructor.
     */
    public boolean getPSOnPaintingScreenEnabled() { return (boolean)remoteConfig.getData(PS_ON_PAINTING_SCREEN); }

    /**
     * A single no-argument callback. Any lambda of the form `() -> { ... }` fits it.
     */
    public interface OnConnectedListener {
        void onConnected();
    }

}
