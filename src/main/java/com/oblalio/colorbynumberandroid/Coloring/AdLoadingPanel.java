/*
 * Shows an ad-loading view for a remote-configured number of milliseconds to users who are not
 * hard subscribers, then hides it; a negative time or a subscriber hides the view at once.
 */
package com.oblalio.colorbynumberandroid.Coloring;

import android.os.Handler;
import android.view.View;

import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Subscription.ColoringBilling;

public class AdLoadingPanel {
    public static void setupAdLoadingPanel(final View adLoadingView) {
        int timerMs = ColoringRemoteConfig.getInstance().getAdLoadingPanelMs();
        boolean isSubscriber = ColoringBilling.getInstance().isUserSubscribed(ColoringBilling
                .subscriptionMode.hardSubscriber);

        if (timerMs >= 0 && !isSubscriber) {
            adLoadingView.setVisibility(View.VISIBLE);

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one. A time of 0 still shows the view until the posted hide runs.
            new Handler().postDelayed(() -> adLoadingView.setVisibility(View.GONE),
                    timerMs);
        } else {
            adLoadingView.setVisibility(View.GONE);
        }
    }
}
