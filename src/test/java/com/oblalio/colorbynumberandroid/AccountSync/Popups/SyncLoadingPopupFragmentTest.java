package com.oblalio.colorbynumberandroid.AccountSync.Popups;

import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.answerGoogleSignIn;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.call;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.complete;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.completed;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/**
 * On a fresh install, signing in with a Google account that already holds progress on the
 * server offers the overwrite; accepting it makes this install that account with its progress.
 * When that account is deleted elsewhere, the next start finds it out and acts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLoadingPopupFragmentTest {

    private static final String PICTURE = "lifestyle_vol01_02_prettyprincess";
    private static final String DAISY = "florals_vol01_01_daisy";

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void acceptingTheOverwriteLoadsTheRemoteAccountAndItsDeletionIsFoundAtStart() {
        // Another device signed in with the same Google account and completed a library picture.
        String[] device = {"uid", "remote-user", "auth", "remote-key"};
        call(app, "POST", "/users/login", AccountTestSupport.GOOGLE_LOGIN, device);
        call(app, "POST", "/users/progress?lastSync=0", "{\"images\":[{\"lId\":\"" + PICTURE + "\",\"completedAt\":1700000000000}]}", device);

        AccountTestSupport.startToLoginPopup(app);
        // When loading the account fails (its progress fetch answers 503), the retry popup shows
        // and the picture finished on this install stays; trying again loads the account.
        complete(app, DAISY);
        app.server.route("GET", "/users/progress", call -> {
            call.status(503);
            return null;
        });
        acceptOverwrite();
        app.runUntil(() -> app.destination() == R.id.loginRetryPopupFragment, 15000);
        assertTrue(completed().contains(DAISY));
        AccountApi.register(app.server);
        app.click(popupView(app).findViewById(R.id.login_retry_popup_btn));
        acceptOverwrite();
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        app.runUntil(() -> completed().contains(PICTURE), 10000);
        assertEquals("remote-user", CommunityManager.socialId());

        // The other device deletes the account; at the next start this install asks the
        // server, resets its progress, signs out and sets up a new user. The community client
        // takes apiUrl at init, before the first fetch; the process lives on here, so the test
        // builds it again with the served value (as StackController does for CBN).
        call(app, "DELETE", "/users", null, device);
        CommunityManager.init(app.activity());
        app.controller.pause().stop().destroy();
        app.start();
        app.runUntil(() -> !"remote-user".equals(CommunityManager.socialId()) && !completed().contains(PICTURE), 15000);
        assertFalse(AccountSyncManager.getInstance(app.activity()).getIsLoggedIn().getValue());
    }

    /** Signs in from the login popup with the device's Google account and accepts the overwrite. */
    private void acceptOverwrite() {
        app.click(popupView(app).findViewById(R.id.login_providers_popup_google_btn));
        answerGoogleSignIn(app);
        app.runUntil(() -> app.destination() == R.id.loginOverwritePopupFragment, 15000);
        app.click(popupView(app).findViewById(R.id.login_overwrite_popup_continue_btn));
    }
}
