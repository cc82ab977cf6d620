package com.oblalio.colorbynumberandroid.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.eldatec.libs.billing.google.GoogleBilling;
import com.eldatec.libs.billing.google.ServiceConnectionListener;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Churn.ChurnManager;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.UserData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The start-up status check asks the verifier, which knows no subscription; the Settings
 * premium button opens the paywall with the store's prices; each plan chosen starts the store's
 * purchase flow for it, which takes no payment, and the user stays unsubscribed. When the store's
 * service drops after a failed product query, billing connects again.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void premiumButtonOpensThePaywallAndAnUnpaidStoreLeavesTheUserUnsubscribed() throws Exception {
        List<String> asked = new ArrayList<>();
        app.server.route("GET", "/subscriptions/player/{userId}", call -> {
            asked.add(call.params.get("userId") + " " + (call.header("Authorization") != null));
            return "[]"; // as the stand-in verifier: no subscription
        });
        app.remoteConfig("superAds_disableSubscription", false).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        // The start-up status check reads the verifier's URL from remote config, which the first
        // start has not fetched yet; the app brought back in the same process asks the served one.
        app.controller.recreate();
        app.runUntil(() -> !asked.isEmpty(), 10000);
        assertEquals(List.of(UserData.getUserId(app.activity()) + " true"), asked);
        assertFalse(ChurnManager.getInstance().isInGracePeriod());

        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.runUntil(() -> app.activity().findViewById(R.id.bannerSettings) != null, 10000);
        View settings = app.currentFragment().requireView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bannerSettings).getVisibility());

        app.click(settings.findViewById(R.id.getPremiumButton));
        Fragment paywall = StackController.getInstance().top();
        // No psLayout is served, so the classic popup opens; the stand-in verifier knows no
        // subscription on hold, so it offers a new one.
        assertTrue(String.valueOf(paywall), paywall instanceof SubscriptionPopup);
        TextView title = paywall.requireView().findViewById(R.id.textView);
        assertEquals(app.activity().getString(R.string.subscription_popup_title), title.getText().toString());
        // The store stand-in's catalogue prices, as the billing library formats them.
        assertEquals("$19.99", ((TextView) paywall.requireView().findViewById(R.id.priceMonthly)).getText().toString());
        assertEquals("$39.99", ((TextView) paywall.requireView().findViewById(R.id.priceYearly)).getText().toString());

        app.click(paywall.requireView().findViewById(R.id.weekly_holder));
        app.click(paywall.requireView().findViewById(R.id.yearly_holder));
        app.idle(2000);
        String events = ShadowLog.getLogsForTag("AnalyticsManager").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        for (String sku : List.of(ColoringBilling.weekSKU(), ColoringBilling.yearSKU())) {
            assertTrue(events, events.contains("event PurchaseInitiated {productId=" + sku + ","));
            assertTrue(events, events.contains("event PurchaseFailedGeneralIssue {productId=" + sku
                    + ", orderId=, gameLocation=, code=3, message=No payment taken for [" + sku + ":"));
        }
        assertFalse(ColoringBilling.getInstance().isUserSubscribed());
        assertSame(paywall, StackController.getInstance().top());

        // The store's service drops while a product query is on its way: the query fails as
        // disconnected, then the billing library hears of the disconnect (the stand-in client has
        // no call for it, so the test tells the library's connection listener).
        GoogleBilling store = (GoogleBilling) field(field(ColoringBilling.getInstance(), "billingManager"), "billing");
        BillingClient client = (BillingClient) field(store, "billingClient");
        store.updateProductsList();
        client.endConnection();
        app.idle(100);
        new ServiceConnectionListener(store, () -> { }).onBillingServiceDisconnected();
        app.runUntil(client::isReady, 15000);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
