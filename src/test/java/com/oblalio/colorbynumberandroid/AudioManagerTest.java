/*
 * Starts the app with remote config songEnabled, pauses and resumes the activity, and checks that
 * the pad-sounds player is playing; pausing again must release it.
 */
package com.oblalio.colorbynumberandroid;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music plays while the app is in front, if the setting is on, and stops when it leaves. */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void musicPlaysInFrontAndStopsWhenTheAppLeaves() {
        app.remoteConfig("songEnabled", true);
        app.startToMainMenu();
        app.controller.pause();
        app.controller.resume();
        MediaPlayer player = AudioManager.getInstance().padSounds.audioPlayer;
        assertTrue(player.isPlaying());

        app.controller.pause();
        // Pausing clears the field, so it is null rather than a stopped player.
        assertNull(AudioManager.getInstance().padSounds.audioPlayer);
    }
}
