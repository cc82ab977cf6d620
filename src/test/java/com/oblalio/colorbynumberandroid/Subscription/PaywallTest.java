package com.oblalio.colorbynumberandroid.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the Settings premium button opens the paywall; subscribing asks billing, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void premiumButtonOpensThePaywallAndAnUnpaidStoreLeavesTheUserUnsubscribed() {
        app.remoteConfig("superAds_disableSubscription", false).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.idle(500);
        View settings = app.currentFragment().requireView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bannerSettings).getVisibility());

        app.click(settings.findViewById(R.id.getPremiumButton));
        Fragment paywall = StackController.getInstance().top();
        // No psLayout is served, so the classic popup opens; the stand-in verifier knows no
        // subscription on hold, so it offers a new one.
        assertTrue(String.valueOf(paywall), paywall instanceof SubscriptionPopup);
        TextView title = paywall.requireView().findViewById(R.id.textView);
        assertEquals(app.activity().getString(R.string.subscription_popup_title), title.getText().toString());

        app.click(paywall.requireView().findViewById(R.id.weekly_holder));
        app.idle(2000);
        assertFalse(ColoringBilling.getInstance().isUserSubscribed());
        assertSame(paywall, StackController.getInstance().top());
    }
}
