package com.oblalio.colorbynumberandroid.Analytics;

import android.app.Activity;

import com.eldatec.libs.analytics.HeaderModifier;

import java.util.Map;

/**
 * Adds the app's user id to the header of every analytics event.
 */
public class ColoringHeaderModifier implements HeaderModifier {

    private final HeaderDataFetcher fetcher;

    public ColoringHeaderModifier(HeaderDataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public static ColoringHeaderModifier createWithDefaultFetcher(Activity activity) {
        return new ColoringHeaderModifier(new DefaultHeaderDataFetcher(activity.getApplicationContext()));
    }

    @Override
    public void modifyHeader(Map<String, String> header) {
        try {
            header.put("userId", fetcher.getUserId());
        } catch (IllegalStateException e) {
            // The user id is known once the community manager has started (UAAnalyticsManager
            // starts it at the end of the app's start-up).
        }
    }
}
