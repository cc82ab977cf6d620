/* Stand-in for the Singular attribution SDK (no registry serves it, its service can't be reached here): called members only; events are logged, not sent. */
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Singular {
    private static final String TAG = "Singular";
    private static SingularConfig config;
    private static String customUserId;
    private static final Map<String, String> globalProperties = new HashMap<>();

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    public static boolean setGlobalProperty(String key, String value, boolean overrideExisting) {
        if (!overrideExisting && globalProperties.containsKey(key)) return false;
        globalProperties.put(key, value);
        return true;
    }

    public static void setCustomUserId(String id) {
        customUserId = id;
    }

    public static void unsetCustomUserId() {
        customUserId = null;
    }

    public static boolean event(String name) {
        if (config == null || name == null || name.isEmpty()) return false;
        Log.d(TAG, "event " + name + " user " + customUserId + " " + globalProperties);
        return true;
    }

    public static boolean customRevenue(String name, String currency, double amount) {
        if (config == null || name == null || name.isEmpty()) return false;
        Log.d(TAG, "revenue " + name + " " + amount + " " + currency);
        return true;
    }
}
