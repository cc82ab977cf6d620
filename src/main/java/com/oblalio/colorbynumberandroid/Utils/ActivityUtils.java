package com.oblalio.colorbynumberandroid.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in another app without failing when no app takes them.
 */
public class ActivityUtils {

    /** Returns false when the url is empty or no app can open it. */
    public static boolean safeOpenUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) return false;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
