/* Stand-in for the AppLovin MAX ads SDK 11.5.3 (no ad network can be reached here, and no registry serves it): called members only. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/** The banner: a grey strip reading "Ad" once an ad has loaded; refreshing reloads it. */
public class MaxAdView extends FrameLayout {
    private final StandInAd ad;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private final TextView content;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new StandInAd(MaxAdFormat.BANNER, adUnitId);
        content = new TextView(context);
        content.setText("Ad");
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.BLACK);
        content.setBackgroundColor(Color.LTGRAY);
        content.setVisibility(GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MaxAdViewAdListener listener) { ad.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { ad.revenueListener = listener; }
    public void setPlacement(String placement) { ad.placement = placement; }
    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }
    public void setLocalExtraParameter(String key, Object value) { extraParameters.put(key, value); }

    public void loadAd() {
        ad.load();
        ad.handler.post(() -> {
            if (ad.ready) {
                content.setVisibility(VISIBLE);
                if (ad.revenueListener != null) ad.revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Loads once, only when refresh was stopped or no ad is ready; unlike the MAX SDK, this stub
     * never refreshes the banner on a timer.
     */
    public void startAutoRefresh() {
        if (!autoRefresh || !ad.ready) {
            autoRefresh = true;
            loadAd();
        }
    }

    public void stopAutoRefresh() { autoRefresh = false; }
}
