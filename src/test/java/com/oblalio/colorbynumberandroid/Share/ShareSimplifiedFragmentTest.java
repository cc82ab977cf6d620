/*
 * Drives the app through AppTestSupport from the main menu to a picture finished by the cheat,
 * then checks the layout of the simplified share screen. Save must add a PNG row to the media
 * store. Share must start a chooser whose send intent carries that same row's URI. The steps must
 * run in this order, because the share check compares against the URI found after Save.
 */
package com.oblalio.colorbynumberandroid.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;


import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A finished picture opens the simplified share screen; saving puts the picture in the media
 * store and sharing sends it in a share intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSimplifiedFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void finishedPictureIsSavedAndShared() {
        app.remoteConfig("cheatsEnabled", true).startToMainMenu();
        // The cheat paints every region, which finishes the picture.
        app.finishLibraryPictureWithCheat("Lifestyle");
        // There are two waits: one for navigation to reach the share screen, and one for its Save
        // option to exist, since findViewById returns null until that view is inflated. The idle
        // that follows lets layout settle before any positions are read.
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment, 20000);
        app.runUntil(() -> app.activity().findViewById(R.id.save_option_holder) != null, 10000);
        app.idle(1000);
        // the Home button sits clear below the options
        View filters = app.activity().findViewById(R.id.filter_option_holder);
        // getLocationInWindow fills [x, y], so index 1 is a view's top edge. The options' bottom
        // is their top plus their height: a top of 900 and a height of 120 give 1020, which must
        // not pass Home's top.
        int[] filtersAt = new int[2], homeAt = new int[2];
        filters.getLocationInWindow(filtersAt);
        app.activity().findViewById(R.id.no_image_back_to_library).getLocationInWindow(homeAt);
        assertTrue(filtersAt[1] + filters.getHeight() <= homeAt[1]);

        app.click(app.activity().findViewById(R.id.save_option_holder));
        Uri saved = null;
        // Every image row in the media store is scanned. Because of the projection order, _ID is
        // column 0 and DISPLAY_NAME is column 1.
        try (Cursor c = app.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            // The loop has no break, so when several names match, the last matching row wins. Its
            // URI is the collection URI with the row id appended: id 7 gives …/media/7.
            while (c.moveToNext()) {
                if (c.getString(1).startsWith("paintbynumber") && c.getString(1).endsWith(".png")) {
                    saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
                }
            }
        }
        // A null here means Save wrote no row whose name matches.
        assertNotNull(saved);

        app.click(app.activity().findViewById(R.id.share_option_holder));
        // Robolectric's shadow hands back the next intent the activity started, which must be the
        // chooser. The chooser carries the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The shared stream must equal the saved row's URI, so Share hands on what Save stored.
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
