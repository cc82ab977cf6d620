/*
 * Drives the daily reward screen from the Gallery tab with dailyRewardEnabled served. It first
 * backdates the reward clock by 25 hours so that day 1 is due. Each of seven rounds collects,
 * tries again, and moves the private last-collected time back another 25 hours so the next day
 * becomes due. After that, the region-finder total must have grown by 15. The library's bonus tag
 * must show the "Bonus" label and hold exactly the eight listed pictures.
 */
package com.oblalio.colorbynumberandroid.DailyReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.Menu.Library.LibraryRecyclerViewAdapter;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * From the Gallery, the daily reward screen gives each day's prize in turn, once a day: the
 * content days unlock pictures that the library shows under its Bonus tag, and days 2 and 5 add
 * five and ten region finders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyRewardFragmentTest {
    /**
     * The eight picture ids the content days must unlock. The last assertions require the bonus
     * tag to hold exactly this many, each one in this list.
     */
    private static final List<String> BONUS = Arrays.asList("TBS_animals_38", "PBN_Florals_51", "PBN_Lifestyle_80",
            "PBN_Fantasy_46", "PBN_mandala_39", "PBN6B_places_19", "PBN_fun_78", "PBN_foods_07");
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void everyDayRewardIsCollectedInTurnOncePerDay() throws Exception {
        // The count started a little more than a day ago, so day 1 is due.
        RuntimeEnvironment.getApplication().getSharedPreferences("DailyRewardManager", Context.MODE_PRIVATE).edit()
                .putLong("lastTimestampKey", System.currentTimeMillis() - 25 * 3600 * 1000L)
                .commit();
        app.remoteConfig("dailyRewardEnabled", true).startToMainMenu();

        app.click(app.activity().findViewById(R.id.galleryTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.daily_reward_view) != null, 10000);
        // The reward entry only shows while a reward is due.
        assertEquals(View.VISIBLE, app.activity().findViewById(R.id.daily_reward_view).getVisibility());
        app.click(app.activity().findViewById(R.id.daily_reward_view));
        app.runUntil(() -> app.destination() == R.id.dailyRewardFragment, 10000);
        // Each day's label and number read inside its circle.
        RecyclerView cells = app.activity().findViewById(R.id.daily_reward_recycler_view);
        app.runUntil(() -> cells.getChildCount() > 0, 10000);
        for (int i = 0; i < cells.getChildCount(); i++) {
            for (int id : new int[]{R.id.day_label, R.id.day_number_label}) {
                TextView label = cells.getChildAt(i).findViewById(id);
                // Each label must be at least as tall as its text layout, so the text is not
                // clipped inside its circle.
                assertTrue(label.getHeight() >= label.getLayout().getHeight());
            }
        }

        // Taken before collecting. Days 2 and 5 add 5 + 10 = 15 region finders, which the check
        // after the loop expects.
        long before = SimplePreferencesDataManager.getRegionFinders(app.activity());
        DailyRewardManager rewards = DailyRewardManager.getInstance();
        // Reflection on the private lastCollectedTimestamp lets the test age the last collection
        // by 25 hours instead of waiting a day.
        Field lastCollected = DailyRewardManager.class.getDeclaredField("lastCollectedTimestamp");
        lastCollected.setAccessible(true);
        for (int day = 1; day <= 7; day++) {
            app.click(app.activity().findViewById(R.id.collect_button));
            // Once the collect overlay has ended, a second Collect the same day gives nothing.
            app.idle(4000);
            app.click(app.activity().findViewById(R.id.collect_button));
            // After collecting day d, the current reward is the entry at index d, the next day's
            // (after day 1, index 1). After day 7 there is none, so null.
            assertEquals(day < 7 ? rewards.getRewards().get(day) : null, rewards.getCurrentReward());
            // A day passes.
            lastCollected.setLong(rewards, rewards.getLastCollectedTimestamp() - 25 * 3600 * 1000L);
            app.idle(1000);
        }
        assertTrue(rewards.collectedAll());
        assertEquals(before + 15, SimplePreferencesDataManager.getRegionFinders(app.activity()));

        // The library shows the unlocked pictures under its Bonus tag.
        app.click(app.activity().findViewById(R.id.close_view));
        app.runUntil(() -> app.destination() == R.id.mainMenuFragment, 10000);
        app.click(app.activity().findViewById(R.id.libraryTabSelector));
        app.runUntil(() -> {
            RecyclerView shown = app.activity().findViewById(R.id.libraryRecyclerView);
            return shown != null && shown.getAdapter() != null && ((LibraryRecyclerViewAdapter) shown.getAdapter()).indexOfTag("bonus") >= 0;
        }, 10000);
        RecyclerView library = app.activity().findViewById(R.id.libraryRecyclerView);
        // Row 0 is the banner, so the tag's index is shifted by one.
        int row = ((LibraryRecyclerViewAdapter) library.getAdapter()).indexOfTag("bonus") + 1; // the banner is row 0
        library.scrollToPosition(row);
        app.runUntil(() -> library.findViewHolderForAdapterPosition(row) != null, 10000);
        TextView label = library.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tagLabel);
        assertEquals("Bonus", label.getText().toString());
        LiveData<List<LiveData<ImageObject>>> bonus = Get.get(ContentManager.class).getImagesWithTag("bonus");
        // Waits until the bonus list has eight entries and each inner LiveData has loaded its
        // image.
        app.runUntil(() -> bonus.getValue() != null && bonus.getValue().size() == BONUS.size()
                && bonus.getValue().stream().allMatch(image -> image.getValue() != null), 10000);
        assertTrue(bonus.getValue().stream().allMatch(image -> BONUS.contains(image.getValue().getImageID())));
    }
}
