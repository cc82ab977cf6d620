package com.oblalio.colorbynumberandroid.Sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.CompoundButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.DeviceAccounts;

/**
 * J18: turning on gallery sync in Settings signs in with the device's Google account and uploads
 * the gallery to the legacy sync server, where account/info then finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theSettingsSyncSwitchSignsInAndUploadsTheGallery() throws Exception {
        app.remoteConfig("syncEnabled", true).remoteConfig("settingsGallerySyncValue", "visible");
        app.startToMainMenu();
        app.click(app.activity().findViewById(R.id.settings_view));
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);

        CompoundButton toggle = app.activity().findViewById(R.id.syncGalleryToggle);
        app.click(toggle);
        ShadowActivity activity = shadowOf(app.activity());
        app.runUntil(() -> activity.peekNextStartedActivityForResult() != null, 5000);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                DeviceAccounts.googleSignInResult(app.activity()));
        app.runUntil(() -> SyncManager.getInstance().isEnabled(), 10000);
        assertTrue(toggle.isChecked());

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(app.activity());
        HttpURLConnection info = (HttpURLConnection) new URL(app.server.url() + "/account/info").openConnection();
        info.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                (account.getEmail() + ":" + account.getId()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertEquals(200, info.getResponseCode());
        try (InputStream in = info.getInputStream()) {
            JsonObject uploaded = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertTrue(uploaded.toString(), uploaded.has("imagesCompleted") && uploaded.has("achievements"));
        }
    }
}
