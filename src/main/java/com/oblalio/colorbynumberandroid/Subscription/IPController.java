/*
 * Decides whether the intro popup should be offered and which fragment serves as the purchase
 * screen. Both decisions depend on layout strings from remote config.
 */
package com.oblalio.colorbynumberandroid.Subscription;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.Churn.ChurnManager;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.Preferences.ColoringPreferences;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

public class IPController {

    /**
     * Subscribers and users already marked as having seen the popup never get it.
     */
    public static boolean shouldShowIntroPopup(Context context) {
        if (ColoringBilling.getInstance().isUserSubscribed()) {
            return false;
        }
        if (ColoringPreferences.getShownIntroPopup(context)) {
            return false;
        }
        String layout = ColoringRemoteConfig.getInstance().getIPLayout();
        // A null, empty or one-character layout counts as no layout, so "x" returns false.
        return layout != null && layout.length() > 1;
    }

    public static Fragment createPSFragment(String source) {
        String layout = ColoringRemoteConfig.getInstance().getPSLayout();

        // Without a usable layout, it falls back to SubscriptionPopup, passing ChurnManager's
        // account-hold flag.
        Fragment fragment = layout != null && layout.length() > 1 ? IntroPopupFragment.newInstance(true, layout, source)
                : SubscriptionPopup.newInstance(ChurnManager.getInstance().isInAccountHold(), source);

        return fragment;
    }

    /**
     * This overload uses the given layout directly, with no remote-config lookup or length check.
     */
    public static Fragment createPSFragment(String layout, String source) {
        return IntroPopupFragment.newInstance(true, layout, source);
    }
}
