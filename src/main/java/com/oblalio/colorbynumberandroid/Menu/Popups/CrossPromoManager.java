/*
 * Static helpers that decide when the promo popup may appear and that track its displays.
 * Per-image display counts live in one SharedPreferences file, keyed by the remote-config image
 * id; a second file holds an install-click flag. shouldShowCrossPromo needs a valid config, no
 * display yet this session, no first session, a count below the remote maximum and a known image
 * id. onPopupDisplayed raises the count and sets the session flag, so both checks block a repeat.
 * parseImageID maps the two known ids to drawables and returns -1 for everything else, and callers
 * treat -1 as "no image".
 */
package com.oblalio.colorbynumberandroid.Menu.Popups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.Event.EventManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class CrossPromoManager {

    /**
     * This names a preferences file, not a key; each image id is a key inside it, so counts for
     * different images are kept apart.
     */
    public static final String CROSS_PROMO_PREFERENCES_KEY = "cbn_cross_promo_image_counter";
    public static final String MIDAS_MERGE_PREFERENCES_KEY = "cbn_midas_merge_preferences";
    private static final String MIDAS_MERGE_CLICKED_INSTALL = "cbn_midas_merge_clicked_install";
    
    public static final String IMAGE_GILDED_GARDENS_1 = "gildedgardens01";
    public static final String IMAGE_GILDED_GARDENS_2 = "gildedgardens02";

    public static boolean didClickToInstall(Context context){
        SharedPreferences prefs = context.
                getSharedPreferences(MIDAS_MERGE_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Defaults to false when the flag was never written.
        return prefs.getBoolean(MIDAS_MERGE_CLICKED_INSTALL,false);
    }

    public static void setClickToInstall(Context context, boolean value){
        SharedPreferences prefs = context.
                getSharedPreferences(MIDAS_MERGE_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a following read from the same preferences
        // sees the new value.
        prefs.edit().putBoolean(MIDAS_MERGE_CLICKED_INSTALL,value).apply();
    }

    public static boolean shouldShowCrossPromo(Context context) {
        if(!CrossPromoManager.hasValidConfig(context)
            || EventManager.getInstance().getCrossPromoDisplayed()
            || EventManager.getInstance().isFirstSession()) {
            return false;
        }
        ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();

        SharedPreferences prefs = context.getSharedPreferences(CROSS_PROMO_PREFERENCES_KEY, Context.MODE_PRIVATE);
        String id = remoteConfig.getCrossPromoImageId();
        // An image that has never been shown reads 0. With a remote maximum of 3, counts 0 to 2
        // allow the popup, and after the third display the count is 3 and the popup is blocked.
        int count = prefs.getInt(id, 0);
        int imageID = parseImageID(id);

        return count < remoteConfig.getCrossPromoMaxShowCounter()
                && imageID != -1;
    }

    public static int imageResourceId() {
        String imageId = ColoringRemoteConfig.getInstance().getCrossPromoImageId();
        return parseImageID(imageId);
    }

    public static void onPopupDisplayed(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        CROSS_PROMO_PREFERENCES_KEY, Context.MODE_PRIVATE);
        String id = ColoringRemoteConfig.getInstance().getCrossPromoImageId();

        // Increment count stored
        int count = prefs.getInt(id, 0) + 1;
        // The incremented value, not the old one, is reported below, so the first display is
        // logged with count 1.
        prefs.edit().putInt(id, count).apply();

        // Track event
        ColoringAnalytics.getInstance().                onCrossPromoDisplay(id, count, "MainMenu");
        // Make sure to not show it again in the same session
        EventManager.getInstance().setCrossPromoDisplayed(true);
    }

    public static void onMidasMergeImageClicked(Context context){
        SharedPreferences prefs =
                context.getSharedPreferences(
                        CROSS_PROMO_PREFERENCES_KEY, Context.MODE_PRIVATE);
        String id = ColoringRemoteConfig.getInstance().getCrossPromoImageId();

        // Read the stored count
        int count = prefs.getInt(id, 0);

        // Track event
        ColoringAnalytics.getInstance()
                .onCrossPromoDisplay(id, count, "LibraryCategory");
    }

    public static int getImageCounter(Context context) {
        // A null context yields -1, the same value CrossPromoFragment uses before it has read a
        // count.
        if (context == null) {
            return -1;
        }
        SharedPreferences prefs =
                context.getSharedPreferences(
                        CROSS_PROMO_PREFERENCES_KEY, Context.MODE_PRIVATE);
        String id = ColoringRemoteConfig.getInstance().getCrossPromoImageId();
        return prefs.getInt(id, 0);
    }

    public static boolean hasValidConfig(Context context) {
        ColoringRemoteConfig remoteConfig = ColoringRemoteConfig.getInstance();
        String id = remoteConfig.getCrossPromoImageId();
        String url = remoteConfig.getCrossPromoUrl();
        // Make sure there is a browser to open the links with
        Intent browserIntent =
                new Intent(Intent.ACTION_VIEW, url != null ? Uri.parse(url) : null);
        boolean browserInstalled = browserIntent.resolveActivity(context.getPackageManager()) != null;
        // The id and URL must both be non-null and non-empty, and some app must be able to open
        // the URL.
        return id != null && id.length() > 0
                && url != null && url.length() > 0
                && browserInstalled;
    }

    /**
     * Only ids that exactly match one of the two constants map to a drawable resource; null or any
     * other id returns -1.
     */
    private static int parseImageID(String id) {
        if (id == null) {
            return -1;
        }

        switch (id) {
            case IMAGE_GILDED_GARDENS_1:
                return R.drawable.gildedgardens01;
            case IMAGE_GILDED_GARDENS_2:
                return R.drawable.gildedgardens02;
        }
        return -1;
    }
}
