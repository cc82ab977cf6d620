/*
 * Starts the app to the main menu and expects a GDPRFragment in the GDPR container, with no
 * consent yet recorded by AppLovin. Tapping the consent button must remove the fragment from that
 * container and leave AppLovin reporting user consent.
 */
package com.oblalio.colorbynumberandroid.GDPR;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Consent is asked in the GDPR container; granting it closes the screen and the ad SDK gets it. */
@RunWith(RobolectricTestRunner.class)
public class GDPRManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void grantingConsentClosesTheScreenAndTellsTheAdSdk() {
        MainActivity activity = app.startToMainMenu();
        Fragment gdpr = activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_fragment_container);
        assertTrue(gdpr instanceof GDPRFragment);
        // Before the tap the ad SDK must not yet hold consent, so the later assertion shows the
        // tap granted it.
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));

        app.click(gdpr.requireView().findViewById(R.id.gdpr_button));
        // Lets the fragment removal and the consent call finish before checking.
        app.idle(500);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_fragment_container));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
    }
}
