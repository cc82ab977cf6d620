package com.oblalio.colorbynumberandroid.Account;

import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.answerGoogleSignIn;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.call;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.completed;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.popupView;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J17 and J19: signing in with a new Google account creates the account on the server with this
 * install's progress; resetting the account in Settings then clears the local progress.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static final String PICTURE = "lifestyle_vol01_02_prettyprincess";

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void signInSendsLocalProgressToTheNewAccountAndResetClearsIt() {
        app.remoteConfig("settingsResetAccountValue", "visible");
        AccountTestSupport.startToLoginPopup(app);
        complete(PICTURE);

        app.click(popupView(app).findViewById(R.id.login_providers_popup_google_btn));
        answerGoogleSignIn(app);
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        // Another device signing in with the same Google account finds the account and this progress.
        String[] device = {"uid", "other-device", "auth", "other-key"};
        assertTrue(call(app, "POST", "/users/login", AccountTestSupport.GOOGLE_LOGIN, device).contains("\"_id\""));
        assertTrue(call(app, "GET", "/users/progress?lastSync=0", null, device).contains(PICTURE));

        // A picture completed while signed in reaches the account through the sync routine.
        complete("florals_vol01_01_daisy");
        app.runUntil(() -> call(app, "GET", "/users/progress?lastSync=0", null, device).contains("florals_vol01_01_daisy"), 15000);

        app.click(popupView(app).findViewById(R.id.login_success_popup_btn));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 5000);
        app.click(app.activity().findViewById(R.id.settings_view));
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);
        app.click(app.activity().findViewById(R.id.resetButton));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> !completed().contains(PICTURE), 10000);
    }

    private void complete(String imageId) {
        LiveData<ImageObject> picture = Get.get(ContentManager.class).getImageObject(imageId, true);
        picture.observeForever(image -> { });
        app.runUntil(() -> picture.getValue() != null, 5000);
        Get.get(ContentManager.class).setCompletedImage(picture);
        app.runUntil(() -> completed().contains(imageId), 5000);
    }
}
