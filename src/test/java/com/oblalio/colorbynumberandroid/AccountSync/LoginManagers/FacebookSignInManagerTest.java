package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.call;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.AccountApi;

/**
 * Signing in with Facebook from the login popup; when the server fails, the retry popup
 * shows, and trying again creates the account on the server; after a rotation, signing in again is
 * handled once.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aFailedSignInOffersRetryAndTheRetryCreatesTheAccount() {
        AccountTestSupport.startToLoginPopup(app);
        app.server.route("POST", "/users/login", call -> {
            call.status(503);
            return null;
        });
        signInWithFacebook();
        app.runUntil(() -> app.destination() == R.id.loginRetryPopupFragment, 15000);

        AccountApi.register(app.server);
        app.click(popupView(app).findViewById(R.id.login_retry_popup_btn));
        assertEquals(R.id.loginProvidersPopupFragment, app.destination());
        signInWithFacebook();
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);

        // Another device signing in with the same Facebook account finds this install's account.
        String answer = call(app, "POST", "/users/login", "{\"provider\":\"facebook\",\"providerId\":\"" + LoginManager.TEST_USER_ID + "\"}",
                "uid", "other-device", "auth", "other-key");
        assertTrue(answer, answer.contains("\"_id\":\"" + CommunityManager.socialId() + "\""));

        // After the screen is rebuilt (a rotation), signing out and in again from Settings is handled once.
        app.click(popupView(app).findViewById(R.id.login_success_popup_btn));
        app.controller.recreate();
        AccountSyncManager.getInstance(app.activity()).requestLogout();
        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        app.runUntil(() -> app.activity().findViewById(R.id.connectAccountLoginBtn) != null
                && app.activity().findViewById(R.id.connectAccountLoginBtn).isShown(), 10000);
        ShadowLog.clear();
        app.click(app.activity().findViewById(R.id.connectAccountLoginBtn));
        app.runUntil(() -> app.destination() == R.id.loginProvidersPopupFragment, 5000);
        signInWithFacebook();
        app.runUntil(() -> app.destination() == R.id.loginOverwritePopupFragment, 15000);
        assertEquals(1, ShadowLog.getLogsForTag("AccountSync").stream().filter(item -> item.msg.equals("Logged with Facebook")).count());
    }

    /** Presses the popup's Facebook button and confirms the login dialog that the app opens. */
    private void signInWithFacebook() {
        app.click(popupView(app).findViewById(R.id.login_providers_popup_facebook_btn));
        ShadowActivity activity = shadowOf(app.activity());
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        // Other requests, such as the notification permission asked at start, may come first.
        app.runUntil(() -> (login[0] = activity.getNextStartedActivityForResult()) != null
                && login[0].requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), 5000);
        activity.receiveResult(login[0].intent, Activity.RESULT_OK, null);
    }
}
