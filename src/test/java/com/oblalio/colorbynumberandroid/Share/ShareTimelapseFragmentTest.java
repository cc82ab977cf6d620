package com.oblalio.colorbynumberandroid.Share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * J8 with the timelapse switches served: a finished picture replays on the timelapse screen, then
 * the share screen saves and shares the picture and saves the timelapse as a GIF of several
 * frames in the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTimelapseFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    private Uri timelapseInMediaStore() {
        try (Cursor c = app.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1).startsWith("lifestyle_vol01_02_prettyprincess_timelapse_") && c.getString(1).endsWith(".gif")) {
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
                }
            }
        }
        return null;
    }

    private void pickInBalloon(int option, float where) {
        app.click(app.activity().findViewById(option));
        View balloon = app.activity().findViewById(R.id.balloon_option);
        float x = balloon.getWidth() * where;
        long now = SystemClock.uptimeMillis();
        balloon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        balloon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        app.idle(100);
    }

    @Test
    public void finishedPictureReplaysAndExportsAnAnimatedGif() throws Exception {
        app.remoteConfig("cheatsEnabled", true)
                .remoteConfig("timelapseEnabled", true)
                .remoteConfig("timelapsePageEnabled", true)
                .startToMainMenu();
        // The cheat paints every region, which finishes the picture.
        app.finishLibraryPictureWithCheat("Lifestyle");
        app.runUntil(() -> app.destination() == R.id.shareTimelapseFragment, 20000);
        // The replay ends by itself and moves on to the share screen.
        app.runUntil(() -> app.destination() == R.id.shareSimplifiedFragment, 20000);
        app.runUntil(() -> app.activity().findViewById(R.id.balloon_option) != null, 10000);
        app.idle(1000);

        // The picture is saved and shared first (the balloon's left half), then the timelapse saved (its right half).
        pickInBalloon(R.id.save_option_holder, 0.25f);
        pickInBalloon(R.id.share_option_holder, 0.25f);
        pickInBalloon(R.id.save_option_holder, 0.75f);
        // The media store row appears before the encoder has written the file.
        app.runUntil(() -> {
            if (timelapseInMediaStore() == null) {
                return false;
            }
            try (InputStream in = app.activity().getContentResolver().openInputStream(timelapseInMediaStore())) {
                return in.read() >= 0;
            } catch (Exception e) {
                return false;
            }
        }, 20000);

        try (InputStream in = app.activity().getContentResolver().openInputStream(timelapseInMediaStore())) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            assertTrue(reader.getNumImages(true) > 1);
        }
    }
}
