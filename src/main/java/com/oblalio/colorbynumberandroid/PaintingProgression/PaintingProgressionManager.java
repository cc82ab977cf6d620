/*
 * Static helpers for painting-progression analytics: they gate the feature on a remote-config
 * interval, keep one session id per image in private SharedPreferences, and forward progress
 * events to ColoringAnalytics. A call to imageSessionId with zero painted regions creates and
 * stores a fresh UUID under the image id. Later calls with a positive count read that id back, so
 * a painting's start must be recorded first for its events to share one session. Both
 * sendProgressionEvent overloads pass the same fields, taken from either ImageInfo or ImageObject.
 */
package com.oblalio.colorbynumberandroid.PaintingProgression;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DataManagement.ImageInfo;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.UUID;

public class PaintingProgressionManager {
    private static String SHARED_PREFS_PATH = "paintingProgression";

    /**
     * A positive interval turns the feature on; zero or a negative value turns it off.
     */
    public static boolean isPaintingProgressionEnabled() {
        return ColoringRemoteConfig.getInstance().getPaintingProgressionIntervalMs() > 0;
    }

    public static long getProgressionInterval() {
        return ColoringRemoteConfig.getInstance().getPaintingProgressionIntervalMs();
    }

    /**
     * Returns an empty string, and stores nothing, when imageID is null or empty or ctx is null.
     */
    public static String imageSessionId(Context ctx, String imageID, long paintedRegions) {
        String sessionID = "";
        if (imageID != null && imageID.length() > 0 && ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFS_PATH, Context.MODE_PRIVATE);
            // Zero or fewer painted regions means a new session that overwrites any earlier id for
            // this image: a count of 0 stores a new UUID, while a count of 5 reuses the saved one.
            if (paintedRegions <= 0) {
                sessionID = UUID.randomUUID().toString();
                // apply() writes to disk in the background, but the in-memory preferences update
                // at once, so an immediate later read sees the new id.
                prefs.edit().putString(imageID, sessionID).apply();
            } else {
                // Yields an empty string if no session was ever started for this image.
                sessionID = prefs.getString(imageID, "");
            }
        }

        return sessionID;
    }

    public static void sendProgressionEvent(ImageInfo imageInfo, String sessionID, long totalColors, long totalRegions,  long paintedRegions, String openLocation, Long gridColumn, Long gridRow, String path) {
        // Only a null sessionID suppresses the event; an empty id from imageSessionId is still
        // sent.
        if (imageInfo != null && sessionID != null) {
            ColoringAnalytics.getInstance().paintingProgression(imageInfo.getImageID(), sessionID, imageInfo.getTagList(), imageInfo.getReleaseDate(), totalColors, totalRegions, paintedRegions, openLocation, gridColumn, gridRow, path);
        }
    }

    public static void sendProgressionEvent(ImageObject imageInfo, String sessionID, long totalColors, long totalRegions, long paintedRegions, String openLocation, Long gridColumn, Long gridRow, String path) {
        if (imageInfo != null && sessionID != null) {
            ColoringAnalytics.getInstance().paintingProgression(imageInfo.getImageID(), sessionID, imageInfo.getTagList(), imageInfo.getReleaseDate(), totalColors, totalRegions, paintedRegions, openLocation, gridColumn, gridRow, path);
        }
    }
}
