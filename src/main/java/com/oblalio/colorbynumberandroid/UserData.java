/*
 * Supplies a player-id provider and a persistent user id, storing a random UUID the first time the
 * stored id is empty.
 */
package com.oblalio.colorbynumberandroid;

import android.content.Context;

import com.oblalio.colorbynumberandroid.Preferences.ColoringPreferences;

import java.util.UUID;

public class UserData {

    public static CbnPlayerIdProvider getPlayerIdProvider(Context context) {
        return new CbnPlayerIdProvider(context);
    }

    public static String getUserId(Context c) {
        if (ColoringPreferences.getUserId(c).isEmpty()) {
            ColoringPreferences.setUserId(UUID.randomUUID().toString(), c);
        }

        // Read back from preferences, so callers get whatever was stored.
        return ColoringPreferences.getUserId(c);
    }

}
