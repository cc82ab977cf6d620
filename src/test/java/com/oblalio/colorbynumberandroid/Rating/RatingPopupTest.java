/*
 * Seeds the EventManager preferences with user_session 1 before start and serves a cross-promo
 * image, a URL on the test server and a show limit of 2. Tapping the promo image must start an
 * intent for that URL. After the promo and consent screens are dismissed, the menu is told it is
 * returning from the share screen. The rating popup's yes button must then start an ACTION_VIEW
 * for the served rating link.
 */
package com.oblalio.colorbynumberandroid.Rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Menu.MainMenuFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Share.ShareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the main menu of a second session the cross-promotion popup opens its link; back from
 * a share screen the rating popup shows and its rate button opens the store link.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPopupTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void crossPromoAndRatingPopupsOpenTheirLinks() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the session count is stored before startToMainMenu lets
        // the app read it.
        context.getSharedPreferences("EventManager", Context.MODE_PRIVATE).edit().putInt("user_session", 1).commit();
        AppTestSupport.installBrowser();
        String promoUrl = app.server.url() + "/promo";
        app.remoteConfig("crossPromoImageID", "gildedgardens01")
                .remoteConfig("crossPromoURL", promoUrl)
                .remoteConfig("crossPromoMaxShowCounter", 2)
                .startToMainMenu();

        app.runUntil(() -> app.activity().findViewById(R.id.crossPromoImage) != null, 10000);
        app.click(app.activity().findViewById(R.id.crossPromoImage));
        // Removes this intent from the shadow's queue, so the read at the store step sees the
        // rating popup's intent.
        Intent promo = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(promoUrl, promo.getData().toString());
        app.click(app.activity().findViewById(R.id.crossPromoBg));
        app.click(app.activity().findViewById(R.id.gdpr_button));

        MainMenuFragment menu = (MainMenuFragment) app.currentFragment();
        // Class.toString adds a "class " prefix, so the menu receives "class
        // com.oblalio.colorbynumberandroid.Share.ShareFragment" as the screen left.
        menu.showBackToMenuPopups(ShareFragment.class.toString());
        app.runUntil(() -> app.activity().findViewById(R.id.rating_popup_yes_button_holder) != null, 10000);
        app.click(app.activity().findViewById(R.id.rating_popup_yes_button_holder));
        // Lets the yes button's work run before the started intent is read.
        app.idle(600);
        Intent store = shadowOf(app.activity()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(ColoringRemoteConfig.getInstance().getRatingLink(), store.getData().toString());
    }
}
