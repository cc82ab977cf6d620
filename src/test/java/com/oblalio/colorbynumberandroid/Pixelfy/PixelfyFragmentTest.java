/*
 * Imports a photo end to end. The camera permission is granted, canvas and camera-roll import are
 * served on, and the import tab leads to the pixelfy screen, whose gallery request is answered
 * with a generated PNG. After a retake and a second pick, the use button must land on the painting
 * screen with an "import_" image id that the content manager can look up. photo() writes its
 * bitmap to a temporary file and returns a file Uri, which the shadow activity delivers as the
 * result data.
 */
package com.oblalio.colorbynumberandroid.Pixelfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * With the canvas served, the Create page's import pixelates a photo picked from the gallery
 * into a pixel picture that opens in the pixel colouring screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PixelfyFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pickedPhotoBecomesAPixelPicture() throws Exception {
        // Granted on the shadow application before start, so the screen's camera path already
        // holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.remoteConfig("canvasEnabled", true).remoteConfig("importFromCameraRollEnabled", true).startToMainMenu();
        app.click(app.activity().findViewById(R.id.importTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.importButton) != null, 10000);
        app.click(app.activity().findViewById(R.id.importButton));
        app.runUntil(() -> app.destination() == R.id.pixelfyFragment, 5000);
        // Gives the new screen time to lay out after the destination check, before its buttons are
        // clicked.
        app.idle(500);

        app.click(app.activity().findViewById(R.id.open_camera_roll));
        ShadowActivity shadow = shadowOf(app.activity());
        // Takes the intent this click started for a result; receiveResult pairs the answer with
        // that same intent, so the fragment's result callback receives it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        app.idle(500);
        // Retake gives the live camera back its unsquashed preview; the photo is then picked again.
        View preview = ReflectionHelpers.getField(app.currentFragment(), "view");
        app.click(app.activity().findViewById(R.id.retake_button));
        // Equal x and y scale, within 0.001, means the preview is not stretched in one direction.
        assertEquals(preview.getScaleX(), preview.getScaleY(), 0.001f);
        app.idle(1000);
        app.click(app.activity().findViewById(R.id.open_camera_roll));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo()));
        app.idle(500);

        app.click(app.activity().findViewById(R.id.use_button));
        app.runUntil(() -> app.destination() == R.id.paintingFragment, 10000);
        String imageId = app.navController().getCurrentBackStackEntry().getArguments().getString("imageId");
        assertTrue(imageId, imageId.startsWith("import_"));
        assertNotNull(Get.get(ContentManager.class).getImageObject(imageId).getValue());
    }

    /** A 200x100 photo: red and blue halves. */
    private static Uri photo() throws Exception {
        // Worked example: pixel (99, 50) is red and pixel (100, 50) is blue, so each half is 100
        // by 100.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
