/*
 * Stores user toggles in the "UserSettings" preferences file and answers whether each feature
 * should be on. Each getter first asks whether remote config lets the user change that setting. If
 * it does, the getter returns the stored choice, which defaults to whether remote config marks the
 * setting "enabled". If not, it falls back to a fixed value or a remote flag. Background music is
 * kept by EventManager rather than here, and init() must run before getInstance().
 */
package com.oblalio.colorbynumberandroid.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.HashMap;

public class UserSettings {
    private static UserSettings instance;
    private SharedPreferences settings;
    /**
     * Filled in the constructor; the getters rebuild the map on each call instead, so they follow
     * the current remote-config values.
     */
    private HashMap<String, Boolean> changeableSettings;


    public static void init(Activity context) {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings(context);
                }
            }
        }
    }

    public static UserSettings getInstance() {
        synchronized (UserSettings.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    /**
     * The application context is used, so the preferences handle does not hold on to the Activity.
     */
    public UserSettings(Activity activity) {
        settings = activity.getApplicationContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        changeableSettings = changeableSettings();
    }

    /**
     * A setting counts as changeable when its feature flag is on and its remote display value is
     * not "hidden". Achievement notifications depend only on the display value.
     */
    private HashMap<String, Boolean> changeableSettings() {
        ColoringRemoteConfig rc = ColoringRemoteConfig.getInstance();
        return new HashMap<String, Boolean>() {
            {
                //a setting is changeable when its feature is on and remote config doesn't hide it
                put("achievementNotification", !(rc.getSettingsAchievementsNotificationValue().equals("hidden")));
                put("wrongRegionFeedback", (rc.feedbackWrongRegionEnabled()) &&
                        !(rc.getSettingsPaintWrongPixelValue().equals("hidden")));
                put("vibrateOnPainting", (rc.isVibrateOnPaintingEnabled()) &&
                        !(rc.getSettingsVibrateWhenColoring().equals("hidden")));
                put("soundEffects", AppInfo.paintingSoundsEnabled() &&
                        !(rc.getSettingsSoundEffect().equals("hidden")));
                put("backgroundMusic", AppInfo.isSongEnabled() &&
                        !(rc.getSettingsBackgroundMusic().equals("hidden")));
            }
        };
    }

    public void setShouldShowAchievementNotification(boolean option) {
        settings.edit().putBoolean("achievementNotification", option).apply();
    }

    public boolean shouldShowAchievementNotification() {
        // When the user cannot change it, achievement notifications are always shown.
        if (changeableSettings().get("achievementNotification")) {
            boolean defaultOption = ColoringRemoteConfig.getInstance().getSettingsAchievementsNotificationValue().equals("enabled");
            return settings.getBoolean("achievementNotification", defaultOption);
        }
        return true;
    }

    public void setPaintWrongRegionSetting(boolean option) {
        settings.edit().putBoolean("wrongRegionFeedback", option).apply();
    }

    public boolean shouldPaintWrongRegion() {
        if (changeableSettings().get("wrongRegionFeedback")) {
            // For example, a remote value of "enabled" with nothing stored gives true; any other
            // value gives false until the user stores a choice.
            boolean defaultOption = ColoringRemoteConfig.getInstance().getSettingsPaintWrongPixelValue().equals("enabled");
            return settings.getBoolean("wrongRegionFeedback", defaultOption);
        }
       return ColoringRemoteConfig.getInstance().feedbackWrongRegionEnabled();
    }

    public void setVibrateWhenColoring(boolean option){
        settings.edit().putBoolean("vibrateOnPainting", option).apply();
    }

    public boolean shouldVibrateWhenColoring(){
        if (changeableSettings().get("vibrateOnPainting")) {
            boolean defaultOption = ColoringRemoteConfig.getInstance().getSettingsVibrateWhenColoring().equals("enabled");
            return settings.getBoolean("vibrateOnPainting", defaultOption);
        }
        return ColoringRemoteConfig.getInstance().isVibrateOnPaintingEnabled();
    }

    public void setSoundEffectsOption(boolean option) {
        // Stored under "soundEffectOnPainting", not the map key "soundEffects", and read back
        // under the same key below.
        settings.edit().putBoolean("soundEffectOnPainting", option).apply();
    }

    public boolean shouldGenerateSoundEffectsWhenPainting() {
        if (changeableSettings().get("soundEffects")) {
            boolean defaultOption = ColoringRemoteConfig.getInstance().getSettingsSoundEffect().equals("enabled");
            return settings.getBoolean("soundEffectOnPainting", defaultOption);
        }
        return ColoringRemoteConfig.getInstance().paintSoundEnabled();
    }
    public void setBackgroundMusicOption(boolean option) {
        // Nothing is written to this preferences file; EventManager holds the option, which the
        // menu's audio switch also uses.
        EventManager.getInstance().switchUserAudioOption(option);
    }

    public boolean backgroundMusicEnabled() {
        // When the setting is changeable, the user's audio option wins; otherwise remote config's
        // song flag decides.
        if (changeableSettings().get("backgroundMusic")) {
            return EventManager.getInstance().isAudioEnabledByUser();
        }
        return ColoringRemoteConfig.getInstance().songEnabled();
    }
}
