/*
 * Walks the settings screen in one test whose steps build on each other. Remote config serves
 * music, cheats, account reset, the ban notices and account sync; the consent screen is accepted
 * and settings is opened through the navigation controller. The test then logs in with Google,
 * flips three toggles, follows the terms link, copies the user id, drives the achievement cheats,
 * resets the account and opens the messages row. music() reads the background player by reflection
 * so the test can tell whether music plays.
 */
package com.oblalio.colorbynumberandroid.Settings;

import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.logInWithGoogleFromSettings;
import static com.oblalio.colorbynumberandroid.AccountSync.AccountTestSupport.popupView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblalio.colorbynumberandroid.Achievements.Achievement;
import com.oblalio.colorbynumberandroid.Achievements.AchievementsManager;
import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.AudioManager;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.DSA.BanMessagesFragment;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.DeviceAccounts;

/**
 * The served account row's Log in signs in and the row then shows the account name; the
 * settings toggles change UserSettings (the music toggle stops and starts the music), the links
 * open their remote-config URLs, a long press copies the user id, the served cheats raise and
 * reset the achievements, reset account clears them too, and the served ban-notice row opens the
 * messages list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void settingsLogInChangeOptionsOpenLinksCopyTheIdAndResetTheAccount() throws Exception {
        MainActivity activity = app.remoteConfig("songEnabled", true).remoteConfig("settingsBackgroundMusic", "enabled")
                .remoteConfig("cheatsEnabled", true).remoteConfig("settingsResetAccountValue", "enabled")
                .remoteConfig("DSAEnabled", true).remoteConfig("accountSyncEnabled", true)
                .remoteConfig("accountSyncPopupGameTriggerNumberOfTimesToShow", 0).startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.idle(500);
        app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        // Waiting for the login button means the served account row is on screen before login
        // starts.
        app.runUntil(() -> app.activity().findViewById(R.id.connectAccountLoginBtn) != null, 10000);
        // Captured once and reused after the login popup round trip, so the checks below expect
        // the settings view to survive that trip.
        View root = app.currentFragment().requireView();

        logInWithGoogleFromSettings(app);
        app.runUntil(() -> app.destination() == R.id.loginSuccessPopupFragment, 15000);
        app.click(popupView(app).findViewById(R.id.login_success_popup_btn));
        // Closing the success popup must return to settings before the row is checked.
        app.runUntil(() -> app.destination() == R.id.settingsFragment, 5000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.providerUsername).getVisibility());
        assertEquals(DeviceAccounts.GOOGLE_NAME, ((TextView) root.findViewById(R.id.providerUsernameLabel)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.connectAccountLoginBtn).getVisibility());

        // Each toggle is read before its click, so the check holds for any default: one click must
        // flip it.
        boolean vibrate = UserSettings.getInstance().shouldVibrateWhenColoring();
        app.click(root.findViewById(R.id.vibrateWhenColoringToggle));
        assertEquals(!vibrate, UserSettings.getInstance().shouldVibrateWhenColoring());
        // Music plays once the app comes back to the front with the served song switch; the
        // music toggle stops it and starts it again.
        app.controller.pause();
        app.controller.resume();
        assertTrue(music().isPlaying());
        app.click(root.findViewById(R.id.backgroundMusicToggle));
        assertFalse(UserSettings.getInstance().backgroundMusicEnabled());
        // While the music is stopped the player field reads null, which is how music() reports no
        // music.
        assertNull(music());
        app.click(root.findViewById(R.id.backgroundMusicToggle));
        assertTrue(music().isPlaying());
        boolean popups = UserSettings.getInstance().shouldShowAchievementNotification();
        app.click(root.findViewById(R.id.achievementNotificationToggle));
        assertEquals(!popups, UserSettings.getInstance().shouldShowAchievementNotification());

        app.click(root.findViewById(R.id.termsOfUseLink));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringRemoteConfig.getInstance().getTermsOfUseLink(), link.getDataString());

        // performLongClick runs the label's long-press handler directly, with no touch events.
        root.findViewById(R.id.userIdLabel).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getText returns a CharSequence, so String.valueOf turns it into a String for the
        // comparison.
        assertEquals(CommunityManager.socialId(), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // The first filtered achievement serves as the probe; get(0) throws if the filtered list
        // is empty.
        Achievement achievement = AchievementsManager.getFilteredAchievements().get(0);
        app.click(root.findViewById(R.id.incrementAchievementsButton));
        assertTrue(AchievementsManager.getInstance().getAchievementProgress(achievement) > 0);
        app.click(root.findViewById(R.id.resetAchievementsButton));
        assertEquals(0, AchievementsManager.getInstance().getAchievementProgress(achievement));
        // Raised again so the account reset has progress to clear.
        app.click(root.findViewById(R.id.incrementAchievementsButton));
        app.click(root.findViewById(R.id.resetButton));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(500);
        assertEquals(0, AchievementsManager.getInstance().getAchievementProgress(achievement));

        // The reset may leave settings, so the action used from the main menu earlier is taken
        // again.
        if (app.destination() != R.id.settingsFragment) {
            app.navController().navigate(R.id.action_mainMenuFragment_to_settingsFragment);
        }
        app.runUntil(() -> app.activity().findViewById(R.id.messagesHolder) != null, 10000);
        app.click(app.currentFragment().requireView().findViewById(R.id.messagesHolder));
        assertTrue(StackController.getInstance().top() instanceof BanMessagesFragment);
    }

    /** The background music's first player (none while stopped). */
    private static MediaPlayer music() throws Exception {
        // Made accessible so the read works whatever the field's access modifier.
        Field player = AudioManager.AudioSource.class.getDeclaredField("audioPlayer");
        player.setAccessible(true);
        // Read from the padSounds instance; the cast expects the field to hold a MediaPlayer or
        // null.
        return (MediaPlayer) player.get(AudioManager.getInstance().padSounds);
    }
}
