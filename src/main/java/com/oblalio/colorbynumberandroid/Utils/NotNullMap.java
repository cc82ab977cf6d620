package com.oblalio.colorbynumberandroid.Utils;

import java.util.HashMap;

/**
 * Analytics parameters: a pair with a null key or value is left out.
 */
public class NotNullMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        if (key == null || value == null) return null;
        return super.put(key, value);
    }
}
