/*
 * Stores app-wide user flags and a user id in one private SharedPreferences file. Each setting has
 * a typed getter and setter built on the generic boolean and string helpers at the bottom. The
 * SharedPreferences object is fetched once and cached in a static field, so every later call
 * shares it whichever Context is passed. Each helper catches any exception, reports it to
 * ColoringAnalytics and prints its stack trace. After an exception, getters return the caller's
 * default and setters drop the write.
 */
package com.oblalio.colorbynumberandroid.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;

public class ColoringPreferences {
    private static final String SHARED_PREFERENCES_KEY = "com.tfgco.apps.coloring.free.color.by.number";


    private static SharedPreferences getSharedPreferences(Context context) {
        // The first call wins: its Context opens the file and later Contexts are ignored, so that
        // first caller needs a usable Context.
        if(_preferences == null){
            _preferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        return _preferences;
    }

    private static SharedPreferences _preferences;


    private static String NEW_USER = "newUser";
    public static boolean getNewUser(Context context) {
        // Defaults to true, so a fresh install with nothing stored counts as a new user until
        // setNewUser(context, false) is called.
        return getBooleanInfoForKey(NEW_USER, true, context);
    }
    public static void setNewUser(Context context, boolean newValue) {
        setBooleanInfoForKey(NEW_USER, newValue, context);
    }

    private static String SHOWN_INTROPOPUP = "shownIntroPopup";
    public static boolean getShownIntroPopup(Context context){
        return getBooleanInfoForKey(SHOWN_INTROPOPUP, false, context);
    }
    public static void shownIntroPopup(Context context){
        // Only ever writes true, and nothing in this class sets the flag back to false.
        setBooleanInfoForKey(SHOWN_INTROPOPUP, true, context);
    }

    private static String USER_ID = "userId";
    public static String getUserId(Context context){
        return getStringInfoForKey(USER_ID, "", context);
    }
    public static void setUserId(String userId, Context context){
        setStringInfoForKey(USER_ID, userId, context);
    }

    private static String ALREADY_SHOWED_GRACE_PERIOD = "alreadyShowedGracePeriod";
    public static boolean getAlreadyShowedGracePeriod(Context context){
        return getBooleanInfoForKey(ALREADY_SHOWED_GRACE_PERIOD, false, context);
    }
    public static void setAlreadyShowedGracePeriod(boolean showed, Context context){
        setBooleanInfoForKey(ALREADY_SHOWED_GRACE_PERIOD, showed, context);
    }

    /*****************************************************************************/
    /**** SHARED PREF UTILS - METHODS TO USE THE SHARED PREFS
     /****************************************************************************/

    public static void setBooleanInfoForKey(String key, boolean newValue, Context context) {
        try {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a following get already sees the new value.
            getSharedPreferences(context).edit().putBoolean(key, newValue).apply();
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    public static boolean getBooleanInfoForKey(String key, boolean defaultValue, Context context) {

        try {
            return getSharedPreferences(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        // Reached only after an exception, because the normal path returns inside the try.
        return defaultValue;
    }

    public static void setStringInfoForKey(String key, String newValue, Context context) {
        try {
            getSharedPreferences(context).edit().putString(key, newValue).apply();
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }

    public static void removeStringInfoForKey(String key, Context context) {
        try {
            // remove() drops the key whatever type its value has, so this also clears boolean
            // entries such as newUser.
            getSharedPreferences(context).edit().remove(key).apply();
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
    }


    public static String getStringInfoForKey(String key, String defaultValue, Context context) {

        try {
            return getSharedPreferences(context).getString(key, defaultValue);
        } catch (Exception e) {
            ColoringAnalytics.getInstance().onException(e);
            e.printStackTrace();
        }
        return defaultValue;
    }

}
