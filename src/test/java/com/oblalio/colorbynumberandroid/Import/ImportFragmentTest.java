package com.oblalio.colorbynumberandroid.Import;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;


import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Subscription.SubscriptionPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J5: on the Import tab a photo picked from the gallery is cropped and, on "Use", becomes a new PBN
 * picture (database row and files) that opens; with one free import a day, a non-subscriber's next
 * "Use" opens the paywall instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pickedPhotoBecomesAPaintingThenThePaywall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.remoteConfig("importFromCameraRollEnabled", true).remoteConfig("maxFreeImport", 1)
                .remoteConfig("superAds_disableSubscription", false).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.idle(500);

        pickPhoto();
        app.click(app.activity().findViewById(R.id.use_button));
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen, 15000);
        String imageId = app.navController().getCurrentBackStackEntry().getArguments().getString("imageId");
        assertTrue(imageId, imageId.startsWith("import_"));
        assertNotNull(Get.get(ContentManager.class).getImageObject(imageId).getValue());

        app.navController().popBackStack();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment && app.activity().findViewById(R.id.importTabSelector) != null, 10000);
        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.idle(500);
        pickPhoto();
        app.click(app.activity().findViewById(R.id.use_button));
        androidx.fragment.app.FragmentManager fragments = app.activity().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("IntroPopupFragment") instanceof IntroPopupFragment
                || fragments.findFragmentByTag("SubscriptionPopup") instanceof SubscriptionPopup);
    }

    private void pickPhoto() throws Exception {
        app.click(app.activity().findViewById(R.id.open_camera_roll));
        ShadowActivity shadow = shadowOf(app.activity());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        app.idle(500);
    }

    /** A 200x100 photo: a dark square on a light background. */
    private static Uri photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                boolean inside = x >= 70 && x < 130 && y >= 20 && y < 80;
                bitmap.setPixel(x, y, inside ? Color.rgb(30, 30, 120) : Color.rgb(240, 230, 200));
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
