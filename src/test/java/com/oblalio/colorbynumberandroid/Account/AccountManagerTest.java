package com.oblalio.colorbynumberandroid.Account;

import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.answerGoogleSignIn;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.call;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.complete;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.completed;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.logInWithGoogleFromSettings;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import standin.AccountApi;

/**
 * Signing in with a new Google account creates the account on the server with this
 * install's progress; resetting the account in Settings then clears the local progress, logging in
 * again and loading the account brings its pictures back, and deleting the account deletes it on
 * the server and clears the local progress again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static final String PICTURE = "lifestyle_vol01_02_prettyprincess";
    private static final String DAISY = "florals_vol01_01_daisy";

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void signInSendsLocalProgressAndResetAndDeleteClearIt() throws Exception {
        app.remoteConfig("settingsResetAccountValue", "visible");
        AccountTestSupport.startToLoginPopup(app);
        complete(app, PICTURE);

        app.click(popupView(app).findViewById(R.id.login_providers_popup_google_btn));
        answerGoogleSignIn(app);
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        // Another device signing in with the same Google account finds the account and this progress.
        String[] device = {"uid", "other-device", "auth", "other-key"};
        assertTrue(call(app, "POST", "/users/login", AccountTestSupport.GOOGLE_LOGIN, device).contains("\"_id\""));
        assertTrue(call(app, "GET", "/users/progress?lastSync=0", null, device).contains(PICTURE));

        // A picture completed while signed in reaches the account through the sync routine, by its
        // retry seconds later when the first attempt fails (the server answers 503 once).
        boolean[] refused = {false};
        app.server.route("GET", "/users/progress/hash", call -> {
            refused[0] = true;
            call.status(503);
            return null;
        });
        complete(app, DAISY);
        app.runUntil(() -> refused[0], 15000);
        AccountApi.register(app.server);
        app.runUntil(() -> call(app, "GET", "/users/progress?lastSync=0", null, device).contains(DAISY), 15000);

        app.click(popupView(app).findViewById(R.id.login_success_popup_btn));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 5000);
        app.click(app.activity().findViewById(R.id.settings_view));
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);
        app.click(app.activity().findViewById(R.id.resetButton));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> !completed().contains(PICTURE), 10000);

        // Signed out (no row does it in this flavour, so the test calls what deleting the account
        // calls) and with one of the account's pictures finished here again, logging in with the
        // same Google account and loading it brings both back finished.
        AccountSyncManager.getInstance(app.activity()).requestLogout();
        complete(app, PICTURE);
        app.runUntil(() -> app.activity().findViewById(R.id.connectAccountLoginBtn).isShown(), 5000);
        // Closed before it has read the local count (the disk is busy), the overwrite leaves Settings running.
        CountDownLatch busy = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().submit(() -> { busy.await(); return null; });
        logInWithGoogleFromSettings(app);
        app.runUntil(() -> app.destination() == R.id.loginOverwritePopupFragment, 15000);
        app.click(popupView(app).findViewById(R.id.login_overwrite_close_btn));
        busy.countDown();
        AppExecutors.getInstance().diskIO().submit(() -> null).get();
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);
        app.idle(1000); // Log in takes a second tap only after a second
        logInWithGoogleFromSettings(app);
        app.runUntil(() -> app.destination() == R.id.loginOverwritePopupFragment, 15000);
        app.click(popupView(app).findViewById(R.id.login_overwrite_popup_continue_btn));
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        app.runUntil(() -> completed().contains(PICTURE) && completed().contains(DAISY), 10000);
        app.click(popupView(app).findViewById(R.id.login_success_popup_btn));

        // Delete account: its Settings row shows only with community on (off in this flavour), so
        // the test calls what the row's button calls.
        String userId = CommunityManager.socialId();
        boolean[] setUp = {false};
        AccountManager.deleteAccountAndSetupNewLocal(app.activity(), finished -> setUp[0] = finished, () -> fail("deletion failed"));
        app.runUntil(() -> setUp[0] && completed().isEmpty(), 10000);
        assertTrue(call(app, "GET", "/user/" + userId + "/info", null).contains("\"deletedAccount\":true"));
        assertEquals("{}", call(app, "POST", "/users/login", AccountTestSupport.GOOGLE_LOGIN, device));
    }
}
