package com.oblalio.colorbynumberandroid.Import;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;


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

import java.io.File;
import java.nio.file.Files;

/**
 * On the Import tab a photo picked from the gallery is cropped and, on "Use", becomes a new PBN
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
        app.pickPhoto(Color.rgb(30, 120, 30));
        app.click(app.activity().findViewById(R.id.use_button));
        androidx.fragment.app.FragmentManager fragments = app.activity().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("IntroPopupFragment") instanceof IntroPopupFragment
                || fragments.findFragmentByTag("SubscriptionPopup") instanceof SubscriptionPopup);
    }

    /** Imports a photo on the Import tab; returns the new painting's colours, back on the main menu. */
    private String importPhoto(int square) throws Exception {
        String imageId = app.importPhoto(square);
        assertTrue(imageId, imageId.startsWith("import_"));
        assertNotNull(Get.get(ContentManager.class).getImageObject(imageId).getValue());
        return new String(Files.readAllBytes(new File(ConventionRules.fullPathForColorsJsonArray(app.activity(), imageId)).toPath()));
    }
}
