/*
 * Keeps the painting app's small settings, flags and counters in one private SharedPreferences
 * file. Each public getter and setter maps to a fixed key, or to a key built by appending an id to
 * a prefix. Each of them goes through the generic helpers for boolean, int, long, string and
 * string list, which share one cached SharedPreferences handle. When a read or write fails, the
 * helpers log the exception and return the default, or drop the write, instead of throwing. Some
 * getters also write: they read a flag and then overwrite or remove it, so calling them changes
 * what the next call returns.
 */
package com.oblalio.colorbynumberandroid.PBN;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SimplePreferencesDataManager {

    /**
     * Set by getSharedPreferences from the first context passed in and reused after that. Once it
     * is set, the context given to later calls is not used to open the file again.
     */
    private static SharedPreferences _preferences;

    /**
     * Name of the one preferences file that every key in this class lives in. Changing it points
     * every accessor at a different file, which starts out empty.
     */
    private static final String SHARED_PREFERENCES_KEY = "com.oblalio.colorfy";

    private static String LAST_ONLINE_TIME = "lastOnlineTime";
    /**
     * Used as a prefix: the painting id is appended with no separator, so an id of 42 is stored
     * under socialFacebookPaintingSeen42.
     */
    private static String SOCIAL_FACEBOOK_PAINTING_SEEN = "socialFacebookPaintingSeen";
    private static String SOCIAL_ID = "socialId";
    private static String SOCIAL_PAINTING_ID_PREFIX = "socialpaintingid_";
    private static String FACEBOOK_ID = "facebookId";
    private static String USED_COLORPICKER = "usedColorpicker";
    private static String USER_ID = "userId";
    private static String IMAGES_ENTERED = "imagesEntered";
    private static String IMAGES_EXITED = "imagesExited";
    private static String CURRENT_DAILY_PALETTE_COLORS= "currentDailyPalette";
    private static String DAILY_PALETTE_VOTE ="dailyPaletteVote";
    private static String SUBSCRIPTION_OFFER_POPUPS_SEEN = "subscriptionOfferPopupsSeen";
    private static String DAILY_PALETTE_VOTE_DAY = "dailyPaletteVoteDay";
    private static String VERSION_CODE = "versionCode";
    private static String NEW_USER = "newUser";
    private static String NEW_IMAGES_SETUP = "newImagesSetup";
    private static String GALLERY_OBTAINED = "galleryObtained";
    private static String PALETTES_OBTAINED = "paletteObtained";

    private static String RATING_ANSWERED_KEY = "ratingAnswered";
    private static String RATING_DISPLAYED_KEY = "ratingDisplayed";
    private static String RATING_DISPLAYED_AFTER_X_DRAWINGS = "ratingDisplayedAfterXDrawings";
    private static String SUBSCRIPTION_OFFER_DISPLAYED_AFTER_X_DRAWINGS = "subscriptionOfferDisplayedAfterXDrawings";
    private static String SHARING_PROCESSES_INITIALIZED_KEY = "sharingProcessesInitialized";
    private static String SHARING_PROCESSES_UPDATE_OFFSET_KEY = "sharingProcessesOffset";
    private static String SHARING_SCREEN_SEEN = "sharingScreenSeen";
    private static String PAINTED_DRAWINGS_MORE_THAN_10_REGIONS_KEY = "paintedDrawingsWithMoreThan10Regions";
    private static String SHOWED_TUTORIAL = "showedTutorial";
    private static String SHOWED_TAP_TUTORIAL = "showedTapTutorial";
    private static String SHOWED_DRAWMANDALASTICKERS_TUTORIAL = "showedDrawMandalaStickers";
    private static String SHOWED_COLORPICKER_TUTORIAL = "showedColorpickerTutorial";
    /**
     * Value returned by getDailyPaletteVoteDay while no vote day has been stored. It is public so
     * callers can compare against it.
     */
    public static final int NEVER_VOTED = -10000;
    private static String USER_WAS_SUBSCRIBED = "userWasSubscribed";
    private static String LAST_TIME_DAILY_IMAGE = "lastTimeDailyImage";
    private static String REGION_FINDERS = "regionFinders";
    private static String LAST_TIME_CHECK_NOTIFICATION = "lastTimeCheckNotification";
    private static String ALREADY_SHOWED_PAYWALL = "alreadyShowedPaywall";
    private static String PAINTINGS_LOVED = "paintingsLoved";
    private static String PAINTING_LOVED_PREFIX = "loved_";
    private static String PAINTING_IMAGE_OBTAINED = "paintingImageObtained";
    /**
     * These DRAWING_ prefixes end in an underscore, so a drawing named cat gives keys like
     * drawingNumberStartNew_cat, one counter per drawing.
     */
    private static String DRAWING_NUMBER_STARTNEW = "drawingNumberStartNew_";
    private static String DRAWING_NUMBER_CONTINUES = "drawingNumberContinues_";
    private static String DRAWING_NUMBER_SHARES = "drawingNumberShares_";
    private static String DRAW_MANDALA_FREE_USES = "drawMandalaFreeUses";
    private static String DRAWING_REGIONS_PAINTED = "drawingRegionsPainted_";
    private static String STUE_SEEN = "STUESeen";
    private static String ALREADY_SHOWED_GRACE_PERIOD = "alreadyShowedGracePeriod";
    private static String UNLOCKED_BONUS_IMAGES = "UnlockedBonusImages";
    private static String SHOULD_OPEN_ON_BONUS = "ShouldOpenOnBonus";
    private static String MANDALAFY_FREE_USES = "mandalafyFreeUses";
    private static String MANDALAFY_LAST_USED = "mandalafyLastUsed";
    private static String MANDALAFY_TUTORIAL_SEEN = "mandalafyTutorialSeen";
    private static String PAINTING_SHOWN_ADS = "paintingShownAds";
    private static String INSTAGRAM_ACCESS_CODE = "instagramAccessCode";

    /**
     * Opens the file in MODE_PRIVATE on the first call and caches it. Every generic helper below
     * reaches storage only through this method.
     */
    private static SharedPreferences getSharedPreferences(Context context){
        if(_preferences == null)
            _preferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);

        return _preferences;
    }

    // region Common Information

    public static long getLastOnlineTime(Context context){
        // -1 means no online time has been stored yet.
        return getLongInfoForKey(LAST_ONLINE_TIME, -1, context);
    }

    public static void setLastOnlineTime(long value, Context context){
        setLongInfoForKey(LAST_ONLINE_TIME, value, context);
    }

    public static boolean getSocialFacebookPaintingSeen(String paintingId, Context context) {
        return getBooleanInfoForKey(SOCIAL_FACEBOOK_PAINTING_SEEN + paintingId, false, context);
    }
    public static void setSocialFacebookPaintingSeen(String paintingId, Context context) {
        setBooleanInfoForKey(SOCIAL_FACEBOOK_PAINTING_SEEN + paintingId, true, context);
    }

    public static String getFacebookId(Context context) {
        // Returns null until a Facebook id has been saved.
        return getStringInfoForKey(FACEBOOK_ID, null, context);
    }

    public static void setFacebookId(String value, Context context) {
        setStringInfoForKey(FACEBOOK_ID, value, context);
    }
    public static boolean getSocialId(Context context) {
        return getBooleanInfoForKey(SOCIAL_ID, false, context);
    }

    public static void setSocialId(boolean value, Context context) {
        setBooleanInfoForKey(SOCIAL_ID, value, context);
    }

    public static boolean getUsedColorpicker(Context context) {
        return getBooleanInfoForKey(USED_COLORPICKER, false, context);
    }

    public static void setUsedColorpicker(boolean value, Context context) {
        setBooleanInfoForKey(USED_COLORPICKER, value, context);
    }

    public static void setSocialPaintingId(String pbnPaintingId, String socialId, Context context) {
        // Stored under the prefix plus the painting id, for example socialpaintingid_42, so each
        // painting keeps its own social id.
        setStringInfoForKey(SOCIAL_PAINTING_ID_PREFIX + pbnPaintingId, socialId, context);
    }

    public static String getUserId(Context context){
        return getStringInfoForKey(USER_ID,"",context);
    }

    public static void setUserId(String value, Context context){
        setStringInfoForKey(USER_ID, value, context);
    }

    public static void setImagesEntered(int value, Context context){
        setIntInfoForKey(IMAGES_ENTERED, value, context);
    }

    public static int getImagesEntered(Context context){
        return getIntInfoForKey(IMAGES_ENTERED, 0, context);
    }

    public static void setImagesExited(int value, Context context){
        setIntInfoForKey(IMAGES_EXITED, value, context);
    }

    public static int getImagesExited(Context context){
        return getIntInfoForKey(IMAGES_EXITED, 0, context);
    }


    /**
     * Rebuilds the list from indexed keys. The result is empty when nothing has been stored.
     */
    public static ArrayList<String> getCurrentDailyPaletteColors(Context context) {
        return getStringArrayInfoForKey(CURRENT_DAILY_PALETTE_COLORS, context);
    }

    public static void setCurrentDailyPaletteColors(List<String> colors, Context context) {
        setStringArrayInfoForKey(CURRENT_DAILY_PALETTE_COLORS, colors, context);
    }

    public static int getDailyPaletteVote(Context context) {
        // -1 means no vote has been recorded.
        return getIntInfoForKey(DAILY_PALETTE_VOTE, -1, context);
    }

    public static void setDailyPaletteVote(int value, Context context) {
        setIntInfoForKey(DAILY_PALETTE_VOTE, value, context);
    }

    public static int getSubscriptionOfferPopupsSeen(Context context) {
        // The default of -1 lets callers tell a count that was never stored apart from a stored
        // count of 0.
        return getIntInfoForKey(SUBSCRIPTION_OFFER_POPUPS_SEEN, -1, context);
    }

    public static void setSubscriptionOfferPopupsSeen(int value, Context context) {
        setIntInfoForKey(SUBSCRIPTION_OFFER_POPUPS_SEEN, value, context);
    }

    public static void setDailyPaletteVoteDay(int value, Context context) {
        setIntInfoForKey(DAILY_PALETTE_VOTE_DAY, value, context);
    }

    public static int getDailyPaletteVoteDay(Context context) {
        // Returns NEVER_VOTED until setDailyPaletteVoteDay has stored a day.
        return getIntInfoForKey(DAILY_PALETTE_VOTE_DAY, NEVER_VOTED, context);
    }

    public static int getFirstVersionCode(Context context){
        // -1 until a value is stored. The setter overwrites without checking, so the first version
        // survives only if callers set it once.
        return getIntInfoForKey(VERSION_CODE, -1, context);
    }

    public static void setFirstVersionCode(int value, Context context){
        setIntInfoForKey(VERSION_CODE, value, context);
    }

    public static boolean getNewUser(Context context){
        // With no stored value, the default is the inverse of the tutorial flag: a user who has
        // not seen the tutorial counts as new. The flag is then forced to false, so only this
        // first read can return true and every later call returns false.
        boolean isNewUser = getBooleanInfoForKey(NEW_USER, !(getShowedTutorial(context)),context);
        setBooleanInfoForKey(NEW_USER, false, context);
        return isNewUser;
    }

    public static boolean getNewImagesSetup(Context context){
        // Returns false on the first call and true on every later call, because the flag is set to
        // true right after it is read.
        boolean isNewImagesSetup = getBooleanInfoForKey(NEW_IMAGES_SETUP, false, context);
        setBooleanInfoForKey(NEW_IMAGES_SETUP, true, context);
        return isNewImagesSetup;
    }

    public static boolean getSeenFTUE(Context context){
        // Same read-then-set pattern under a literal key: the first call returns false, and later
        // calls return true.
        boolean seenFTUE = getBooleanInfoForKey("SeenFTUE", false, context);
        setBooleanInfoForKey("SeenFTUE", true, context);
        return seenFTUE;
    }

    // Reads the flag once and then clears it
    public static boolean getGalleriesObtained(String galleryTag,  Context context){
        // After the removal the key is missing, so the next call returns false until the flag is
        // written again under the same gallery tag.
        boolean obtained = getBooleanInfoForKey(GALLERY_OBTAINED + galleryTag, false,context);
        getSharedPreferences(context).edit().remove(GALLERY_OBTAINED + galleryTag).apply();
        return obtained;
    }

    public static void setPaletteObtained(String paletteId, boolean value, Context context){
        // One flag per palette, keyed by prefix plus palette id.
        setBooleanInfoForKey(PALETTES_OBTAINED + paletteId, value,context);
    }

    public static boolean getPaletteObtained(String paletteId,Context context){
        return getBooleanInfoForKey(PALETTES_OBTAINED + paletteId, false,context);
    }

    public static void setRatingAnsweredInfo(boolean value, Context context){
        setBooleanInfoForKey(RATING_ANSWERED_KEY, value, context);
    }

    public static boolean getRatingAnsweredInfo(Context context){
        return getBooleanInfoForKey(RATING_ANSWERED_KEY, false, context);
    }

    public static void setRatingDisplayedInfo(int value, Context context){
        setIntInfoForKey(RATING_DISPLAYED_KEY, value, context);
    }

    public static int getRatingDisplayedInfo(Context context){
        return getIntInfoForKey(RATING_DISPLAYED_KEY, 0, context);
    }

    public static void setRatingDisplayedAfterXDrawingsInfo(int value, Context context){
        setIntInfoForKey(RATING_DISPLAYED_AFTER_X_DRAWINGS, value, context);
    }

    public static int getRatingDisplayedAfterXDrawingsInfo(Context context){
        return getIntInfoForKey(RATING_DISPLAYED_AFTER_X_DRAWINGS, 0, context);
    }

    public static void setSharingProcessesInitialized(int value, Context context){
        // getSharingProcessOffset reads this count when it first computes its offset.
        setIntInfoForKey(SHARING_PROCESSES_INITIALIZED_KEY, value, context);
    }

    public static int getSharingProcessesInitialized(Context context){
        return getIntInfoForKey(SHARING_PROCESSES_INITIALIZED_KEY, 0, context);
    }

    public static boolean getSharingScreenSeen(Context context){
        return getBooleanInfoForKey(SHARING_SCREEN_SEEN, false, context);
    }

    public static void setSharingScreenSeen(boolean value, Context context){
        setBooleanInfoForKey(SHARING_SCREEN_SEEN, value, context);
    }

    // Computed once: the smallest offset so that (initialized + offset) * perShare covers the painted images
    public static int getSharingProcessOffset(int newPaintedImagesToRate,int newPaintingsPerShare, Context context){
        // -1 marks the offset as not computed yet. The counter starts at 0 and only grows, so a
        // stored offset never equals -1. Once an offset is stored, later calls ignore both
        // arguments and return the saved value.
        if(SimplePreferencesDataManager.getIntInfoForKey(SHARING_PROCESSES_UPDATE_OFFSET_KEY, -1, context) == -1) {
            // A diff of zero or more means the current count already covers the images, so the
            // loop is skipped and the stored offset is 0.
            int diff = (getSharingProcessesInitialized(context) * newPaintingsPerShare) - newPaintedImagesToRate;
            int counter = 0;
            // Example: with 2 initialized, 3 per share and 10 images, diff is 6-10=-4. At counter
            // 1 it is 9-10=-1, and at counter 2 it is 12-10=2, so 2 is stored. The loop ends only
            // if newPaintingsPerShare is positive whenever the starting diff is negative.
            while (diff < 0) {
                counter++;
                diff = ((getSharingProcessesInitialized(context) + counter) * newPaintingsPerShare) - newPaintedImagesToRate;
            }
            setIntInfoForKey(SHARING_PROCESSES_UPDATE_OFFSET_KEY, counter, context);
        }
        return getIntInfoForKey(SHARING_PROCESSES_UPDATE_OFFSET_KEY, -1, context);
    }

    public static void setShowedTapTutorial(boolean value, Context context){
        setBooleanInfoForKey(SHOWED_TAP_TUTORIAL, value, context);
    }

    public static boolean getShowedTapTutorial(Context context){
        return getBooleanInfoForKey(SHOWED_TAP_TUTORIAL, false, context);
    }

    public static void setShowedDrawMandalaStickersTutorial(boolean value, Context context){
        setBooleanInfoForKey(SHOWED_DRAWMANDALASTICKERS_TUTORIAL, value, context);
    }

    public static boolean getShowedDrawMandalaStickersTutorial(Context context){
        return getBooleanInfoForKey(SHOWED_DRAWMANDALASTICKERS_TUTORIAL, false, context);
    }

    public static void setShowedTutorial(boolean value, Context context){
        setBooleanInfoForKey(SHOWED_TUTORIAL, value, context);
    }

    public static boolean getShowedTutorial(Context context){
        return getBooleanInfoForKey(SHOWED_TUTORIAL, false, context);
    }

    public static void setShowedColorpickerTutorial(boolean value, Context context){
        setBooleanInfoForKey(SHOWED_COLORPICKER_TUTORIAL, value, context);
    }

    public static boolean getShowedColorpickerTutorial(Context context){
        return getBooleanInfoForKey(SHOWED_COLORPICKER_TUTORIAL, false, context);
    }
    public static void setUserWasSubscribed(boolean value, Context context) {
        setBooleanInfoForKey(USER_WAS_SUBSCRIBED, value, context);
    }

    public static boolean getUserWasSubscribed(Context context) {
        return getBooleanInfoForKey(USER_WAS_SUBSCRIBED, false, context);
    }

    //endregion

    //region DailyImage

    public static long getDailyImageLastSeen(Context context) {
        // 0 means the daily image has never been seen.
        return getLongInfoForKey(LAST_TIME_DAILY_IMAGE, 0, context);
    }

    public static void setDailyImageLastSeen(long value, Context context) {
        setLongInfoForKey(LAST_TIME_DAILY_IMAGE, value, context);
    }

    public static long getRegionFinders(Context context) {
        // -1 means no value has been stored.
        return getLongInfoForKey(REGION_FINDERS, -1, context);
    }

    public static void setRegionFinders(long value, Context context) {
        setLongInfoForKey(REGION_FINDERS, value, context);
    }

    public static boolean getMandalafyTutorialSeen(Context context){
        return getBooleanInfoForKey(MANDALAFY_TUTORIAL_SEEN, false, context);
    }

    public static void setSTUESeen(boolean value, Context context){
        setBooleanInfoForKey(STUE_SEEN, value, context);
    }

    public static boolean getSTUESeen(Context context){
        return getBooleanInfoForKey(STUE_SEEN, false, context);
    }

    //endregion

    //region Shared Preferences generic methods
    // region BOOLEAN
    public static void setBooleanInfoForKey(String key, boolean value, Context context){
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // failure is reported to ColoringAnalytics and printed, and the write is dropped.
        try{
            getSharedPreferences(context).edit().putBoolean(key, value).apply();
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue both when the key is missing and when reading throws. For example,
     * getBoolean throws ClassCastException if the key holds another type.
     */
    public static boolean getBooleanInfoForKey(String key,boolean defaultValue, Context context){
        boolean value = defaultValue;
        try{
            value = getSharedPreferences(context).getBoolean(key, defaultValue);
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        return value;
    }
    //endregion

    // region INT
    public static void setIntInfoForKey(String key, int value, Context context){
        // Same pattern as the boolean setter: apply the write, or report and drop it on failure.
        try{
            getSharedPreferences(context).edit().putInt(key, value).apply();
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    /**
     * If the key holds a non-int value, getInt throws ClassCastException. That is caught here, so
     * the caller silently gets defaultValue.
     */
    public static int getIntInfoForKey(String key,int defaultValue, Context context){
        int value = defaultValue;
        try{
            value = getSharedPreferences(context).getInt(key, defaultValue);
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        return value;
    }
    // endregion

    // region StringArray
    // Each element is stored under key + index; reading stops at the first missing index
    private static void setStringArrayInfoForKey(String key, List<String> array, Context context){
        try {
            SharedPreferences preferences = getSharedPreferences(context);
            // Each element is written with its own edit and apply, under key plus index, for
            // example currentDailyPalette0 and currentDailyPalette1.
            for(int i = 0; i < array.size(); i++) {
                preferences.edit().putString(key + i, array.get(i)).apply();
            }
        } catch (Exception e) {
            // These list helpers only print the exception. They do not report it to
            // ColoringAnalytics the way the other helpers do.
            e.printStackTrace();
        }
    }

    /**
     * Always builds a new list. If an exception is thrown partway, the elements read so far are
     * still returned.
     */
    private static ArrayList<String> getStringArrayInfoForKey(String key, Context context){
        ArrayList<String> colors = new ArrayList<>();
        try {
            SharedPreferences preferences = getSharedPreferences(context);
            int counter = 0;
            // Indices are read from 0 upward. The first missing index ends the list, so any gap
            // cuts off every element after it.
            String colorStr = preferences.getString(key + counter, null);
            while(colorStr != null){
                colors.add(colorStr);
                counter++;
                colorStr = preferences.getString(key + counter, null);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }
    // endregion

    // region STRING
    public static void setStringInfoForKey(String key, String value, Context context){
        try{
            // Storing null through putString removes the entry in SharedPreferences, so a later
            // read returns the default.
            getSharedPreferences(context).edit().putString(key, value).apply();
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    public static void removeStringInfoForKey(String key, Context context){
        try{
            // Editor.remove deletes the key whatever type is stored under it, not only strings.
            getSharedPreferences(context).edit().remove(key).apply();
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    /**
     * The caller picks the default, and it may be null, as getFacebookId passes.
     */
    public static String getStringInfoForKey(String key, String defaultValue, Context context){
        String value = defaultValue;
        try{
            value = getSharedPreferences(context).getString(key, defaultValue);
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        return value;
    }
    // endregion

    // region LONG
    public static void setLongInfoForKey(String key, long value,Context context) {
        try{
            // Same apply-or-report pattern as the other setters, for long values such as
            // timestamps.
            getSharedPreferences(context).edit().putLong(key, value).apply();
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    /**
     * As with the other getters, a type mismatch or any other failure returns defaultValue.
     */
    public static long getLongInfoForKey(String key,long defaultValue,Context context) {
        long value = defaultValue;
        try{
            value = getSharedPreferences(context).getLong(key, defaultValue);
        }catch (Exception e){
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        return value;
    }
    // endregion
    //endregion

    public static void setAlreadyShowedPaywall(boolean value,Context context) {
        // Flag written by callers after the paywall has been shown. It reads false until then.
        setBooleanInfoForKey(ALREADY_SHOWED_PAYWALL, value, context);
    }

    public static boolean getAlreadyShowedPaywall(Context context) {
        return getBooleanInfoForKey(ALREADY_SHOWED_PAYWALL, false, context);
    }

    public static boolean getAlreadyShowedGracePeriod(Context context){
        // Reads false until setAlreadyShowedGracePeriod stores true.
        return getBooleanInfoForKey(ALREADY_SHOWED_GRACE_PERIOD, false, context);
    }

    public static void setAlreadyShowedGracePeriod(boolean value, Context context){
        setBooleanInfoForKey(ALREADY_SHOWED_GRACE_PERIOD, value, context);
    }

    public static void incDrawingNumberStartNew(String drawing, Context context){
        // Read-modify-write: the current count, 0 if missing, is read and then stored plus one.
        // The first call for a drawing therefore stores 1.
        setIntInfoForKey(DRAWING_NUMBER_STARTNEW + drawing, getDrawingNumberStartNew(drawing, context) + 1, context);
    }

    public static int getDrawingNumberStartNew(String drawing, Context context){
        return getIntInfoForKey(DRAWING_NUMBER_STARTNEW + drawing, 0, context);
    }

    public static void incDrawingNumberContinues(String drawing, Context context){
        // Per-drawing counter, increased the same way as the start-new counter.
        setIntInfoForKey(DRAWING_NUMBER_CONTINUES + drawing, getDrawingNumberContinues(drawing, context) + 1, context);
    }

    public static int getDrawingNumberContinues(String drawing, Context context){
        return getIntInfoForKey(DRAWING_NUMBER_CONTINUES + drawing, 0, context);
    }

    public static void resetDrawingNumberContinues(String drawing, Context context){
        // Writes 0 instead of removing the key. Reads give the same result either way, because the
        // getter's default is also 0.
        setIntInfoForKey(DRAWING_NUMBER_CONTINUES + drawing, 0, context);
    }

    public static boolean getShouldOpenOnBonus(Context context){
        // Reads false until setShouldOpenOnBonus stores true.
        return getBooleanInfoForKey(SHOULD_OPEN_ON_BONUS, false, context);
    }

    public static void setShouldOpenOnBonus(boolean value, Context context){
        setBooleanInfoForKey(SHOULD_OPEN_ON_BONUS, value, context);
    }

    public static ArrayList<String> getUnlockedBonusImages(Context context){
        // Uses the indexed-list storage, so the result is empty when no bonus images have been
        // stored.
        return getStringArrayInfoForKey(UNLOCKED_BONUS_IMAGES, context);
    }

    public static void setUnlockedBonusImages(List<String> childImages, Context context) {
        // Writes each child image id under UnlockedBonusImages plus its index, starting at 0.
        setStringArrayInfoForKey(UNLOCKED_BONUS_IMAGES, childImages, context);
    }
}
