/*
 * Plays the looping background music and the painting sound effects through one shared instance
 * that init creates. initAudioSources builds four AudioSource layers: two pad layers and two piano
 * layers, each pair drawing on one shared list of six raw tracks. playMusic starts a repeating
 * Timer that calls refreshSounds, which refreshes either the first or the second pad/piano pair,
 * so tracks can overlap. pauseMusic and stopMusic walk all four layers. The four music calls
 * return early unless both the app-wide song flag and the user's background-music setting are on.
 */
package com.oblalio.colorbynumberandroid;

import android.content.Context;
import android.media.MediaPlayer;

import com.oblalio.colorbynumberandroid.AppShared.AppInfo;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.Settings.UserSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AudioManager {

    /**
     * Set only by init; the inner AudioSource classes and the timer task reach the manager through
     * it.
     */
    private static AudioManager instance;
    private Context context;
    ArrayList<AudioSource> audioSources;
    /**
     * Period in milliseconds of the music timer, used both as its first delay and as its repeat
     * interval.
     */
    int timeToTriggerChangeInMusic = 13559;
    private Timer timerToChangeMusic;

    public AudioSource padSounds;
    public AudioSource padSounds2;
    public AudioSource pianoSounds;
    public AudioSource pianoSounds2;
    public MediaPlayer paintingEffects;
    public MediaPlayer colorCompleteEffects;

    /**
     * Set true by pauseMusic and back to false by playMusic; while true, timer ticks still fire
     * but refreshSounds returns at once.
     */
    public boolean onPause;

    /**
     * Only the first call builds the manager, so a later call with another context is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AudioManager(context);
            instance.onPause = false;
            // The sources are made even while songs are off: the remote config that turns them on
            // arrives after start-up, and playMusic/stopMusic then use them.
            instance.initAudioSources();
        }
    }

    public static AudioManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call init() first!");
        }
        return instance;
    }

    public AudioManager(Context context) {
        this.context = context;
    }


    /**
     * Writes into the instance fields rather than this; it is only run from init, where the two
     * are the same object.
     */
    public void initAudioSources() {
        ArrayList<Integer> myList = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.raw.pads_1, R.raw.pads_2, R.raw.pads_3, R.raw.pads_4, R.raw.pads_5, R.raw.pads_6}));

        instance.padSounds = new AudioSource("pads", myList, context) {
            @Override
            public void refreshSound() {
                super.refreshSound();
                playMusic();
            }
        };
        // The copy shares the same track list, and isPadSource true makes it replay on every
        // refresh, like padSounds.
        instance.padSounds2 = instance.padSounds.getAudioCopy("pads2", true);

        myList = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.raw.piano_1, R.raw.piano_2, R.raw.piano_3, R.raw.piano_4, R.raw.piano_5, R.raw.piano_6}));


        instance.pianoSounds = new AudioSource("piano", myList, context) {
            @Override
            public void refreshSound() {
                super.refreshSound();
                // nextInt(101) gives 0..100, so r <= 70 holds for 71 of 101 values, about 70%;
                // otherwise the piano layer falls silent until a later refresh.
                Random rand = new Random();
                int r = rand.nextInt(101);
                if (r <= 70) {
                    playMusic();
                } else {
                    if (audioPlayer != null) {
                        stopMusic();
                    }
                }
            }
        };

        instance.pianoSounds2 = instance.pianoSounds.getAudioCopy("piano2", false);


        audioSources = new ArrayList<AudioSource>();
        audioSources.add(instance.padSounds);
        audioSources.add(instance.padSounds2);
        audioSources.add(instance.pianoSounds);
        audioSources.add(instance.pianoSounds2);
    }

    /**
     * One player is created lazily and reused, so rapid paints rewind the same short effect
     * instead of stacking new players.
     */
    public void onPixelPaint() {
        if (!AppInfo.paintingSoundsEnabled()) {
            return;
        }
        if (!UserSettings.getInstance().shouldGenerateSoundEffectsWhenPainting()) {
            return;
        }
        if (paintingEffects == null) {
            paintingEffects = MediaPlayer.create(context, R.raw.pixel_fill);
            paintingEffects.setLooping(false);
        }
        Thread processFillingPixel = new Thread(new Runnable() {
            @Override
            public void run() {
                if (paintingEffects.isPlaying()) {
                    paintingEffects.seekTo(0);
                } else {
                    paintingEffects.start();
                }
            }
        });
        processFillingPixel.start();
    }

    public void onColorFinished() {
        if (!AppInfo.colorCompleteSoundEnabled()) {
            return;
        }
        // The completion sound uses the same user setting as the painting sounds.
        if (!UserSettings.getInstance().shouldGenerateSoundEffectsWhenPainting()) {
            return;
        }
        if (colorCompleteEffects == null) {
            colorCompleteEffects = MediaPlayer.create(context, R.raw.color_complete);
            colorCompleteEffects.setLooping(false);
        }
        colorCompleteEffects.start();
    }

    public void playMusic() {
        if(!AppInfo.isSongEnabled()){
            return;
        }
        if (!UserSettings.getInstance().backgroundMusicEnabled()) {
            return;
        }
        onPause = false;
        // The timer is created once, so repeated calls add no timers, but each call still switches
        // both main layers to new tracks.
        if (timerToChangeMusic == null) {
            timerToChangeMusic = new Timer();
            timerToChangeMusic.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    instance.refreshSounds();
                }
            }, timeToTriggerChangeInMusic, timeToTriggerChangeInMusic);
        }
        padSounds.playMusic();
        pianoSounds.playMusic();
    }

    public void refreshSounds() {
        if(!AppInfo.isSongEnabled()){
            return;
        }
        if (onPause) {
            return;
        }
        if (!UserSettings.getInstance().backgroundMusicEnabled()) {
            return;
        }
        // padSounds loses its player when its track completes or is stopped. While it still plays,
        // the second pair is refreshed on top of it, so two pad tracks can overlap.
        if (padSounds.audioPlayer == null) {
            padSounds.refreshSound();
            pianoSounds.refreshSound();
        } else {
            padSounds2.refreshSound();
            pianoSounds2.refreshSound();
        }

    }

    public void pauseMusic() {
        if(!AppInfo.isSongEnabled()){
            return;
        }
        if (!UserSettings.getInstance().backgroundMusicEnabled()) {
            return;
        }
        // Nothing in this class resumes a paused player; a later playMusic replaces the main pair
        // with new tracks instead.
        onPause = true;
        Iterator<AudioSource> itr = audioSources.iterator();
        while (itr.hasNext()) {
            AudioSource audioSource = itr.next();
            if (audioSource.audioPlayer != null) {
                audioSource.audioPlayer.pause();
            }
        }
    }

    public void stopMusic() {
        if(!AppInfo.isSongEnabled()){
            return;
        }
        if (!UserSettings.getInstance().backgroundMusicEnabled()) {
            return;
        }
        // A cancelled Timer cannot be rescheduled, so the field is cleared and the next playMusic
        // creates a fresh one.
        if (timerToChangeMusic != null) {
            timerToChangeMusic.cancel();
        }
        timerToChangeMusic = null;
        Iterator<AudioSource> itr = audioSources.iterator();
        while (itr.hasNext()) {
            AudioSource audioSource = itr.next();
            if (audioSource.audioPlayer != null) {
                audioSource.stopMusic();
            }
        }
    }

    /**
     * One music layer holding at most one MediaPlayer at a time; refreshSound is an empty hook
     * that the anonymous subclasses override.
     */
    public class AudioSource {
        ArrayList<Integer> soundIDs;
        String audioSourceID;
        /**
         * Raw resource id of the last track picked; it starts at 0, so any id is accepted on the
         * first pick.
         */
        int currentSoundID;

        Context context;
        MediaPlayer audioPlayer;

        public AudioSource(String sourceID, ArrayList<Integer> soundIDs, Context ctx) {
            audioSourceID = sourceID;
            this.soundIDs = soundIDs;
            context = ctx;
            currentSoundID = 0;
        }

        public void refreshSound() {

        }

        public synchronized void playMusic() {
            int randomSoundID;
            // Draws again until the pick differs from the last one. The list must hold at least
            // two different ids, or after the first pick this loop never ends.
            do {
                Random rand = new Random();
                randomSoundID = soundIDs.get(rand.nextInt(soundIDs.size()));
            } while (randomSoundID == currentSoundID);
            currentSoundID = randomSoundID;
            if (audioPlayer == null) {
                audioPlayer = initMediaForMusic(randomSoundID);
            } else {
                stopMusic();
                audioPlayer = initMediaForMusic(randomSoundID);
            }
            // When the track ends, the player is released and nulled; refreshSounds reads that
            // null to pick which pair to refresh.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    AudioSource.this.stopMusic();
                }
            });
        }

        /**
         * The player starts at once and plays the track a single time.
         */
        private MediaPlayer initMediaForMusic(int id) {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            return mediaPlayer;
        }

        /**
         * A second call does nothing because the field is already null.
         */
        public synchronized void stopMusic() {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
        }

        /**
         * Returns a new layer with the same list and context but its own player and current id, so
         * original and copy can play different tracks at once. isPadSource picks pad behaviour
         * (always replay) or piano behaviour (about 70% replay, else stop).
         */
        public AudioSource getAudioCopy(String id, final boolean isPadSource) {
            return new AudioSource(id, soundIDs, context) {
                @Override
                public void refreshSound() {
                    super.refreshSound();
                    if (isPadSource) {
                        playMusic();
                    } else {
                        Random rand = new Random();
                        int r = rand.nextInt(101);
                        if (r <= 70) {
                            playMusic();
                        } else {
                            stopMusic();
                        }
                    }
                }
            };
        }

    }

}
