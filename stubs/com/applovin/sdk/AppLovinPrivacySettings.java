/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.sdk;

import android.content.Context;

/** The consent the app gives the SDK, kept in the SDK's preferences. */
public class AppLovinPrivacySettings {
    private static final String PREFS = "com.applovin.sdk.privacy";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("hasUserConsent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("hasUserConsent", false);
    }
}
