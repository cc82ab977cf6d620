/*
 * Turns user actions, errors and app state in the coloring app into named analytics events with
 * string parameters and forwards them to a shared AnalyticsManager, while exceptions also go to
 * Firebase Crashlytics. init must run once with an Activity before any getInstance call; it
 * configures the AnalyticsManager builder for the current store, GDPR helper and header modifier
 * and keeps the resulting manager. Every helper builds a NotNullMap of parameters and ends in
 * sendEvent, or in the manager's sendEventOnce for first-time and A/B events. Many helpers post
 * that work to the AppExecutors network executor instead of doing it on the calling thread. The
 * drawing enter and exit helpers also update per-drawing counters in SimplePreferencesDataManager.
 */
package com.oblalio.colorbynumberandroid.Analytics;

import android.app.Activity;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResponseObjects.BanData;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.GDPR.GDPRManager;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Utils.NotNullMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.localytics.android.SupportedPlatforms;
import com.eldatec.libs.analytics.AnalyticsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * A lazily created singleton; apart from the drawing counters, all state is the stored Activity
 * and the manager handle, and both are fixed after construction.
 */
public class ColoringAnalytics {

    /**
     * Written only inside init under the class lock. Code that reads this public field directly
     * skips the check in getInstance and sees null before init has run.
     */
    public static ColoringAnalytics instance;
    /**
     * The Activity passed to the first init call, used as the context for the drawing counter
     * reads and writes in onEnterDrawing and onExitDrawing. It stays referenced for as long as the
     * singleton lives, because later init calls are ignored.
     */
    private Activity activity;
    /**
     * Event name and parameter keys used only by onABTest.
     */
    private static final String EVENT_ABTEST = "ABTestAttribution";
    private static final String PARAM_ABTEST_HYPOTHESIS = "name";
    private static final String PARAM_ABTEST_GROUP = "group";
    private static final String PARAM_ABTEST_VERSION = "version";

    /**
     * Assigned once, in the constructor, after the builder's finishInit. Every send in this class
     * goes through it.
     */
    private AnalyticsManager analyticsManager;

    /**
     * The order matters: all builder options are applied before finishInit, and the manager handle
     * is read only after it, so this field never points at an unconfigured manager.
     */
    private ColoringAnalytics(Activity activity) {
        this.activity = activity;
        // Reads the GDPR helper from GDPRManager at this point, so GDPRManager must already be
        // usable when init runs.
        AnalyticsManager.Builder builder = AnalyticsManager.init(activity, GDPRManager.getInstance().getGdprHelper());

        // At most one platform is set. The checks run in this order and the first true one wins;
        // if none is true, withPlatform is never called and the builder keeps its own default.
        if (AppInfo.isGoogle()) {
            builder.withPlatform(SupportedPlatforms.GOOGLE);
        } else if (AppInfo.isAmazon()) {
            builder.withPlatform(SupportedPlatforms.AMAZON);
        } else if (AppInfo.isSamsung()) {
            builder.withPlatform(SupportedPlatforms.SAMSUNG);
        }

        // The header modifier uses the default fetcher built from this Activity. The builder is
        // called with withTopaz(true) and withDebug(false), and finishInit completes the setup
        // chain.
        builder.withModifier(ColoringHeaderModifier.createWithDefaultFetcher(activity))
                .withTopaz(true)
                .withDebug(false)
                .finishInit();

        // The configured manager is read back as the library's shared instance, not taken from the
        // builder.
        analyticsManager = AnalyticsManager.getInstance();
    }

    /**
     * Idempotent under the class lock: the first call creates the instance and later calls do
     * nothing, even if they pass a different Activity.
     */
    public static void init(Activity activity) {
        synchronized (ColoringAnalytics.class) {
            if (instance == null) {
                instance = new ColoringAnalytics(activity);
            }
        }
    }

    /**
     * Throws IllegalStateException until init has run. The lock makes the null check and the
     * return see the same value of instance.
     */
    public static ColoringAnalytics getInstance() {
        synchronized (ColoringAnalytics.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    /**
     * The single funnel for events without parameters. It writes the event name to Logcat under
     * the AnalyticsEvent tag and then forwards it. It runs on whatever thread calls it, which is
     * the main thread for direct helpers and the network executor for posted ones.
     */
    public void sendEvent(String event) {
        Log.d("AnalyticsEvent", event);
        analyticsManager.sendEvent(event);
    }

    /**
     * Same as above but with a parameter map. Only the event name is logged, not the parameters.
     */
    public void sendEvent(String event, NotNullMap dict) {
        Log.d("AnalyticsEvent", event);
        analyticsManager.sendEvent(event, dict);
    }

    /**
     * Example: ("colors", 2, 5) sends name "colors_2", group "2" and version "5". The hypothesis
     * is combined with the group, so each group shows up under its own name value.
     */
    public void onABTest(String hyphoteses, int groupId, int version) {
        Log.d("ABTest", "Analytics onABTest. Hyphotesis: " + hyphoteses + " GroupId: " + groupId + " Version: " + version);
        NotNullMap dict = new NotNullMap();
        dict.put(PARAM_ABTEST_HYPOTHESIS, hyphoteses + "_" + Integer.toString(groupId));
        dict.put(PARAM_ABTEST_GROUP, Integer.toString(groupId));
        dict.put(PARAM_ABTEST_VERSION, Integer.toString(version));
        // Goes straight to sendEventOnce instead of through sendEvent, so the AnalyticsEvent log
        // line is skipped; only the ABTest debug line above is written.
        analyticsManager.sendEventOnce(EVENT_ABTEST, dict);
    }

    /**
     * Logs the throwable at debug level with an empty message and records it as a non-fatal in
     * Crashlytics. The exception is not rethrown, so the caller keeps running.
     */
    public void onException(Throwable e) {
        Log.d("Exception", "", e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }


    // --------------------  Subscription Screen Events  -------------

    public void subscriptionPoppupShow(String product, String source) {
        // The product argument is sent under the "layout" key. The seven SubscriptionPoppup
        // helpers build the same two-key map and differ only in the event name suffix.
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:Show", dict);
    }

    public void subscriptionPoppupPressedClose(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedClose", dict);
    }

    public void subscriptionPoppupPressedFreetrial(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedFreeTrial", dict);
    }

    public void subscriptionPoppupPressedMonthly(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedMonthly", dict);
    }

    public void subscriptionPoppupPressedYearly(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedYearly", dict);
    }

    public void subscriptionPoppupPressedPurchase(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedPurchase", dict);
    }

    public void subscriptionPoppupPressedIapPurchase(String product, String source) {
        NotNullMap dict = new NotNullMap();
        dict.put("layout", product);
        dict.put("source", source);
        sendEvent("SubscriptionPoppup:PressedIapPurchase", dict);
    }

    /**
     * The pixel finder helpers carry no parameters and send synchronously on the caller's thread.
     */
    public void pressedPixelfinderWatchVideo() {
        sendEvent("PressedToWatchVideoForPixelFinder");
    }

    public void pressedPixelfinder() {
        sendEvent("PressedPixelFinder");
    }

    public void pixelfinderBoosterDisplay() {
        sendEvent("PixelFinderBoosterDisplay");
    }

    public void pressedPixelfinderBooster() {
        sendEvent("PressedPixelFinderBooster");
    }

    // --------------------  Bucket Events  -------------------------

    public void openVideoAdByBucketUseFailed() {
        // Sent when the bucket is used with zero remaining uses and a video ad is opened instead.
        sendEvent("Bucket:OpenVideoAdByUseZeroRemainingBucket");
    }

    public void userUsedBucket() {
        NotNullMap dict = new NotNullMap();
        // The remaining-uses count is read from EventManager at call time and turned into a string
        // by concatenating it with an empty string. The key includes a trailing colon, and
        // dashboards must use it exactly as written.
        dict.put("BucketsRemaining:", "" + EventManager.getInstance().getRemainingBucketUses());
        sendEvent("Bucket:Used", dict);
    }

    public void openVideoAdByBucket() {
        sendEvent("Bucket:OpenVideoAdByTouchInBucket");
    }

    public void pressedBucket() {
        sendEvent("Bucket:SelectedBucket");
    }

    public void wonBucketByAd() {
        NotNullMap dict = new NotNullMap();
        // Also reports the remaining-uses count from EventManager at call time, as a string.
        dict.put("BucketsRewarded:", "" + EventManager.getInstance().getRemainingBucketUses());
        sendEvent("Bucket:WatchedFullAdVideo", dict);
    }

    // --------------------  Import Image Events  -------------------------
    public void pressedImportImage() {
        sendEvent("ImportImage:UserOpenGallery");
    }

    public void importedImage() {
        sendEvent("ImportImage:ImageSuccessfullyImportedFromGallery");
    }

    public void initializePaintingByImportedImage(boolean isFromCamera) {
        NotNullMap dict = new NotNullMap();
        // Defaults to the gallery label. Only a true isFromCamera switches it to "Camera".
        String source = "GalleryPicture";

        if (isFromCamera) {
            source = "Camera";
        }

        dict.put("Source:", source);
        sendEvent("ImportImage:InitializedPaintingFromImportedImage", dict);
    }

    public void userCancelledImageImportAtPick() {
        sendEvent("ImportImage:UserClosedGallery");
    }

    public void userCancelledImageImportAtCrop() {
        sendEvent("ImportImage:UserClosedCropper");
    }

    public void openCropFromPickedImage() {
        sendEvent("ImportImage:InitializedCropperFromGalleryPicture");
    }


    // --------------------  In App Rating Events  -------------------------

    public void onRatingPoupDisplayed(String style) {
        // The four rating-popup helpers share the "Style:" key, including its colon, and differ
        // only in event name.
        NotNullMap dict = new NotNullMap();
        dict.put("Style:", style);
        sendEvent("RatingPopup:Displayed", dict);
    }

    public void onRatingPoupYesPressed(String style) {
        NotNullMap dict = new NotNullMap();
        dict.put("Style:", style);
        sendEvent("RatingPopup:Yes", dict);
    }

    public void onRatingPoupNoPressed(String style) {
        NotNullMap dict = new NotNullMap();
        dict.put("Style:", style);
        sendEvent("RatingPopup:No", dict);
    }

    public void onRatingPoupClosePressed(String style) {
        NotNullMap dict = new NotNullMap();
        dict.put("Style:", style);
        sendEvent("RatingPopup:Close", dict);
    }

    // --------------------  Delete Account Events  -------------------------

    public void pressedDeleteAccount() {
        sendEvent("DeleteAccount:PressedDeleteAccount");
    }

    public void deleteAccountSuccessfulForUser(String fbUserId) {
        NotNullMap dict = new NotNullMap();
        // The account id is sent as given under user_id.
        dict.put("user_id", fbUserId);
        sendEvent("DeleteAccount:DeleteSuccessful", dict);
    }

    public void deleteAccountErrorForUser(String fbUserId) {
        NotNullMap dict = new NotNullMap();
        dict.put("user_id", fbUserId);
        sendEvent("DeleteAccount:DeleteError", dict);
    }

    // --------------------  Error Events  -------------------------

    public void onInvalidPaintingError(String filename) {
        // The painting's file name is reported under ImageName.
        NotNullMap dict = new NotNullMap();
        dict.put("ImageName", filename);
        sendEvent("PaintingError", dict);
    }

    // --------------------  Painting Events  -------------------------
    public void onDrawingPaintedArea(String filename, int paintedAreas) {
        // The painted-region count goes out as its decimal string under Regions, for example 12
        // becomes "12".
        NotNullMap dict = new NotNullMap();
        dict.put("Drawing", filename);
        dict.put("Regions", String.valueOf(paintedAreas));
        sendEvent("OneTime_PaintedArea", dict);
    }

    public void onEnterDrawing(String filename, EnterDrawingType type, int remainingAreakCount) {
        // Epoch milliseconds at call time, sent as a decimal string so dashboards can pair it with
        // the EndTime of onExitDrawing.
        long timeInMilliseconds = System.currentTimeMillis();
        NotNullMap dict = new NotNullMap();
        dict.put("Filename", filename);
        dict.put("StartTime", Long.toString(timeInMilliseconds));

        // When type is null, neither Type nor TypeOrder is added and no preference counters are
        // touched.
        if (type != null) {
            dict.put("Type", type.toString());
            int typeOrder = 0;
            // CONTINUE increments this drawing's continue counter first and then reports the value
            // read back. For example, a stored count of 2 becomes 3 and TypeOrder is "3".
            if (type == EnterDrawingType.CONTINUE) {
                SimplePreferencesDataManager.incDrawingNumberContinues(filename, activity);
                typeOrder = SimplePreferencesDataManager.getDrawingNumberContinues(filename, activity);
            } else if (type == EnterDrawingType.FIRSTTIME) {
                SimplePreferencesDataManager.resetDrawingNumberContinues(filename, activity);
                SimplePreferencesDataManager.incDrawingNumberStartNew(filename, activity);
                typeOrder = SimplePreferencesDataManager.getDrawingNumberStartNew(filename, activity);
            } else {
                //RESET
            }
            // For RESET no counter changes, so TypeOrder stays at its initial "0".
            dict.put("TypeOrder", Integer.toString(typeOrder));
        }
        // Always present, even when type is null.
        dict.put("AreasCount", Integer.toString(remainingAreakCount));
        sendEvent("EnterDrawing", dict);
        // The same map is passed again, now under the first-time event name, through the manager's
        // once-only path.
        analyticsManager.sendEventOnce("FirstTime_EnterDrawing", dict);
    }

    /**
     * Makes the same counter updates as onEnterDrawing for the same type. Entering and then
     * leaving with CONTINUE therefore bumps the continue counter twice, and any change to the
     * counter logic has to be made in both methods.
     */
    public void onExitDrawing(String filename, EnterDrawingType type) {
        long timeInMilliseconds = System.currentTimeMillis();
        NotNullMap dict = new NotNullMap();
        dict.put("Filename", filename);
        // Epoch milliseconds, the closing counterpart of StartTime in onEnterDrawing.
        dict.put("EndTime", Long.toString(timeInMilliseconds));
        if (type != null) {
            dict.put("Type", type.toString());
            int typeOrder = 0;
            if (type == EnterDrawingType.CONTINUE) {
                SimplePreferencesDataManager.incDrawingNumberContinues(filename, activity);
                typeOrder = SimplePreferencesDataManager.getDrawingNumberContinues(filename, activity);
            } else if (type == EnterDrawingType.FIRSTTIME) {
                SimplePreferencesDataManager.resetDrawingNumberContinues(filename, activity);
                SimplePreferencesDataManager.incDrawingNumberStartNew(filename, activity);
                typeOrder = SimplePreferencesDataManager.getDrawingNumberStartNew(filename, activity);
            } else {
                //RESET
            }
            dict.put("TypeOrder", Integer.toString(typeOrder));
        }
        // AreasCount is not included here; the exit map has only the file name, time and the
        // optional Type and TypeOrder.
        sendEvent("ExitDrawing", dict);
        analyticsManager.sendEventOnce("FirstTime_ExitDrawing", dict);
    }

    public void onAtelierNext(String filename) {
        // Carries only the file name and a timestamp. It is sent both as a normal event and
        // through the once-only path.
        long timeInMilliseconds = System.currentTimeMillis();
        NotNullMap dict = new NotNullMap();
        dict.put("Filename", filename);
        dict.put("NextTime", Long.toString(timeInMilliseconds));
        sendEvent("atelier:pressedNext", dict);
        analyticsManager.sendEventOnce("FirstTime_atelier:pressedNext", dict);
    }

    /**
     * Each constant carries the label that toString returns. That label is what onEnterDrawing and
     * onExitDrawing put under Type, so renaming a label changes the reported values.
     */
    public enum EnterDrawingType {
        FIRSTTIME("FirstTime"), CONTINUE("Continue"), RESET("Reset");

        EnterDrawingType(String str) {
            this.str = str;
        }

        private String str;

        @Override
        public String toString() {
            return str;
        }
    }

    /**
     * As with EnterDrawingType, toString gives the label string, for example MYWORKS prints as
     * "MyWorks".
     */
    public enum EnterDrawingSource {
        LIBRARY("Library"), MYWORKS("MyWorks"), RECOMMENDED("Recommended");

        EnterDrawingSource(String str) {
            this.str = str;
        }

        private String str;

        @Override
        public String toString() {
            return str;
        }
    }

    // --------------------  Rendering Errors Events  -------------------------

    public void onRenderingError(String imageName) {
        // The rendering and exporting error helpers each send one identifier under a fixed key.
        NotNullMap dict = new NotNullMap();
        dict.put("Image", imageName);
        sendEvent("RenderError", dict);
    }

    // --------------------  Exporting Errors Events  -------------------------

    public void onExportingError(String imageId) {
        NotNullMap dict = new NotNullMap();
        dict.put("ImageId", imageId);
        sendEvent("ExportingError", dict);
    }

    // -------------------- Generic Error Events  -------------------------

    public void onGenericError(String errorMessage) {
        // The message becomes part of the event name, so each distinct text is a separate event.
        // For example, "Timeout" sends "ErrorMessage:Timeout", and a null message sends
        // "ErrorMessage:null".
        sendEvent(String.format("ErrorMessage:%s", errorMessage));
    }

    // -------------------- Filter events -----------------------------------

    public void clickedAddFilter(String imageId) {
        NotNullMap dict = new NotNullMap();
        dict.put("Drawing", imageId);
        sendEvent("ClickedAddFilter", dict);
    }

    // --------------------  User Activity Events  -------------------------

    public void clickedOnLink(String url) {
        // A null url sends the event with an empty map, not without it.
        NotNullMap dict = new NotNullMap();
        if (url != null) {
            dict.put("Headed to:", url);
        }
        sendEvent("clickedOnLink", dict);
    }

    // --------------------  News Events  -------------------------

    public void startedLoadingNews() {
        sendEvent("NewsTab:startedLoading");
    }

    public void stoppedLoadingNews(String result) {
        NotNullMap dict = new NotNullMap();
        dict.put("Result", result);
        sendEvent("NewsTab:stoppedLoading", dict);
    }

    /**
     * Each argument is added only when it is non-null. The key names do not match the parameter
     * names: calendarName goes under "Reason:" and jsonName under "Context:".
     */
    public void userCancelledCountdown(String calendarName, String imageId, String jsonName, String extraInfo) {
        NotNullMap dict = new NotNullMap();
        if (calendarName != null) {
            dict.put("Reason:", calendarName);
        }
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        if (jsonName != null) {
            dict.put("Context:", jsonName);
        }
        if(extraInfo != null) {
            dict.put("ExtraInfo", extraInfo);
        }
        sendEvent("Recommendation:CountdownCancelled", dict);
    }

    public void openedNewsTab() {
        sendEvent("openedNewsTab");
    }

    // --------------------  Daily Events  -------------------------

    public void paintedDailyImage(String monthName, String dailyImageId, int todayProgress, int monthId) {
        // The month name and image id are optional. The two counts are always sent as decimal
        // strings, with todayProgress under PaintedImagesInMonth and monthId under Level.
        NotNullMap dict = new NotNullMap();
        if (monthName != null) {
            dict.put("Month", monthName);
        }
        if (dailyImageId != null) {
            dict.put("ImageID", dailyImageId);
        }
        dict.put("PaintedImagesInMonth", String.valueOf(todayProgress));
        dict.put("Level", String.valueOf(monthId));
        sendEvent("PaintedDailyImage", dict);
    }

    public void claimedMonth(String monthName, int monthId) {
        NotNullMap dict = new NotNullMap();
        // Month is optional; Level is always sent.
        if (monthName != null) {
            dict.put("Month", monthName);
        }
        dict.put("Level", String.valueOf(monthId));
        sendEvent("ClaimedMonth", dict);
    }

    public void selectedDailyTab() {
        sendEvent("SelectedDailyTab");
    }

    public void openedMonthlyResults() {
        sendEvent("openedMonthlyResults");
    }

    // --------------------  Achievements Events  -------------------------

    public void openedAchievementsTab() {
        sendEvent("openedAchievementsTab");
    }

    public void completedAchievementMilestone(Achievement currentAchievement) {
        NotNullMap dict = new NotNullMap();
        // The achievement id is added only for a non-null achievement.
        if (currentAchievement != null) {
            dict.put("Achievement", currentAchievement.id());
        }

        AchievementsManager manager = AchievementsManager.getInstance();
        // Level is added only when AchievementsManager has an instance. The milestone it returns
        // for this achievement is sent as a string.
        if (manager != null) {
            dict.put("Level", String.valueOf(manager.getCurrentAchievementMilestone(currentAchievement)));
        }
        sendEvent("Achievement:CompletedMilestone", dict);
    }

    public void collectedAchievementStar(Achievement achievement) {
        NotNullMap dict = new NotNullMap();
        if (achievement != null) {
            // Same shape as completedAchievementMilestone, with a different event name.
            dict.put("Achievement", achievement.id());
        }

        AchievementsManager manager = AchievementsManager.getInstance();
        if (manager != null) {
            dict.put("Level", String.valueOf(manager.getCurrentAchievementMilestone(achievement)));
        }

        sendEvent("Achievement:CollectedStar", dict);
    }

    // --------------------  LibraryBanner Events  -------------------------

    public void onLibraryBannerSetup(int remainingMilestones) {
        NotNullMap dict = new NotNullMap();
        // The remainingMilestones argument is reported under totalBanners.
        dict.put("totalBanners", String.valueOf(remainingMilestones));
        sendEvent("LibraryBannerSetup", dict);
    }

    public void onLibraryBannerClick(String completedMilestone) {
        NotNullMap dict = new NotNullMap();
        // A null milestone sends the click with an empty map.
        if (completedMilestone != null) {
            dict.put("type", completedMilestone);
        }
        sendEvent("LibraryBannerClick", dict);
    }

    // --------------------  PaintingProgress Events  -------------------------

    public void onPaintingProgressSetup(int remainingMilestones, int completedMilestones, float percentage) {
        NotNullMap dict = new NotNullMap();
        // The float goes through String.valueOf, so 0.5f becomes "0.5" and 100f becomes "100.0".
        dict.put("milestonesTotal", String.valueOf(remainingMilestones));
        dict.put("milestonesDone", String.valueOf(completedMilestones));
        dict.put("percentDone", String.valueOf(percentage));
        sendEvent("PaintingProgressSetup", dict);
    }

    public void onPaintingProgressPopupDisplay(int remainingMilestones, int completedMilestones, float percentage, String rewardText) {
        NotNullMap dict = new NotNullMap();
        dict.put("milestonesTotal", String.valueOf(remainingMilestones));
        dict.put("milestonesDone", String.valueOf(completedMilestones));
        dict.put("percentDone", String.valueOf(percentage));
        // The reward text is added without a null check, unlike the optional fields in other
        // helpers.
        dict.put("reward", rewardText);
        sendEvent("PaintingProgressPopupDisplay", dict);
    }

    public void onPaintingProgressPopupYes(String rewardText) {
        NotNullMap dict = new NotNullMap();
        dict.put("reward", rewardText);
        sendEvent("PaintingProgressPopupYes", dict);
    }

    public void onPaintingProgressPopupNo(String rewardText, String reason) {
        NotNullMap dict = new NotNullMap();
        dict.put("reward", rewardText);
        dict.put("action", reason);
        sendEvent("PaintingProgressPopupNo", dict);
    }

    public void onPaintingProgressAdDisplay(String rewardText, Boolean result) {
        NotNullMap dict = new NotNullMap();
        dict.put("reward", rewardText);
        // The Boolean is unboxed here, so a null result throws NullPointerException on the
        // caller's thread before anything is sent.
        dict.put("result", result ? "success" : "fail");
        sendEvent("PaintingProgressAdDisplay", dict);
    }

    // --------------------  PaintingTools Events  -------------------------

    public void pressedEraser() {
        sendEvent("SelectedEraser");
    }

    // --------------------  Milestone Events  -------------------------

    public void userEnteredDailyReward() {
        sendEvent("UserEnteredDailyReward");
    }

    public void presentedDailyReward() {
        sendEvent("DailyRewardPresented");
    }

    public void collectedPrizeFromReward(int milestoneNumber) {
        NotNullMap dict = new NotNullMap();
        // The milestone number is sent as its decimal string under RewardNumber.
        dict.put("RewardNumber", String.valueOf(milestoneNumber));
        sendEvent("UserCollectedPrize", dict);
    }

    //--------------------  ToolTutorialPopup Events  -------------------------

    public void onToolTutorialPopupDisplayed(String toolName) {
        // The tool name is put into the event name. For example, "Bucket" sends
        // "BucketTutorialPoup:Displayed".
        sendEvent(String.format("%sTutorialPoup:Displayed", toolName));
    }

    public void onToolTutorialPopupYesPressed(String toolName) {
        sendEvent(String.format("%sTutorialPoup:Yes", toolName));
    }

    public void onImageClicked(String imageId, boolean isFree, List<String> tagList){
        // Fills in the JSON name from ColoringRemoteConfig at call time and delegates to the
        // four-argument overload.
        onImageClicked(imageId, isFree, tagList,ColoringRemoteConfig.getInstance().getJSONToUse());
    }

    public void onImageClicked(String imageId, boolean isFree, List<String> tagList, String jsonToUse) {
        // ImageId, TagList and jsonName are optional. IsFree is always present as "true" or
        // "false".
        NotNullMap dict = new NotNullMap();
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        dict.put("IsFree:", String.valueOf(isFree));
        if (tagList != null) {
            dict.put("TagList:", listToString(tagList));
        }
        if (jsonToUse != null) {
            dict.put("jsonName:", jsonToUse);
        }
        sendEvent("ImageClicked", dict);
    }

    /**
     * Builds a bracketed, comma-separated string by concatenation. For example, ["a","b","c"]
     * becomes "[a, b, c]" and an empty list becomes "[]". A null list throws NullPointerException
     * at the loop.
     */
    public String listToString(List<String> tagList) {
        String list = "[";
        int index = 0;
        for (String tag : tagList) {
            list += tag;
            // Adds a separator after every tag except the last, using the running index compared
            // with size minus one.
            if (index < tagList.size() - 1) {
                list += ", ";
            }
            index++;
        }
        list += "]";
        return list;
    }

    public void openImage(String openedFrom, String imageId, String jsonName, String extraInfo, Date imageReleaseDate) {

        NotNullMap dict = new NotNullMap();
        // Every field is optional. The date uses Date.toString, the default long form, unlike the
        // yyyy-MM-dd format in paintingProgression.
        if (openedFrom != null) {
            dict.put("Reason:", openedFrom);
        }
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        if (jsonName != null) {
            dict.put("Context:", jsonName);
        }
        if (imageReleaseDate != null) {
            dict.put("ReleaseDate:", imageReleaseDate.toString());
        }
        if (extraInfo != null) {
            dict.put("ExtraInfo", extraInfo);
        }
        sendEvent("Image:Open", dict);
    }

    public void opennedImage(String imageId, Date imageReleaseDate) {
        // Only the id and the release date, each added when it is non-null.
        NotNullMap dict = new NotNullMap();
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        if (imageReleaseDate != null) {
            dict.put("ReleaseDate:", imageReleaseDate.toString());
        }
        sendEvent("Image:Openned", dict);
    }

    public void finishedImage(String imageId, long totalColors, long totalRegions, Date imageReleaseDate) {
        NotNullMap dict = new NotNullMap();
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        if (imageReleaseDate != null) {
            dict.put("ReleaseDate:", imageReleaseDate.toString());
        }
        // The long counts are always sent as decimal strings. The id and the date are optional.
        dict.put("TotalColors:", String.valueOf(totalColors));
        dict.put("TotalRegions:", String.valueOf(totalRegions));
        sendEvent("Image:Finished", dict);
    }

    public void finishedCommunityImage(String serverId, String dbGuid, long totalColors, long totalRegions, Date imageReleaseDate) {
        NotNullMap dict = new NotNullMap();

        if (serverId != null) {
            // The server id is sent under "ImageId:" and the local database guid under "LocalId:".
            dict.put("ImageId:", serverId);
        }
        if (dbGuid != null) {
            dict.put("LocalId:", dbGuid);
        }
        if (imageReleaseDate != null) {
            dict.put("ReleaseDate:", imageReleaseDate.toString());
        }
        dict.put("TotalColors:", String.valueOf(totalColors));
        dict.put("TotalRegions:", String.valueOf(totalRegions));

        // The feed sort algorithm is read from remote config synchronously at call time and added
        // only when it is non-null.
        String feedAlgorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
        if (feedAlgorithm != null) {
            dict.put("Algorithm", feedAlgorithm);
        }

        sendEvent("Community:ImageFinish", dict);
    }

    public void onShareScreenOpen(String imageId) {
        NotNullMap dict = new NotNullMap();
        // A null id sends the event with an empty map.
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        sendEvent("ShareScreen:Openned", dict);
    }

    /**
     * Unlike most helpers here, tagList and imageReleaseDate are used without null checks, so both
     * must be non-null or the call throws before sending.
     */
    public void paintingProgression(String imageId, String sessionId, List<String> tagList, Date imageReleaseDate, long totalColors, long totalRegions, long paintedRegions, String placement, Long openColumn, Long openRow, String source) {
        NotNullMap dict = new NotNullMap();
        if (imageId != null) {
            dict.put("ImageId:", imageId);
        }
        if (sessionId != null) {
            dict.put("ImageSessionId:", sessionId);
        }
        dict.put("TagList:", listToString(tagList));
        // A new SimpleDateFormat is created on each call and uses the default locale. For example,
        // a date on 5 March of some year comes out as that year followed by "-03-05".
        dict.put("ReleaseDate:", new SimpleDateFormat("yyyy-MM-dd").format(imageReleaseDate));
        dict.put("TotalColors:", String.valueOf(totalColors));
        dict.put("TotalRegions:", String.valueOf(totalRegions));
        dict.put("PaintedRegions:", String.valueOf(paintedRegions));
        dict.put("OpenPlacement", placement);

        // Column and Row are added only as a pair. If either is null, both are left out.
        if (openColumn != null && openRow != null) {
            dict.put("Column", String.valueOf(openColumn));
            dict.put("Row", String.valueOf(openRow));
        }

        // The source argument is sent under SenderDescription.
        dict.put("SenderDescription", source);

        sendEvent("PaintingProgression", dict);

    }


    // --------------------  Notification Tracking Events  -------------------------

    public void enteredThroughNotification(String title, String message) {
        NotNullMap dict = new NotNullMap();
        // Title and message are added without null checks.
        dict.put("NotificationTitle", title);
        dict.put("NotificationMessage", message);

        sendEvent("EnteredThroughNotification", dict);
    }

    /**
     * Shared by every CrossPromo helper so that all of them send the same three keys, with the
     * display count as a decimal string.
     */
    private NotNullMap crossPromoParams(String imageID, int displayedTimes, String placement) {
        NotNullMap dict = new NotNullMap();
        dict.put("imageID", imageID);
        dict.put("displayedTimes", String.valueOf(displayedTimes));
        dict.put("placement", placement);
        return dict;
    }

    // --------------------  Cross Promo Tracking Events  -------------------------

    public void onCrossPromoDisplay(String imageID, int displayedTimes, String placement) {
        sendEvent("CrossPromo:display", crossPromoParams(imageID, displayedTimes, placement));
    }

    public void onCrossPromoDismiss(String imageID, int displayedTimes, String placement) {
        sendEvent("CrossPromo:dismiss", crossPromoParams(imageID, displayedTimes, placement));
    }

    public void onCrossPromoClick(String imageID, int displayedTimes, String placement) {
        sendEvent("CrossPromo:click", crossPromoParams(imageID, displayedTimes, placement));
    }

    public void onCrossPromoFailedToOpenLink(String imageID, int displayedTimes, String placement) {
        sendEvent("CrossPromo:failedToOpenLink", crossPromoParams(imageID, displayedTimes, placement));
    }

    public void onCrossPromoFailedToLoadImage(String imageID) {
        // No display context is available here, so it sends a count of 0 and an empty placement.
        sendEvent("CrossPromo:failedToLoadImage", crossPromoParams(imageID, 0, ""));
    }

    public void onCrossPromoError(String imageID, int displayedTimes, String placement) {
        sendEvent("CrossPromo:error", crossPromoParams(imageID, displayedTimes, placement));
    }

    // --------------------  Sync User Events  -------------------------

    public void pressedToEnableSync() {
        // The sync-account helpers carry no parameters and send synchronously.
        sendEvent("SyncAccount:SyncTry");
    }

    public void syncFailed() {
        sendEvent("SyncAccount:SyncFailure");
    }

    public void enabledSync() {
        sendEvent("SyncAccount:EnabledSync");
    }

    public void disabledSync() {
        sendEvent("SyncAccount:DisabledSync");
    }

    public void resetedAccount() {
        sendEvent("SyncAccount:ResetAccount");
    }

    // --------------------  App Quit Events  -------------------------

    public void onAppQuit() {
        // Sent synchronously, so it is dispatched before the method returns and not queued on the
        // executor.
        sendEvent("AppQuit");
    }
    
    public void startSession(Activity activity){
    }

    public void endSession(Activity activity){
    }

    // --------------------  Multiply Rewards -------------------------

    public void didShowAdRewardPopup(String rewardSource, int rewardAmount) {
        NotNullMap dict = new NotNullMap();

        dict.put("RewardType", rewardSource);
        // The amount is turned into a string by concatenation and sent under Multiplier, while the
        // source goes under RewardType.
        dict.put("Multiplier", "" + rewardAmount);
        sendEvent("MultiplyRewards:DidShowPopup", dict);
    }

    public void userPressedCollectAdReward() {
        sendEvent("MultiplyRewards:UserDidTouchCollect");
    }

    public void userPressedMultiplyAdReward() {
        sendEvent("MultiplyRewards:UserDidTouchMultiply");
    }


    // --------------------  Introduction Image-------------------------
    public void introductionImageLoadFailed() {
        sendEvent("IntroductionImage:LoadFailed");
    }

    // --------------------  Settings Events -------------------------
    public void settingsShown() {
        sendEvent("SettingsPageShown");
    }

    public void newSettingsChangedOption(String option, boolean newValue) {
        NotNullMap dict = new NotNullMap();
        // The option name goes into the event name. For example, ("Sound", true) sends
        // "Settings:Sound" with NewValue "true".
        dict.put("NewValue", String.valueOf(newValue));

        sendEvent(String.format("Settings:%s", option), dict);
    }

    // --------------------  Interstitial Events -------------------------
    public void opportunityInterstitial(String placement) {
        NotNullMap dict = new NotNullMap();
        dict.put("Tag", placement);

        sendEvent("OpportunityInterstitial", dict);
    }

    public void opportunityVideo(String placement, boolean fillrate) {
        NotNullMap dict = new NotNullMap();
        dict.put("Tag", placement);
        // The boolean is sent as "true" or "false" under UseReward.
        dict.put("UseReward", String.valueOf(fillrate));

        sendEvent("OpportunityVideo", dict);
    }


    // --------------------  Native Ads Events -------------------------

    public void nativeAdFeedOpportunity(int adsPosition) {
        NotNullMap dict = new NotNullMap();
        // Radix 10 gives plain decimal text. For example, position 7 becomes "7" and -1 becomes
        // "-1".
        dict.put("ads_position", Integer.toString(adsPosition,10));

        sendEvent("nativeads:feed-opportunity", dict);
    }

    public void nativeAdStarted(int position, String user_id) {
        NotNullMap dict = new NotNullMap();
        dict.put("ad_type", "native");
        // The native-ad helpers always tag ad_type as "native" and pass user_id unchanged.
        dict.put("ads_position", Integer.toString(position,10));
        dict.put("user_id", user_id);

        sendEvent("nativeads:view-start", dict);
    }

    public void nativeAdClicked(String user_id) {
        NotNullMap dict = new NotNullMap();
        dict.put("ad_type", "native");
        dict.put("user_id", user_id);

        sendEvent("nativeads:view-click", dict);
    }

    public void nativeAdMissedOpportunity(int position, String user_id, boolean sdk_was_init) {
        NotNullMap dict = new NotNullMap();
        dict.put("ad_type", "native");
        dict.put("ads_position", Integer.toString(position,10));
        // Reports whether the ad SDK was initialized when the slot was missed, as "true" or
        // "false".
        dict.put("sdk_initialized", String.valueOf(sdk_was_init));
        dict.put("user_id", user_id);

        sendEvent("nativeads:missed-opportunity", dict);
    }

    // --------------------  Image Progress Events -------------------------
    public void imageProgressCorrupted(String imageID) {
        // A null id sends nothing at all: the method returns before building a map.
        if (imageID == null) {
            return;
        }

        NotNullMap dict = new NotNullMap();
        dict.put("ImageID", imageID);

        sendEvent("CorruptionOnImageProgress", dict);
    }
    
    // --------------------  Simplify Shared Image Events -------------------------
    public void shareSimplifiedEvent(String kind) {
        // The kind is put into the event name, for example "Image" sends "ShareSimplified:Image".
        sendEvent(String.format("ShareSimplified:%s", kind));
    }


    // --------------------  New Canvas Events -------------------------

    public void editCanvas(String fromWhere, String canvasKey) {
        // Map building and sending are posted to the network executor, so this method returns
        // right away. Events posted this way can reach the manager after synchronous events that
        // were fired later.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String fromWhereFixed = fromWhere;
            String canvasKeyFixed = canvasKey;
            // A null canvas key is replaced with an empty string so that DrawID is always a
            // non-null string. From is passed as given.
            if (canvasKeyFixed == null) {
                canvasKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("From", fromWhereFixed);
            dict.put("DrawID", canvasKeyFixed);
            sendEvent("Canvas:PressedEdit", dict);
        });
    }

    public void cloneAndEditCanvas(String fromWhere, String canvasKey) {
        // Same structure as editCanvas, with a different event name. The same holds for
        // deleteCanvas and shareCanvas below.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String fromWhereFixed = fromWhere;
            String canvasKeyFixed = canvasKey;
            if (canvasKeyFixed == null) {
                canvasKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("From", fromWhereFixed);
            dict.put("DrawID", canvasKeyFixed);
            sendEvent("Canvas:PressedCloneAndEdit", dict);
        });
    }

    public void deleteCanvas(String fromWhere, String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String fromWhereFixed = fromWhere;
            String canvasKeyFixed = canvasKey;
            if (canvasKeyFixed == null) {
                canvasKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("From", fromWhereFixed);
            dict.put("DrawID", canvasKeyFixed);
            sendEvent("Canvas:PressedDelete", dict);
        });
    }

    public void shareCanvas(String fromWhere, String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String fromWhereFixed = fromWhere;
            String canvasKeyFixed = canvasKey;
            if (canvasKeyFixed == null) {
                canvasKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("From", fromWhereFixed);
            dict.put("DrawID", canvasKeyFixed);
            sendEvent("Canvas:PressedShare", dict);
        });
    }

    public void pressedCreateCanvas(String fromWhere) {
        // Only the From value is sent; there is no canvas key yet at creation.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("From", fromWhere);
            sendEvent("Canvas:PressedCreate", dict);
        });
    }

    public void sizeChosen(int size) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            // The chosen size is sent as decimal text under Size.
            dict.put("Size", Integer.toString(size, 10));
            sendEvent("Canvas:SizeChosen", dict);
        });
    }

    public void canvasDidAction(String canvasKey, int totalActions) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            // A null key becomes an empty string, and totalActions is sent as decimal text under
            // ActionSize.
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("ActionSize", Integer.toString(totalActions, 10));
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:DidAction", dict);
        });
    }

    public void canvasPressedBack(String canvasKey) {
        // The canvas button helpers from here to canvasPressedEraser send only DrawID, with null
        // mapped to an empty string, and differ in event name.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedBack", dict);
        });
    }

    public void canvasPressedDone(String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedDone", dict);
        });
    }

    public void canvasPressedUndo(String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedUndo", dict);
        });
    }

    public void canvasPressedRedo(String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedRedo", dict);
        });
    }

    public void canvasPressedPicker(String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedPicker", dict);
        });
    }

    public void canvasPickedColor(String canvasKey, int pickedColor) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            // Integer.toHexString prints the two's-complement bits without leading zeros. For
            // example, opaque red 0xFFFF0000 becomes "ffff0000" and 0x0000FF00 becomes "ff00".
            dict.put("ColorPicked", Integer.toHexString(pickedColor));
            sendEvent("Canvas:PickedColor", dict);
        });
    }

    public void canvasPressedColor(String canvasKey, int pressedColor) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            // Uses the same ColorPicked key and hex encoding as canvasPickedColor, so the two can
            // be compared directly.
            dict.put("ColorPicked", Integer.toHexString(pressedColor));
            sendEvent("Canvas:PressedColor", dict);
        });
    }

    public void canvasPressedEraser(String canvasKey) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            String drawingKeyFixed = canvasKey;
            if (drawingKeyFixed == null) {
                drawingKeyFixed = "";
            }

            NotNullMap dict = new NotNullMap();
            dict.put("DrawID", drawingKeyFixed);
            sendEvent("Canvas:PressedEraser", dict);
        });
    }

    // --------------------  AdReward Events -------------------------

    public void usedInterstitialAsRewardedFallback() {
        // Sent synchronously with no parameters.
        sendEvent("AdRewarded:InterstitialUsed");
    }


    // --------------------  Community Events --------------------------

    public void communityTryingLogIn(String fbUserId) {
        // The community account helpers post a single UserID value to the network executor; the id
        // is not checked for null.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:LoggingIn", dict);
        });
    }

    public void communityLoggedIn(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:LoggedIn", dict);
        });
    }

    public void communityUserCreating(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:UserCreating", dict);
        });
    }

    public void communityUserRequestingPrivate(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:UserRequestingPrivate", dict);
        });
    }

    public void communityUserCreatingPrivate(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:UserCreatingPrivate", dict);
        });
    }

    public void communityUserRetrievingUser(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:RetrievingUser", dict);
        });
    }

    public void communityUserCreatingFail(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:UserCreatingFail", dict);
        });
    }

    /**
     * Shares the event name with the one-argument overload and adds the failure text under Reason.
     */
    public void communityUserCreatingFail(String fbUserId, String message) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            dict.put("Reason", message);
            sendEvent("Community:UserCreatingFail", dict);
        });
    }

    public void communityUserCreated(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);
            sendEvent("Community:UserCreated", dict);
        });
    }

    public void communityPressedLove(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            // Inside the posted task, the feed algorithm is read when the task runs, not when the
            // method was called.
            String feedAlgorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
            if (feedAlgorithm != null) {
                dict.put("Algorithm", feedAlgorithm);
            }

            sendEvent("Community:PressedLove", dict);
        });
    }

    public void communityPressedUnlove(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            // Unlike PressedLove, no Algorithm value is attached here.
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PressedUnlove", dict);
        });

    }

    public void communityPressedRepaint(String serverId, String from) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);
            // Sends the screen name under FromScreen and adds Algorithm when remote config
            // provides one.
            dict.put("FromScreen", from);

            String feedAlgorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
            if (feedAlgorithm != null) {
                dict.put("Algorithm", feedAlgorithm);
            }

            sendEvent("Community:PressedRepaint", dict);
        });
    }

    public void communityPressedReport(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            // The report, more-options, unpublish, other and publish helpers below each send only
            // SocialImageId.
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PressedReport", dict);
        });
    }

    public void communityPressedMore(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PressedMoreOptions", dict);
        });
    }

    public void communityPressedUnpublish(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PressedUnpublish", dict);
        });
    }

    public void communityPressedOther(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PressedOther", dict);
        });
    }

    public void communityPublishedImage(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Community:PublishedImage", dict);
        });
    }

    public void communityPressedTab(String index) {
        // Runs synchronously and puts the index text into the event name, for example "2" sends
        // "Community:PressedTab2".
        sendEvent(String.format("Community:PressedTab%s", index));
    }

    public void communityOpenExpandedImage(String serverId, String placement) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);
            // Placement is optional; Algorithm is added only when remote config returns one.
            if (placement != null) {
                dict.put("Placement", placement);
            }

            String feedAlgorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
            if (feedAlgorithm != null) {
                dict.put("Algorithm", feedAlgorithm);
            }

            sendEvent("Community:OpenExpandedImage", dict);
        });
    }

    public void communityLoadedExpandedImage(String serverId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Community:LoadedExpandedImage", dict);
        });
    }

    public void imageEventFailed(String eventId, String serverId, int errorCode) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            // The server id goes under ImageId, and the integer error code is sent as a decimal
            // string.
            dict.put("EventId", eventId);
            dict.put("ImageId", serverId);
            String feedAlgorithm = ColoringRemoteConfig.getInstance().feedSortAlgorithm();
            if (feedAlgorithm != null) {
                dict.put("Algorithm", feedAlgorithm);
            }
            dict.put("ErrorCode", String.valueOf(errorCode));

            sendEvent("Community:EventRegisterFailed", dict);
        });
    }

    //------------------ Application Start Side --------------------------

    public void enteredAppWithLibraryOrder(String order) {
        // The order value becomes part of the event name, so each library order is a separate
        // event.
        sendEvent(String.format("EnteredAppWithLibraryOrder:%s", order));
    }

    // ------------------ Profile ----------------------------

    public void pressedOnImage(String serverId) {
        // The profile helpers post to the network executor and send either the social image id or
        // the user id.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("SocialImageId", serverId);

            sendEvent("Profile:OpenedImage", dict);
        });
    }

    public void pressedChangeUsername(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);

            sendEvent("Profile:ChangeUsernamePressed", dict);
        });
    }

    public void pressedChangeProfilePicture(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);

            sendEvent("Profile:ChangeProfilePicturePressed", dict);
        });
    }

    public void changeProfilePictureFailed(String fbUserId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();
            dict.put("UserID", fbUserId);

            sendEvent("Profile:ChangeProfilePictureFailed", dict);
        });
    }

    public void pressedShareImageProfile() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            // No parameters; posting it to the executor only moves the send off the caller's
            // thread.
            sendEvent("Profile:PressedShareAnImage");
        });
    }

    // ----------------------- AutoFinish Events ---------------------

    public void autoFinishPopupDisplayed(String imageId, boolean hasSubscriptionActive) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();

            // The imageId argument is reported under Placement, and the subscription flag goes
            // under IsSubscriber as "true" or "false". The four AutoFinish helpers differ only in
            // event name.
            dict.put("Placement", imageId);
            dict.put("IsSubscriber", String.valueOf(hasSubscriptionActive));

            sendEvent("AutoFinish:Displayed", dict);
        });
    }

    public void autoFinishAccepted(String imageId, boolean hasSubscriptionActive) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();

            dict.put("Placement", imageId);
            dict.put("IsSubscriber", String.valueOf(hasSubscriptionActive));

            sendEvent("AutoFinish:Accepted", dict);
        });
    }

    public void autoFinishDenied(String imageId, boolean hasSubscriptionActive) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();

            dict.put("Placement", imageId);
            dict.put("IsSubscriber", String.valueOf(hasSubscriptionActive));

            sendEvent("AutoFinish:Denied", dict);
        });
    }

    public void autoFinishClosed(String imageId, boolean hasSubscriptionActive) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap dict = new NotNullMap();

            dict.put("Placement", imageId);
            dict.put("IsSubscriber", String.valueOf(hasSubscriptionActive));

            sendEvent("AutoFinish:Closed", dict);
        });
    }

    //-------------------- Rewarded Screen ---------------------

    public void rewardedPopupDisplayed(String placementId) {

        NotNullMap dict = new NotNullMap();

        // The rewarded-popup helpers run synchronously; only this one carries a parameter.
        dict.put("PlacementId", placementId);

        sendEvent("RewardedPopup:DisplaySuccessful", dict);
    }

    public void rewardedPopupFailedNoCache() {
        sendEvent("RewardedPopup:DisplayFailedForNoCachedVideo");
    }

    public void rewardedPopupClose() {
        sendEvent("RewardedPopup:Dismissed");
    }

    public void rewardedPopupAdShown() {
        sendEvent("RewardedPopup:AdDisplayed");
    }

    // -------------------- Pixel Tutorial Popups ---------------------

    public void pixelTutorialTriggered() {
        NotNullMap dict = new NotNullMap();
        // Passes an empty map instead of using the no-parameter overload.
        sendEvent("ContextualOnboarding:PixelTriggered", dict);
    }

    public void paletteTutorialTriggered() {
        sendEvent("ContextualOnboarding:NoColorTriggered");
    }

    public void pressedShareAnImage() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("Community:PressedShareAnImage");
        });
    }


    // ----------------------- Search Events ---------------------------

    public void pressedTrendingTag(String tag, Integer position, String source) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            // The source text is appended to the event name. For example, "Community" sends
            // "Search:PressedTrendingTagOnCommunity", and position is added only when it is
            // non-null.
            params.put("Tag", tag);
            if (position != null) {
                params.put("TagPosition", position.toString());
            }
            sendEvent("Search:PressedTrendingTagOn" + source, params);
        });
    }

    public void pressedSearchBanner() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("Search:PressedSearchOnCommunity");
        });
    }

    public void pressedSuggestedTag(String tag, Integer tagPosition, String page, String tagSearched, String currentSearch) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            // Tag is always added. Position, page, searched tag and current search are each added
            // only when they are non-null.
            params.put("Tag", tag);

            if (tagPosition != null) {
                params.put("TagPosition", tagPosition.toString());
            }

            if (page != null) {
                params.put("Page", page);
            }

            if (tagSearched != null) {
                params.put("TagSearched", tagSearched);
            }

            if (currentSearch != null) {
                params.put("CurrentSearch", currentSearch);
            }

            sendEvent("Search:PressedTagOnSuggestions", params);
        });
    }

    public void searchedTag(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            // The search, tag-screen and history helpers each send the tag text as given, from the
            // network executor.
            params.put("Tag", tag);

            sendEvent("Search:Searched", params);
        });
    }

    public void noResultsTag(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("Tag", tag);

            sendEvent("Search:NoResultsFound", params);
        });
    }


    public void pressedBackFrom(String source) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            // The screen being left is sent under From.
            params.put("From", source);
            sendEvent("PressedBack", params);
        });
    }

    public void pressedImportBanner(String source) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("From", source);
            sendEvent("PressedImportBanner", params);
        });
    }

    public void openedTagScreen(String imageId, String source) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            // The image id and the source are both sent without null checks.
            params.put("ImageId", imageId);
            params.put("From", source);

            sendEvent("OpenedTagScreen", params);
        });
    }

    public void tagScreenPressedDone(String imageId) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("ImageId", imageId);
            sendEvent("TagScreen:PressedDone", params);
        });
    }

    public void tagScreenEnterToAdd(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("Tag", tag);
            sendEvent("TagScreen:AddTagFromKeyboard", params);
        });
    }

    public void tagScreenPressedRecommendation(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("Tag", tag);

            sendEvent("TagScreen:AddTagFromRecommendation", params);
        });
    }

    public void tagScreenRemovedTag(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("Tag", tag);

            sendEvent("TagScreen:RemovedTag", params);
        });
    }

    public void removedTagFromHistory(String tag) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {

            NotNullMap params = new NotNullMap();
            params.put("Tag", tag);
            sendEvent("Search:RemovedFromHistory", params);
        });
    }

    // ------------------ Set Author Name Events  --------------------------

    public void nameUnkownError() {
        // The name-change helpers send parameterless events from the network executor, except
        // nameChanged, which adds the new name.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:UnknownError");
        });
    }

    public void nameCooldown() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:CooldownError");
        });
    }

    public void nameUnavailable() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:UnavailableError");
        });
    }

    public void nameNoConnection() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:NoConnectionError");
        });
    }

    public void nameInvalid() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:InvalidError");
        });
    }

    public void nameChanged(String newName) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("Name", newName);

            sendEvent("ChangeYourName:Changed", params);
        });
    }

    public void namePressedDone() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:PressedDone");
        });
    }

    public void changeNameKeyboardDone() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("ChangeYourName:KeyboardDone");
        });
    }


    // ---------------- App Open Tab Events --------------------

    public void appOpenInLibrary() {
        // The two app-open helpers send fixed names with no parameters.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("AppOpenInTab:Library");
        });
    }

    public void appOpenInCommunity() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("AppOpenInTab:Community");
        });
    }

    // ---------------- Memory Events ---------------------

    public void adsBlockedByRam(long totalRam) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The total RAM value is sent as its decimal string under DeviceRam.
            params.put("DeviceRam", String.valueOf(totalRam));

            sendEvent("Memory:AdsBlockedByRam", params);
        });
    }

    public void adsAllowedByRam(long totalRam) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("DeviceRam", String.valueOf(totalRam));

            sendEvent("Memory:AdsAllowedByRam", params);
        });
    }

    public void ramCheckUnavailable() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent("Memory:RamCheckUnavailable");
        });
    }

    // ---------------- Cbn Topaz token events ---------------------

    public void sendCbnDsi01Ads03TopazEvent() {
        // Each Topaz helper takes its event name from the matching AppInfo token method, called
        // with true, and sends it without parameters from the network executor.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi01Ads03Token(true));
        });
    }

    public void sendCbnDsi01Ads05TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi01Ads05Token(true));
        });
    }

    public void sendCbnDsi01Ads08TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi01Ads08Token(true));
        });
    }

    public void sendCbnDsi06Ads05TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi06Ads05Token(true));
        });
    }

    public void sendCbnDsi06Ads08TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi06Ads08Token(true));
        });
    }

    public void sendCbnDsi06Ads13TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi06Ads13Token(true));
        });
    }

    public void sendCbnDsi03Images10TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi03Images10Token(true));
        });
    }

    public void sendCbnDsi03Images20TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi03Images20Token(true));
        });
    }

    public void sendCbnDsi03Images30TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi03Images30Token(true));
        });
    }

    public void sendCbnDsi03Images42TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi03Images42Token(true));
        });
    }

    public void sendCbnDsi03Images56TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi03Images56Token(true));
        });
    }

    public void sendCbnDsi07Images10TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi07Images10Token(true));
        });
    }

    public void sendCbnDsi07Images20TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi07Images20Token(true));
        });
    }

    public void sendCbnDsi07Images30TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi07Images30Token(true));
        });
    }

    public void sendCbnDsi07Images42TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi07Images42Token(true));
        });
    }

    public void sendCbnDsi07Images56TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.CbnDsi07Images56Token(true));
        });
    }

    // ---------------- Pbn Topaz token events ---------------------

    public void sendPbnDsi01Ads06TopazEvent() {
        // Same pattern as the group above, using the AppInfo token methods of this group.
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi01Ads06Token(true));
        });
    }

    public void sendPbnDsi01Ads10TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi01Ads10Token(true));
        });
    }

    public void sendPbnDsi01Ads15TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi01Ads15Token(true));
        });
    }

    public void sendPbnDsi06Ads08TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi06Ads08Token(true));
        });
    }

    public void sendPbnDsi06Ads13TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi06Ads13Token(true));
        });
    }

    public void sendPbnDsi06Ads20TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi06Ads20Token(true));
        });
    }

    public void sendPbnDsi03Images24TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi03Images24Token(true));
        });
    }

    public void sendPbnDsi03Images37TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi03Images37Token(true));
        });
    }

    public void sendPbnDsi03Images53TopazEvent() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            sendEvent(AppInfo.PbnDsi03Images53Token(true));
        });
    }

    // ---------------- Account Sync Events -----------------------------
    // ---------------- Migration ---------------------------------------

    public void startedMigration(UUID transactionId, int numberOfImages) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The transaction id is formatted here, so it must be non-null. Using the same id in
            // endMigration or migrationFailed lets the start and end events be paired.
            params.put("migrationId", transactionId.toString());
            // The image count is sent as decimal text, for example 42 becomes "42".
            params.put("imageCount", Integer.valueOf(numberOfImages).toString());

            sendEvent("ImageManager:MigrationStart", params);
        });
    }

    public void endMigration(UUID transactionId, int imagesCount) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("migrationId", transactionId.toString());
            params.put("imageCount", Integer.valueOf(imagesCount).toString());
            // A successful end always sends success "true"; migrationFailed sends the same event
            // with "false".
            params.put("success", "true");

            sendEvent("ImageManager:MigrationEnd", params);
        });
    }


    public void migrationFailed(UUID transactionId, int imagesCount, Exception exception) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("migrationId", transactionId.toString());
            params.put("imageCount", Integer.valueOf(imagesCount).toString());
            // The exception's localized message is added as the error description.
            params.put("errorDescription", exception.getLocalizedMessage());

            sendEvent("ImageManager:FailToMigrate", params);

            //Ends migration always.
            params.put("success", "false");
            sendEvent("ImageManager:MigrationEnd", params);
        });
        // Runs on the caller's thread right away, so Crashlytics usually records the exception
        // before the posted events are sent.
        onException(exception);
    }

    public void pressedLogin(Integer countImages, Integer countRecoverableImages, Integer countPublished, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The three Integer counts are converted with toString inside the task. A null count
            // throws on the executor thread, and the event is then never sent.
            params.put("images_count", countImages.toString());
            params.put("recoverable_images_count", countRecoverableImages.toString());
            params.put("published_images_count", countPublished.toString());
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:PressedLogin", params);
        });

    }

    public void pressedProvider(String chosenProviderName, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The account-sync helpers all attach user_id and sync_id so that the steps of one
            // sync attempt can be linked.
            params.put("provider", chosenProviderName);
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:PressedProvider", params);
        });
    }

    public void dismissProviderSelection(String path, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The path value is sent as given under path.
            params.put("path", path);
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:DismissProviderSelection", params);
        });
    }

    public void cancelledAccountRecovery(String path, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("path", path);
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:CancelledAccountRecovery", params);
        });
    }

    public void confirmAccountRecover(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // Only the two sync identifiers are sent; the try-again and recovery helpers below
            // follow the same shape.
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:ConfirmAccountRecover", params);
        });
    }

    public void pressedTryAgain(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:PressedTryAgain", params);
        });
    }

    public void recoveryTryAgain(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoveryTryAgain", params);
        });
    }


    public void loginFailure(String errorCode, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The error code is a string here and is sent unchanged under error_code.
            params.put("error_code", errorCode);
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:LoginFailure", params);
        });
    }


    public void recoverFailure(String errorCode, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("error_code", errorCode);
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoverFailure", params);
        });
    }

    public void loggedIn(Integer countImages, Integer countRecoverableImages, Integer countPublished, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The same count and id payload as pressedLogin, under a different event name.
            params.put("images_count", countImages.toString());
            params.put("recoverable_images_count", countRecoverableImages.toString());
            params.put("published_images_count", countPublished.toString());
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:LoggedIn", params);
        });
    }

    public void recoverStart(Integer countImages, String cause, Integer countRecoverableImages, Integer countPublished, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("images_count", countImages.toString());
            // The cause text is added without a null check, between the image counts.
            params.put("cause", cause);
            params.put("recoverable_images_count", countRecoverableImages.toString());

            params.put("published_images_count", countPublished.toString());
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoverStart", params);
        });
    }

    public void recovered(Integer countImages, Integer countRecoverableImages, Integer countPublished, String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The same count and id payload as loggedIn.
            params.put("images_count", countImages.toString());
            params.put("recoverable_images_count", countRecoverableImages.toString());
            params.put("published_images_count", countPublished.toString());
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:Recovered", params);
        });
    }

    public void recoveryLock(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            // The lock, unlock, interrupted and hash helpers each carry only user_id and sync_id.
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoveryLock", params);
        });
    }

    public void recoveryUnlock(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoveryUnlock", params);
        });
    }

    public void recoveryInterrupted(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:RecoveryInterrupted", params);
        });
    }

    public void hashUnmatch(String userID, String syncID) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();
            params.put("user_id", userID);
            params.put("sync_id", syncID);

            sendEvent("AccountSync:HashUnmatch", params);
        });
    }
    // ---------------- In App Review ---------------------------------------

    public void didShowFallbackRating(String reason, String info) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // The reason is always added; the message is added only when info is non-null.
            params.put("reason", reason);
            if (info != null) {
                params.put("message", info);
            }

            sendEvent("InAppReview:Fallback", params);
        });
    }

    public void inAppReviewCompleted() {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            // Sent from the executor with no parameters.
            sendEvent("InAppReview:FlowCompleted");
        });
    }

    //----------------- Web Views events -------------------------

    public void webViewWarmUp(String agentInfo) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // The agent text is sent under agent.
            params.put("agent", agentInfo);
            sendEvent("WebViewWarmUp", params);
        });
    }

    // ---------------------- Subscribe Confirmation -------------------

    public void onSubscriptionConfirmed(String context, String source) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // The context argument goes under location and the source argument under layout.
            params.put("location", context);
            params.put("layout", source);
            sendEvent("SubscriptionConfirmed", params);
        });
    }

    // -------------------- Low Memory ----------------------------

    public void onLowMemory(long systemAvailableMemory, long systemTotalMemory) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // Both memory figures are sent as decimal strings of the long values.
            params.put("GGTotalMemory", String.valueOf(systemAvailableMemory));
            params.put("SystemMemory", String.valueOf(systemTotalMemory));
            sendEvent("ApplicationLowMemory", params);
        });
    }

    // --------------------------- Report Messages ------------------------

    public void onReportCreated(String reason, String description) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // The reason and the free-text description are added as given.
            params.put("Reason", reason);
            params.put("ExplainReport", description);
            sendEvent("ReportCreated", params);
        });
    }

    // ----------------------------- Ban Type Message -------------------

    public void onBanMessageAppealed(BanData details) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // The BanData fields are read inside the posted task, so details must be non-null. Any
            // change made to it between the call and the run of the task shows up in the event.
            params.put("Date", details.dateText);
            params.put("Type", details.type);
            params.put("ID", details.id);
            params.put("Content", details.content);
            params.put("UserID", details.userID);
            sendEvent("BanMessageAppealed", params);
        });
    }

    public void onBanMessageOpened(BanData details) {
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            // Same payload as onBanMessageAppealed, under a different event name.
            params.put("Date", details.dateText);
            params.put("Type", details.type);
            params.put("ID", details.id);
            params.put("Content", details.content);
            params.put("UserID", details.userID);
            sendEvent("BanMessageOpened", params);
        });
    }

    // --------------------------- Related Images Stat ------------------

    public void didNotReturnRelatedImage() {
        // Sent synchronously with no parameters.
        sendEvent("RelatedImages:DidNotReturnRelatedImage");
    }

    //----------------------------- On Glitter On Event --------------------------

    public void onGlitterEvent(Boolean glitterOn, String imageId, Integer glitterCount, Integer totalNeedingGlitter) {
        // The name is chosen on the caller's thread by unboxing glitterOn, so a null Boolean
        // throws here. The two Integer counts are converted inside the task and must also be
        // non-null.
        String eventName = glitterOn ? "Glitter:OnGlitterActivated" : "Glitter:OnGlitterDeactivated";
        Executor executor = AppExecutors.getInstance().networkIO();
        executor.execute(() -> {
            NotNullMap params = new NotNullMap();

            params.put("imageId", imageId);
            params.put("totalRegions", glitterCount.toString());
            params.put("totalColors", totalNeedingGlitter.toString());
            sendEvent(eventName, params);
        });
    }
}
