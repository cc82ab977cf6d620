/*
 * Reports user-acquisition milestones to two attribution SDKs, Adjust and Singular, from a
 * process-wide singleton that init must create before getInstance is used. The constructor reads
 * the stored activation date, then either configures Adjust or, from the 61st day after that date,
 * leaves Adjust unconfigured and turns every later Adjust send into a no-op. Singular is
 * configured in both cases. Callers report ad views and image opens, which are matched against
 * per-app day and count thresholds and mirrored to ColoringAnalytics, and purchase or revenue
 * steps. Each event goes to both SDKs through one token-provider function that yields the Adjust
 * token for true and the Singular token for false.
 */
package com.oblalio.colorbynumberandroid.Adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;

import java.util.function.Function;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UAAnalyticsManager {
    /**
     * Set only in the constructor, when the install is too old for Adjust; once true, both Adjust
     * send methods return before building an event, while Singular sends continue.
     */
    private boolean shouldBlockAdjustEvents = false;
    /**
     * Activation date as a yyyy-MM-dd string; both date helpers reparse it on every call, so it
     * must be assigned before anything in the constructor reads the day count.
     */
    private String activationDateString;
    /**
     * Day limit for initializing Adjust; shouldBlockAdjustInit adds one to it when building its
     * cutoff.
     */
    private final int maxDSI = 60;

    private static UAAnalyticsManager instance;
    /**
     * Throws rather than creating an instance, because construction needs a Context that only init
     * receives.
     */
    public static UAAnalyticsManager getInstance() {
        synchronized (UAAnalyticsManager.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first");
            }

            return instance;
        }
    }

    /**
     * Only the first call builds the instance; later calls, even with a different Context, change
     * nothing.
     */
    public static void init(Context context) {
        synchronized (UAAnalyticsManager.class) {
            if (instance == null) {
                instance = new UAAnalyticsManager(context);
            }
        }
    }

    /**
     * Forwards only activity resume and pause to Adjust; every other callback is empty.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * The activation date is read first because daysSinceInstall and shouldBlockAdjustInit both
     * parse it; the second log line calls daysSinceInstall only to print it.
     */
    private UAAnalyticsManager(Context context) {
        activationDateString = AnalyticsInfoRetriever.getActivationDate(context);
        Log.d("[dsi] act: ", activationDateString);
        Log.d("[dsi] dsi: ", String.valueOf(daysSinceInstall()));

        // When the install is too old, Adjust is never configured and the flag makes each later
        // Adjust send return early.
        if (shouldBlockAdjustInit()) {
            Log.w("UAAnalyticsManager", "adjust is not initialized after $maxDSI days");
            shouldBlockAdjustEvents = true;
        } else {
            setupAdjust(context);
        }

        // Singular is set up whatever the Adjust decision was.
        setupSingular(context);
    }

    private void setupAdjust(Context context) {
        String appToken = AppInfo.adjustToken();
        // Production environment with warning-level logging, and buffering off so each tracked
        // event is handed on rather than held and sent in batches.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(LogLevel.WARN);
        config.setEventBufferingEnabled(false);
        Adjust.onCreate(config);
    }

    public void sendAdjustEvent(String eventToken) {
        if (shouldBlockAdjustEvents) return;

        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    public void sendAdjustRevenueEvent(String eventToken, double revenue) {
        if (shouldBlockAdjustEvents) return;

        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(revenue, "USD");
        Adjust.trackEvent(event);
    }

    /**
     * Truncates the activation time to local midnight, adds maxDSI + 1 days, and blocks only when
     * now is past that point. Example: activation on day D gives a cutoff at the midnight starting
     * day D+61, so Adjust still initializes through all of day D+60. If the date fails to parse,
     * activationDateInMillis returns -1, the cutoff falls about 61 days after the epoch, and init
     * is blocked.
     */
    private boolean shouldBlockAdjustInit() {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(activationDateInMillis());
        then.set(then.get(Calendar.YEAR), then.get(Calendar.MONTH), then.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        then.add(Calendar.DAY_OF_YEAR, maxDSI + 1);
        return System.currentTimeMillis() > then.getTimeInMillis();
    }

    private void setupSingular(Context context) {
        SingularConfig singularConfig = new SingularConfig("YOUR_SINGULAR_API_KEY", "YOUR_SINGULAR_SECRET");

        Singular.init(context, singularConfig);
        // Attaches the first-install id as a global property; the third argument lets it replace a
        // value already stored under that key.
        Singular.setGlobalProperty("fiu", AnalyticsInfoRetriever.getFirstInstallId(context), true);
        // Clears any previous custom user id before setting the current social id.
        Singular.unsetCustomUserId();
        Singular.setCustomUserId(CommunityManager.socialId(context));
    }

    /**
     * The provider is called twice: true yields the Adjust token, false the Singular token. The
     * Adjust half may be dropped by the block flag, but the Singular event is sent regardless.
     */
    private void sendUAAnalyticsEvent(Function<Boolean, String> tokenProvider) {
        sendAdjustEvent(tokenProvider.apply(true));
        Singular.event(tokenProvider.apply(false));
    }

    /**
     * Same split as sendUAAnalyticsEvent, with the amount reported in USD to both SDKs.
     */
    private void sendUAAnalyticsRevenueEvent(Function<Boolean, String> tokenProvider, double revenue) {
        sendAdjustRevenueEvent(tokenProvider.apply(true), revenue);
        Singular.customRevenue(tokenProvider.apply(false), "USD", revenue);
    }

    /**
     * Reads the current ad-view count from EventManager and routes to the PBN or CBN threshold
     * table depending on AppInfo.isPBN.
     */
    public void onAdSeen() {
        long dsi = daysSinceInstall();
        int adsSeen = EventManager.getInstance().getTimesSeenAds();
        if (AppInfo.isPBN()) {
            sendPbnAdSeenEvent(dsi, adsSeen);
        } else {
            sendCbnAdSeenEvent(dsi, adsSeen);
        }
    }

    /**
     * Same routing as onAdSeen, using the count of opened images.
     */
    public void onImageOpen() {
        long dsi = daysSinceInstall();
        int imagesOpened = EventManager.getInstance().getTimesOpenedImages();
        if (AppInfo.isPBN()) {
            sendPbnOpenImageEvent(dsi, imagesOpened);
        } else {
            sendCbnOpenImageEvent(dsi, imagesOpened);
        }
    }

    /**
     * The two day windows are checked independently, so they overlap: at dsi 0 or 1 with 5 ads
     * seen, both the day-1 five-ad event and the day-6 five-ad event go out, each to Adjust and
     * Singular and to ColoringAnalytics. Counts must match exactly, so each threshold fires only
     * on a call where the count equals it.
     */
    private void sendCbnAdSeenEvent(long dsi, long adsSeen) {
        // send events relative to dsi 1 days from activation date
        if (dsi <= 1) {
            if (adsSeen == 3) {
                sendCbnDsi01Ads03Event();
                ColoringAnalytics.getInstance().sendCbnDsi01Ads03TopazEvent();
            } else if (adsSeen == 5) {
                sendCbnDsi01Ads05Event();
                ColoringAnalytics.getInstance().sendCbnDsi01Ads05TopazEvent();
            } else if (adsSeen == 8) {
                sendCbnDsi01Ads08Event();
                ColoringAnalytics.getInstance().sendCbnDsi01Ads08TopazEvent();
            }

        }
        // send events relative to dsi 6 days from activation date
        if (dsi <= 6) {
            if (adsSeen == 5) {
                sendCbnDsi06Ads05Event();
                ColoringAnalytics.getInstance().sendCbnDsi06Ads05TopazEvent();
            } else if (adsSeen == 8) {
                sendCbnDsi06Ads08Event();
                ColoringAnalytics.getInstance().sendCbnDsi06Ads08TopazEvent();
            } else if (adsSeen == 13) {
                sendCbnDsi06Ads13Event();
                ColoringAnalytics.getInstance().sendCbnDsi06Ads13TopazEvent();
            }
        }
    }

    /**
     * Same structure as the CBN table but the day-1 counts (6, 10, 15) and day-6 counts (8, 13,
     * 20) share no value, so one call sends at most one event; dsi 1 with 8 ads sends only the
     * day-6 event.
     */
    private void sendPbnAdSeenEvent(long dsi, long adsSeen) {
        // send events relative to dsi 1 days from activation date
        if (dsi <= 1) {
            if (adsSeen == 6) {
                sendPbnDsi01Ads06Event();
                ColoringAnalytics.getInstance().sendPbnDsi01Ads06TopazEvent();
            } else if (adsSeen == 10) {
                sendPbnDsi01Ads10Event();
                ColoringAnalytics.getInstance().sendPbnDsi01Ads10TopazEvent();
            } else if (adsSeen == 15) {
                sendPbnDsi01Ads15Event();
                ColoringAnalytics.getInstance().sendPbnDsi01Ads15TopazEvent();
            }
        }
        // send events relative to dsi 6 days from activation date
        if (dsi <= 6) {
            if (adsSeen == 8) {
                sendPbnDsi06Ads08Event();
                ColoringAnalytics.getInstance().sendPbnDsi06Ads08TopazEvent();
            } else if (adsSeen == 13) {
                sendPbnDsi06Ads13Event();
                ColoringAnalytics.getInstance().sendPbnDsi06Ads13TopazEvent();
            } else if (adsSeen == 20) {
                sendPbnDsi06Ads20Event();
                ColoringAnalytics.getInstance().sendPbnDsi06Ads20TopazEvent();
            }
        }
    }

    /**
     * Both windows use the same five counts, so within the first three days each match fires a
     * day-3 and a day-7 event, and from day 4 through 7 only the day-7 one. Example: dsi 2 with 20
     * images sends Dsi03Images20 and Dsi07Images20.
     */
    private void sendCbnOpenImageEvent(long dsi, int imagesOpened) {
        // send events relative to day 3 from activation date
        if (dsi <= 3) {
            if (imagesOpened == 10) {
                sendCbnDsi03Images10Event();
                ColoringAnalytics.getInstance().sendCbnDsi03Images10TopazEvent();
            } else if (imagesOpened == 20) {
                sendCbnDsi03Images20Event();
                ColoringAnalytics.getInstance().sendCbnDsi03Images20TopazEvent();
            } else if (imagesOpened == 30) {
                sendCbnDsi03Images30Event();
                ColoringAnalytics.getInstance().sendCbnDsi03Images30TopazEvent();
            } else if (imagesOpened == 42) {
                sendCbnDsi03Images42Event();
                ColoringAnalytics.getInstance().sendCbnDsi03Images42TopazEvent();
            } else if (imagesOpened == 56) {
                sendCbnDsi03Images56Event();
                ColoringAnalytics.getInstance().sendCbnDsi03Images56TopazEvent();
            }
        }
        // send events relative to day 7 from activation date
        if (dsi <= 7) {
            if (imagesOpened == 10) {
                sendCbnDsi07Images10Event();
                ColoringAnalytics.getInstance().sendCbnDsi07Images10TopazEvent();
            } else if (imagesOpened == 20) {
                sendCbnDsi07Images20Event();
                ColoringAnalytics.getInstance().sendCbnDsi07Images20TopazEvent();
            } else if (imagesOpened == 30) {
                sendCbnDsi07Images30Event();
                ColoringAnalytics.getInstance().sendCbnDsi07Images30TopazEvent();
            } else if (imagesOpened == 42) {
                sendCbnDsi07Images42Event();
                ColoringAnalytics.getInstance().sendCbnDsi07Images42TopazEvent();
            } else if (imagesOpened == 56) {
                sendCbnDsi07Images56Event();
                ColoringAnalytics.getInstance().sendCbnDsi07Images56TopazEvent();
            }
        }
    }

    /**
     * PBN image opens have only a day-3 window; after day 3 no image event is sent.
     */
    private void sendPbnOpenImageEvent(long dsi, int imagesOpened) {
        // send events relative to day 3 from activation date
        if (dsi <= 3) {
            if (imagesOpened == 24) {
                sendPbnDsi03Images24Event();
                ColoringAnalytics.getInstance().sendPbnDsi03Images24TopazEvent();
            } else if (imagesOpened == 37) {
                sendPbnDsi03Images37Event();
                ColoringAnalytics.getInstance().sendPbnDsi03Images37TopazEvent();
            } else if (imagesOpened == 53) {
                sendPbnDsi03Images53Event();
                ColoringAnalytics.getInstance().sendPbnDsi03Images53TopazEvent();
            }
        }
    }

    /**
     * Parses the stored date as local midnight and counts whole 24-hour spans to now; 30 hours
     * after that midnight gives 1. Any exception, including a null start reaching DAYS.between,
     * leaves the result at -1, and since -1 is below 1, 3, 6 and 7 the threshold tables treat it
     * as inside every window.
     */
    public long daysSinceInstall() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        long days = -1;
        try {
            Date activationDate = dateFormat.parse(activationDateString);
            Instant now = Instant.now();
            Instant activation = null;
            if (activationDate != null) {
                activation = activationDate.toInstant();
            }
            days = ChronoUnit.DAYS.between(activation, now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Returns -1 when parsing throws and 0 when the parse gives null; shouldBlockAdjustInit uses
     * the value as the activation instant.
     */
    public long activationDateInMillis() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        long millis = -1L;
        try {
            Date activationDate = dateFormat.parse(activationDateString);
            if (activationDate != null) {
                millis = activationDate.getTime();
            } else {
                millis = 0L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Purchase-flow steps each forward one AppInfo token pair to both SDKs with no day or count
     * check.
     */
    public void onStartPurchase() {
        sendUAAnalyticsEvent(AppInfo::startPurchaseToken);
    }

    public void onPurchasedFreeTrial() {
        sendUAAnalyticsEvent(AppInfo::freeTrialToken);
    }

    public void onPurchasedNotFreeTrial() {
        sendUAAnalyticsEvent(AppInfo::notFreeTrialToken);
    }

    public void onPurchasedAnySubscription() {
        sendUAAnalyticsEvent(AppInfo::anySubscriptionToken);
    }


    /**
     * Senders called from the threshold tables above; calling one directly sends to Adjust and
     * Singular but skips the ColoringAnalytics event the tables add.
     */
    public void sendCbnDsi01Ads03Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi01Ads03Token);
    }

    public void sendCbnDsi01Ads05Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi01Ads05Token);
    }

    public void sendCbnDsi01Ads08Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi01Ads08Token);
    }

    public void sendCbnDsi06Ads05Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi06Ads05Token);
    }

    public void sendCbnDsi06Ads08Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi06Ads08Token);
    }

    public void sendCbnDsi06Ads13Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi06Ads13Token);
    }

    //PBN
    public void sendPbnDsi01Ads06Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi01Ads06Token);
    }

    public void sendPbnDsi01Ads10Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi01Ads10Token);
    }

    public void sendPbnDsi01Ads15Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi01Ads15Token);
    }

    public void sendPbnDsi06Ads08Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi06Ads08Token);
    }

    public void sendPbnDsi06Ads13Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi06Ads13Token);
    }

    public void sendPbnDsi06Ads20Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi06Ads20Token);
    }

    /**
     * Image-open senders for the CBN day-3 and day-7 windows, used by sendCbnOpenImageEvent.
     */
    public void sendCbnDsi03Images10Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi03Images10Token);
    }

    public void sendCbnDsi03Images20Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi03Images20Token);
    }

    public void sendCbnDsi03Images30Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi03Images30Token);
    }

    public void sendCbnDsi03Images42Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi03Images42Token);
    }

    public void sendCbnDsi03Images56Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi03Images56Token);
    }

    public void sendCbnDsi07Images10Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi07Images10Token);
    }

    public void sendCbnDsi07Images20Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi07Images20Token);
    }

    public void sendCbnDsi07Images30Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi07Images30Token);
    }

    public void sendCbnDsi07Images42Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi07Images42Token);
    }

    public void sendCbnDsi07Images56Event() {
        sendUAAnalyticsEvent(AppInfo::CbnDsi07Images56Token);
    }
    //PBN
    public void sendPbnDsi03Images24Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi03Images24Token);
    }

    public void sendPbnDsi03Images37Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi03Images37Token);
    }

    public void sendPbnDsi03Images53Event() {
        sendUAAnalyticsEvent(AppInfo::PbnDsi03Images53Token);
    }

    /**
     * Revenue is sent in USD through the same Adjust-then-Singular split; the Adjust part is
     * dropped while the block flag is set.
     */
    public void sendAdsViewStart(double value) {
        sendUAAnalyticsRevenueEvent(AppInfo::viewStartToken, value);
    }
}
