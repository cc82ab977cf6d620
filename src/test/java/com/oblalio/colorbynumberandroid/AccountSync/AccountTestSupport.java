package com.oblalio.colorbynumberandroid.AccountSync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;

import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.DeviceAccounts;

/** What the account tests share: the device's sign-in answer, the popup on top, server calls. */
public final class AccountTestSupport {

    public static final String GOOGLE_LOGIN = "{\"provider\":\"googleplay\",\"providerId\":\"" + DeviceAccounts.GOOGLE_EMAIL + "\"}";

    private AccountTestSupport() {
    }

    /** Starts the app with account sync served and runs it to the login popup the main menu opens. */
    public static void startToLoginPopup(AppTestSupport app) {
        app.remoteConfig("accountSyncEnabled", true);
        app.start();
        app.runUntil(() -> app.destination() != R.id.splashFragment, 30000);
        if (app.destination() == R.id.introPopupFragment) app.click(app.activity().findViewById(R.id.ip_close));
        app.runUntil(() -> app.destination() == R.id.loginProvidersPopupFragment, 15000);
    }

    /** Settings' account row: Log in, then Google, which the device's Google account answers. */
    public static void logInWithGoogleFromSettings(AppTestSupport app) {
        app.click(app.activity().findViewById(R.id.connectAccountLoginBtn));
        app.runUntil(() -> app.destination() == R.id.loginProvidersPopupFragment, 5000);
        app.click(popupView(app).findViewById(R.id.login_providers_popup_google_btn));
        answerGoogleSignIn(app);
    }

    /** The device's Google account answers the sign-in screen that the app opens. */
    public static void answerGoogleSignIn(AppTestSupport app) {
        ShadowActivity activity = shadowOf(app.activity());
        ShadowActivity.IntentForResult[] signIn = new ShadowActivity.IntentForResult[1];
        app.runUntil(() -> {
            ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().endsWith("SignInHubActivity")) {
                signIn[0] = started;
            }
            return signIn[0] != null;
        }, 5000);
        activity.receiveResult(signIn[0].intent, Activity.RESULT_OK, DeviceAccounts.googleSignInResult(app.activity()));
    }

    /** The view of the dialog on top of the main graph. */
    public static View popupView(AppTestSupport app) {
        NavHostFragment host = (NavHostFragment) app.activity().getSupportFragmentManager().findFragmentById(R.id.main_navigation_host);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).requireView();
    }

    /** Completes a library picture on this install. */
    public static void complete(AppTestSupport app, String imageId) {
        LiveData<ImageObject> picture = Get.get(ContentManager.class).getImageObject(imageId, true);
        picture.observeForever(image -> { });
        app.runUntil(() -> picture.getValue() != null, 15000);
        Get.get(ContentManager.class).setCompletedImage(picture);
        app.runUntil(() -> completed().contains(imageId), 15000);
    }

    /** The ids of the completed pictures in the local database. */
    public static String completed() {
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

    /** A request of another device to the stand-in server (headers as name, value pairs); the answer. */
    public static String call(AppTestSupport app, String method, String path, String json, String... headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(app.server.url() + path).openConnection();
            connection.setRequestMethod(method);
            for (int i = 0; i < headers.length; i += 2) connection.setRequestProperty(headers[i], headers[i + 1]);
            if (json != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(method + " " + path, e);
        }
    }
}
