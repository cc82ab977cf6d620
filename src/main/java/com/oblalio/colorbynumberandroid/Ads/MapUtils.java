/*
 * Converts attribute values to strings, decoding byte arrays as UTF-8 and calling toString on
 * every other value.
 */
package com.oblalio.colorbynumberandroid.Ads;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    private static final String LOG_TAG = MapUtils.class.getSimpleName();
    /**
     * Returns null for null input, and an empty string if UTF-8 is reported unsupported.
     */
    public static String safeConvert(byte[] bytes) {
        try {
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Failed to parse attribute to UTF-8.", e);
            return "";
        }
    }


    /**
     * Builds a new HashMap with the same keys, leaving source unchanged.
     */
    public static Map<String, String> safeConvert(Map<String, ?> source) {
        Map<String, String> txt = new HashMap<>();

        for (Map.Entry<String, ?> entry : source.entrySet()) {
            if (entry.getValue() instanceof byte[]) {
                txt.put(entry.getKey(), safeConvert((byte[]) entry.getValue()));
            } else {
                txt.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return txt;
    }
}
