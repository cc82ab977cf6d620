package com.oblalio.colorbynumberandroid.Community;

/**
 * Names shown for community users who never chose one.
 */
public class CommunityUtils {

    /** A stable name derived from the user's id: the same id always gives the same name. */
    public static String defaultNameForId(String id) {
        if (id == null || id.isEmpty()) {
            return "Artist";
        }
        return "Artist" + (Math.abs((long) id.hashCode()) % 100000);
    }
}
