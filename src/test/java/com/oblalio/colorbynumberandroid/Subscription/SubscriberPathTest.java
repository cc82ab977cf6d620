/*
 * Replaces ColoringBilling's billing back end with an in-process IBilling proxy that succeeds on
 * every subscription request. The test then walks from the Settings premium button through the
 * intro-popup paywall. It checks the requested SKU, the subscriber state, that the popup has left
 * the top of the stack, and that the Settings banner is hidden. The proxy must be installed after
 * start-up and consent but before the paywall opens, so that the purchase reaches it.
 */
package com.oblalio.colorbynumberandroid.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.eldatec.libs.billing.BillingListener;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.billing.IBilling;
import com.eldatec.libs.billing.PurchaseInfo;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The subscriber's path, with the store set to paid by this test alone: the intro-popup variant
 * that remote config names asks for the weekly subscription, the purchase unlocks the app and the
 * paywall closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriberPathTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPaidSubscriptionUnlocksTheAppAndClosesTheIntroPopupPaywall() throws Exception {
        // Both values are set before startToMainMenu, so the app starts with subscriptions enabled
        // and with the named popup layout.
        app.remoteConfig("superAds_disableSubscription", false).remoteConfig("psLayout", "PS46").startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        ColoringBilling billing = ColoringBilling.getInstance();
        List<String> requested = new ArrayList<>();
        // The proxy goes in only after consent and a short idle, and before Settings opens. From
        // then on, requested holds every SKU the paywall asks the proxy for.
        installPaidStore(billing, requested);

        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.runUntil(() -> app.activity().findViewById(R.id.getPremiumButton) != null, 10000);
        View settings = app.currentFragment().requireView();
        app.click(settings.findViewById(R.id.getPremiumButton));
        Fragment paywall = StackController.getInstance().top();
        assertTrue(String.valueOf(paywall), paywall instanceof IntroPopupFragment);

        // The free-trial tap must lead to exactly one requestSubscription call, for the weekly
        // SKU. A second call, or any other SKU, fails the list equality.
        app.click(paywall.requireView().findViewById(R.id.ip_button_freetrial));
        app.idle(1000);
        assertEquals(List.of(ColoringBilling.weekSKU()), requested);
        assertTrue(billing.isUserSubscribed(ColoringBilling.subscriptionMode.hardSubscriber));
        // The settings view held from before the purchase is checked, so its banner must have been
        // hidden in place.
        assertFalse(StackController.getInstance().top() instanceof IntroPopupFragment);
        assertEquals(View.GONE, settings.findViewById(R.id.bannerSettings).getVisibility());
    }

    /** A store that sells every subscription asked for and then lists it among the purchases. */
    private static void installPaidStore(ColoringBilling billing, List<String> bought) throws Exception {
        // Every IBilling call lands in this handler and is told apart only by method name, so
        // overloads share one case. Any other method returns null, which throws
        // NullPointerException at the caller when the interface method returns a primitive.
        IBilling store = (IBilling) Proxy.newProxyInstance(IBilling.class.getClassLoader(), new Class<?>[]{IBilling.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "requestSubscription":
                            // The SKU is recorded before the success callback, so a getPurchases
                            // call made from inside onPurchaseFinished already lists it.
                            bought.add((String) args[0]);
                            // The callback runs synchronously inside requestSubscription, before
                            // the request returns.
                            billing.onPurchaseFinished(new PurchaseInfo((String) args[0]), BillingListener.PurchaseResult.SUCCESS);
                            return null;
                        case "getPurchases":
                            List<PurchaseInfo> purchases = new ArrayList<>();
                            // Each recorded SKU becomes one purchase, so a SKU bought twice is
                            // listed twice. With nothing bought, the list is empty rather than
                            // null.
                            for (String sku : bought) purchases.add(new PurchaseInfo(sku));
                            return purchases;
                        case "checkIfBillingIsAvailable":
                            return true;
                        default:
                            return null;
                    }
                });
        // getDeclaredField together with setAccessible reaches the field whatever its access.
        // Replacing the manager inside the ColoringBilling singleton makes every later billing
        // call go to the proxy.
        Field manager = ColoringBilling.class.getDeclaredField("billingManager");
        manager.setAccessible(true);
        manager.set(billing, new BillingManager(store));
        // This is called after the field is set, so start-up handling runs against the new
        // manager.
        billing.onBillingStarted(true);
    }
}
