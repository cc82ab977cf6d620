package com.oblalio.colorbynumberandroid.Import;

import static org.junit.Assert.assertNotEquals;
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
import com.oblalio.colorbynumberandroid.ContentManagement.FileManagement.ContentFileRepository.ConventionRules;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.IntroPopup.IntroPopupFragment;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.Subscription.SubscriptionPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * J5: on the Import tab a photo picked from the gallery is cropped and, on "Use", becomes a new PBN
 * picture (database row and files) that opens, and so does a second photo; with two free imports a
 * day, a non-subscriber's next "Use" opens the paywall instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pickedPhotosBecomeTheirOwnPaintingsThenThePaywall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.remoteConfig("importFromCameraRollEnabled", true).remoteConfig("maxFreeImport", 2)
                .remoteConfig("superAds_disableSubscription", false).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen

        // A second photo picked after the first import (no RETAKE) gives a painting of its own colours.
        String first = importPhoto(Color.rgb(30, 30, 120));
        String second = importPhoto(Color.rgb(200, 40, 40));
        assertNotEquals(first, second);

        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.open_camera_roll) != null, 10000);
        app.idle(500);
        pickPhoto(Color.rgb(30, 120, 30));
        app.click(app.activity().findViewById(R.id.use_button));
        androidx.fragment.app.FragmentManager fragments = app.activity().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("IntroPopupFragment") instanceof IntroPopupFragment
                || fragments.findFragmentByTag("SubscriptionPopup") instanceof SubscriptionPopup);
    }

    /** Picks a photo on the Import tab and uses it; returns the new painting's colours, back on the main menu. */
    private String importPhoto(int square) throws Exception {
        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.open_camera_roll) != null, 10000);
        app.idle(500);
        pickPhoto(square);
        app.click(app.activity().findViewById(R.id.use_button));
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen, 15000);
        String imageId = app.navController().getCurrentBackStackEntry().getArguments().getString("imageId");
        assertTrue(imageId, imageId.startsWith("import_"));
        assertNotNull(Get.get(ContentManager.class).getImageObject(imageId).getValue());
        String colours = new String(Files.readAllBytes(new File(ConventionRules.fullPathForColorsJsonArray(app.activity(), imageId)).toPath()));

        app.navController().popBackStack();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment && app.activity().findViewById(R.id.importTabSelector) != null, 10000);
        return colours;
    }

    private void pickPhoto(int square) throws Exception {
        app.click(app.activity().findViewById(R.id.open_camera_roll));
        ShadowActivity shadow = shadowOf(app.activity());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(square)));
        app.idle(500);
    }

    /** A 200x100 photo: a square of the given colour on a light background. */
    private static Uri photo(int square) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                boolean inside = x >= 70 && x < 130 && y >= 20 && y < 80;
                bitmap.setPixel(x, y, inside ? square : Color.rgb(240, 230, 200));
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
