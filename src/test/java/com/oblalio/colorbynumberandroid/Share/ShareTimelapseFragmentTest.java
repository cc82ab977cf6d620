package com.oblalio.colorbynumberandroid.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;


import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * With the timelapse switches served: a finished picture replays on the timelapse screen, then
 * Save and Share on the share screen open a balloon above the tapped button whose left half
 * ("Image") saves the picture or shares it, and whose right half ("Timelapse") saves the timelapse
 * as a GIF of several frames in the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTimelapseFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    private Uri inMediaStore(String start, String end) {
        try (Cursor c = app.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1).startsWith(start) && c.getString(1).endsWith(end)) {
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
                }
            }
        }
        return null;
    }

    /**
     * Taps the button, checks that the balloon stands centred on its picture with its bottom on
     * the picture's top (window coordinates), and taps the balloon's left or right half on screen.
     */
    private void pickInBalloon(int holder, int button, float where) {
        app.click(app.activity().findViewById(holder));
        View icon = app.activity().findViewById(button), balloon = app.activity().findViewById(R.id.balloon_option);
        int[] iconAt = new int[2], balloonAt = new int[2];
        icon.getLocationInWindow(iconAt);
        balloon.getLocationInWindow(balloonAt);
        assertEquals(iconAt[1], balloonAt[1] + balloon.getHeight());
        assertEquals(iconAt[0] + icon.getWidth() / 2f, balloonAt[0] + balloon.getWidth() / 2f, 1);
        float x = balloonAt[0] + balloon.getWidth() * where, y = balloonAt[1] + balloon.getHeight() / 2f;
        View screen = app.activity().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle(100);
    }

    @Test
    public void finishedPictureReplaysAndExportsAnAnimatedGif() throws Exception {
        app.remoteConfig("cheatsEnabled", true)
                .remoteConfig("timelapseEnabled", true)
                .remoteConfig("timelapsePageEnabled", true)
                .startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        // The cheat paints every region, which finishes the picture.
        app.finishLibraryPictureWithCheat("Lifestyle");
        app.runUntil(() -> app.destination() == R.id.shareTimelapseFragment, 20000);
        // The replay ends by itself and moves on to the share screen.
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment, 20000);
        app.runUntil(() -> app.activity().findViewById(R.id.balloon_option) != null, 10000);
        app.idle(1000);

        // The balloon's two options are words in its own picture: no labels of their own.
        ArrayList<View> labels = new ArrayList<>();
        app.activity().findViewById(R.id.saving_view).findViewsWithText(labels, "Image", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(labels.isEmpty());
        // The picture is saved and shared first (the balloon's left half, "Image"), then the timelapse saved (its right half).
        pickInBalloon(R.id.save_option_holder, R.id.save_image, 0.25f);
        assertNotNull(inMediaStore("paintbynumber", ".png"));
        pickInBalloon(R.id.share_option_holder, R.id.share_image, 0.25f);
        Intent chooser = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(inMediaStore("paintbynumber", ".png"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        pickInBalloon(R.id.save_option_holder, R.id.save_image, 0.75f);
        // The media store row appears before the encoder has written the file.
        app.runUntil(() -> {
            if (inMediaStore("lifestyle_vol01_02_prettyprincess_timelapse_", ".gif") == null) {
                return false;
            }
            try (InputStream in = app.activity().getContentResolver().openInputStream(inMediaStore("lifestyle_vol01_02_prettyprincess_timelapse_", ".gif"))) {
                return in.read() >= 0;
            } catch (Exception e) {
                return false;
            }
        }, 20000);

        try (InputStream in = app.activity().getContentResolver().openInputStream(inMediaStore("lifestyle_vol01_02_prettyprincess_timelapse_", ".gif"))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            assertTrue(reader.getNumImages(true) > 1);
        }
    }
}
