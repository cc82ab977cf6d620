package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.DeviceAccounts;

/**
 * J17: on a fresh install, signing in with a Google account that already holds progress on the
 * server offers the overwrite; accepting it makes this install that account with its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLoadingPopupFragmentTest {

    private static final String PICTURE = "lifestyle_vol01_02_prettyprincess";

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void acceptingTheOverwriteLoadsTheRemoteAccountAndItsProgress() throws Exception {
        // Another device signed in with the same Google account and completed a library picture.
        call("POST", "/users/login", "{\"provider\":\"googleplay\",\"providerId\":\"" + DeviceAccounts.GOOGLE_EMAIL + "\"}");
        call("POST", "/users/progress?lastSync=0", "{\"images\":[{\"lId\":\"" + PICTURE + "\",\"completedAt\":1700000000000}]}");

        app.remoteConfig("accountSyncEnabled", true);
        app.start();
        app.runUntil(() -> app.destination() != R.id.splashFragment, 30000);
        if (app.destination() == R.id.introPopupFragment) app.click(app.activity().findViewById(R.id.ip_close));
        app.runUntil(() -> app.destination() == R.id.loginProvidersPopupFragment, 15000);

        app.click(popupView().findViewById(R.id.login_providers_popup_google_btn));
        // The device's Google account answers the sign-in screen that the app opens.
        ShadowActivity activity = shadowOf(app.activity());
        app.runUntil(() -> activity.peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
        activity.receiveResult(signIn.intent, Activity.RESULT_OK, DeviceAccounts.googleSignInResult(app.activity()));
        app.runUntil(() -> app.destination() == R.id.loginOverwritePopupFragment, 15000);

        app.click(popupView().findViewById(R.id.login_overwrite_popup_continue_btn));
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        app.runUntil(() -> completed().contains(PICTURE), 10000);
        assertEquals("remote-user", CommunityManager.socialId());
    }

    private View popupView() {
        NavHostFragment host = (NavHostFragment) app.activity().getSupportFragmentManager().findFragmentById(R.id.main_navigation_host);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).requireView();
    }

    private String completed() {
        try {
            return AppExecutors.getInstance().diskIO().submit(() -> {
                StringBuilder ids = new StringBuilder();
                for (ImageObject image : Get.get(ContentManager.class).getCompletedImagesSync()) ids.append(image.imageId).append(' ');
                return ids.toString();
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A request of the other device (community user "remote-user") to the account server. */
    private void call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server.url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("uid", "remote-user");
        connection.setRequestProperty("auth", "remote-key");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(path, connection.getResponseCode() < 300);
        connection.disconnect();
    }
}
