/*
 * Builds one process-wide instance that configures the remote-config A/B test manager with
 * analytics and remote config. When that manager reports its tests are handled, it sends a local
 * "abTestsHandled" broadcast so other parts of the app can react. init must run before
 * getInstance.
 */
package com.oblalio.colorbynumberandroid.ABTest;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.eldatec.libs.remoteconfig.abtest.ABTestListener;

public class ColoringABTestManager {

    private static ColoringABTestManager INSTANCE;

    private com.eldatec.libs.remoteconfig.abtest.ABTestManager abTestManager;

    /**
     * Only the first call builds the instance; later calls are ignored even with different
     * arguments, and the class lock keeps concurrent first calls from building two.
     */
    public static void init(Context appContext, AnalyticsManager analyticsManager, RemoteConfig remoteConfig) {
        synchronized (ColoringABTestManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new ColoringABTestManager(appContext, analyticsManager, remoteConfig);
            }
        }
    }

    /**
     * Throws IllegalStateException until init has run.
     */
    public static ColoringABTestManager getInstance() {
        synchronized (ColoringABTestManager.class) {
            if (INSTANCE == null) {
                throw new IllegalStateException("Call init() first");
            }
            return INSTANCE;
        }
    }

    private ColoringABTestManager(final Context appContext, AnalyticsManager analyticsManager, RemoteConfig remoteConfig) {
        // The listener captures appContext for as long as the built manager keeps it, so an
        // application context should be passed. The isNewUser flag is not put into the broadcast
        // intent.
        abTestManager = com.eldatec.libs.remoteconfig.abtest.ABTestManager.init(appContext)
                .withAnalyticsManager(analyticsManager)
                .withRemoteConfig(remoteConfig)
                .withListener(new ABTestListener() {
                    @Override
                    public void onTestsHandled(boolean isNewUser) {
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                                new Intent("abTestsHandled")
                        );
                    }
                })
                .build();
    }

}
