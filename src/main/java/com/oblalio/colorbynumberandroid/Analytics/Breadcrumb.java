package com.oblalio.colorbynumberandroid.Analytics;

import android.util.Log;

/**
 * Screen-flow breadcrumbs (which screen was created or resumed), written to the log that goes
 * with crash reports.
 */
public class Breadcrumb {

    public static void log(String message) {
        Log.i("Breadcrumb", message);
    }
}
