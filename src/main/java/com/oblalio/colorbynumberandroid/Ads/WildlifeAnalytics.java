/*
 * Adapts the ads library's Analytics interface to the AnalyticsManager by turning every event
 * parameter value into a String before forwarding the event under the same id.
 */
package com.oblalio.colorbynumberandroid.Ads;

import com.brirarix.libs.ads.core.domain.Analytics;
import com.eldatec.libs.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class WildlifeAnalytics implements Analytics {

    private AnalyticsManager manager;

    public WildlifeAnalytics(AnalyticsManager analyticsManager) {
        this.manager = analyticsManager;
    }

    @Override
    public void sendEvent(String eventId, Map<String, ?> map) {
        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Every value must be non-null because toString is called on it. Keys pass through
            // unchanged, and the copy goes into a new map, so the caller's map is never modified.
            stringMap.put(entry.getKey(), entry.getValue().toString());
        }

        manager.sendEvent(eventId, stringMap);
    }
}
