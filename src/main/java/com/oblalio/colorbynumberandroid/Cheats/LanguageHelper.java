package com.oblalio.colorbynumberandroid.Cheats;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Cheat helper: switches the app language at run time (the caller recreates the activity) and
 * tells whether the device's own language is a given one.
 */
public class LanguageHelper {

    public static void applyLanguage(Activity activity, String language, String region) {
        if (activity == null) return;
        Locale locale = region == null ? new Locale(language) : new Locale(language, region);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{activity.getResources(), activity.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static boolean isSystemLanguage(Locale locale) {
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        return system.getLanguage().equals(locale.getLanguage());
    }
}
