package com.oblalio.colorbynumberandroid.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * With remote config shareSimplifiedEnabled=false: a finished picture opens the legacy share
 * screen, which saves the picture in the media store and shares it; back on the menu, the survey
 * popup opens its remote-config link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    private List<Uri> savedPictures() {
        List<Uri> saved = new ArrayList<>();
        try (Cursor c = app.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1).startsWith("paintbynumber") && c.getString(1).endsWith(".png")) {
                    saved.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0))));
                }
            }
        }
        return saved;
    }

    @Test
    public void legacyShareScreenSavesAndSharesThenTheSurveyOpensItsLink() throws Exception {
        String surveyUrl = app.server.url() + "/survey";
        app.remoteConfig("cheatsEnabled", true)
                .remoteConfig("shareSimplifiedEnabled", false)
                .remoteConfig("surveyLink", surveyUrl)
                .remoteConfig("surveyImageCount", 1)
                .remoteConfig("surveyMaxDisplayCount", 1)
                .remoteConfig("nextPaintingCountdownSeconds", 60)
                .startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button));
        // The cheat paints every region, which finishes the picture.
        app.finishLibraryPictureWithCheat("Lifestyle");
        app.runUntil(() -> app.destination() == R.id.shareFragment, 20000);
        app.runUntil(() -> app.activity().findViewById(R.id.imageViewSave) != null, 10000);
        app.idle(1000);
        // each option reads on one line
        for (int id : new int[]{R.id.imageViewFilters, R.id.imageViewSave, R.id.imageViewInstagram, R.id.imageViewOther}) {
            assertEquals(1, ((TextView) app.activity().findViewById(id)).getLineCount());
        }

        app.click(app.activity().findViewById(R.id.imageViewSave));
        assertEquals(1, savedPictures().size());

        Thread.sleep(1100); // the buttons ignore a second tap within a second (wall clock)
        app.click(app.activity().findViewById(R.id.imageViewOther));
        Intent chooser = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue(savedPictures().contains(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        // Back on the menu from a share screen, the survey wins over the rating popup.
        app.activity().getOnBackPressedDispatcher().onBackPressed();
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 10000);
        // The share screen's next-painting countdown, still running at Back, ends with the screen.
        app.idle(2000);
        app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        while (shadowOf(app.activity()).getNextStartedActivity() != null) {
            // the menu's earlier requests (notification permission) are not the survey's
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
        Intent survey = shadowOf(app.activity()).getNextStartedActivity();
        assertNotNull(survey);
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        assertEquals(surveyUrl, survey.getData().toString());
    }
}
