/* Stand-in for the SafeDK logger that its build plugin calls (no registry serves it): lines go to the log. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
