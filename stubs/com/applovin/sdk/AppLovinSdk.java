/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static final String VERSION = "11.5.3";

    private static AppLovinSdk instance;
    private static volatile boolean initialized;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /** Starts the SDK; the listener is called on the main thread. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public static boolean isInitialized() { return initialized; }

    public AppLovinSdkSettings getSettings() { return settings; }
    public void setMediationProvider(String provider) { mediationProvider = provider; }
    public void setUserIdentifier(String id) { userIdentifier = id; }

    public void showMediationDebugger() {
        Log.d("AppLovinSdk", "mediation debugger: provider " + mediationProvider + ", user " + userIdentifier);
    }
}
