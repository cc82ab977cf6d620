/*
 * Exercises gallery sync against the test server. The Settings toggle, with its Google sign-in
 * answered through AccountTestSupport, must enable SyncManager and upload the gallery. A picture
 * then finished by the cheat must show in account/info. After the toggle is turned off again, a
 * picture painted automatically must stay out of account/info. Every server check uses the same
 * Basic header built from the signed-in account.
 */
package com.oblalio.colorbynumberandroid.Sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.CompoundButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Turning on gallery sync in Settings signs in with the device's Google account and uploads
 * the gallery to the legacy sync server, where account/info then finds it; a picture finished
 * afterwards reaches the account as an operation.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theSettingsSyncSwitchSignsInAndUploadsTheGallery() {
        // These values must be in place before startToMainMenu. Cheats are needed for
        // finishLibraryPictureWithCheat later on.
        app.remoteConfig("syncEnabled", true).remoteConfig("settingsGallerySyncValue", "visible").remoteConfig("cheatsEnabled", true);
        app.startToMainMenu();
        app.click(app.activity().findViewById(R.id.settings_view));
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);

        CompoundButton toggle = app.activity().findViewById(R.id.syncGalleryToggle);
        app.click(toggle);
        // The toggle click starts a Google sign-in that the test has to answer itself; otherwise
        // the wait below runs out.
        AccountTestSupport.answerGoogleSignIn(app);
        app.runUntil(() -> SyncManager.getInstance().isEnabled(), 10000);
        assertTrue(toggle.isChecked());

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app.activity());
        // These are HTTP Basic credentials: Base64 of "email:id" in UTF-8, with NO_WRAP keeping
        // the value on one header line. For example, email x and id 1 give "Basic eDox".
        String basic = "Basic " + Base64.encodeToString((account.getEmail() + ":" + account.getId()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String uploaded = AccountTestSupport.call(app, "GET", "/account/info", null, "Authorization", basic);
        // Passing the body as the message shows what the server held when the check fails.
        assertTrue(uploaded, uploaded.contains("imagesCompleted") && uploaded.contains("achievements"));

        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 5000);
        app.finishLibraryPictureWithCheat("Lifestyle");
        // This polls because the operation reaches the server asynchronously, some time after the
        // picture is finished.
        app.runUntil(() -> AccountTestSupport.call(app, "GET", "/account/info", null, "Authorization", basic)
                .contains("lifestyle_vol01_02_prettyprincess"), 20000);

        // With the switch off again, a picture finished later stays on the device.
        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.activity().findViewById(R.id.settings_view) != null, 10000);
        app.click(app.activity().findViewById(R.id.settings_view));
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);
        // The toggle was turned on earlier, so this click turns sync off.
        app.click(app.activity().findViewById(R.id.syncGalleryToggle));
        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 5000);
        app.openPainting("florals_vol01_01_daisy").automaticPaint();
        // Waits until the daisy is listed as completed, so that the absence check below only runs
        // once the picture is done.
        app.runUntil(() -> AccountTestSupport.completed().contains("florals_vol01_01_daisy"), 20000);
        // runUntil serves here as a plain wait: the condition turns true only after 3 s of wall
        // time, inside the 5000 limit. This gives a late upload time to arrive before the negative
        // check.
        long quiet = System.currentTimeMillis() + 3000;
        app.runUntil(() -> System.currentTimeMillis() > quiet, 5000);
        String stored = AccountTestSupport.call(app, "GET", "/account/info", null, "Authorization", basic);
        assertFalse(stored, stored.contains("florals_vol01_01_daisy"));
    }
}
