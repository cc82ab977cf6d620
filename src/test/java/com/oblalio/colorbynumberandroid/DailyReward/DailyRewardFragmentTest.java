package com.oblalio.colorbynumberandroid.DailyReward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.DailyReward.Manager.DailyRewardManager;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: from the Gallery, the daily reward screen gives the day's prize (day 2: five region finders) once a day. */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void claimingTheDayRewardAddsRegionFindersOncePerDay() {
        // Day 1 was collected a little more than a day ago, so day 2 is due.
        RuntimeEnvironment.getApplication().getSharedPreferences("DailyRewardManager", Context.MODE_PRIVATE).edit()
                .putInt("currentRewardKey", 1)
                .putLong("lastTimestampKey", System.currentTimeMillis() - 25 * 3600 * 1000L)
                .commit();
        app.remoteConfig("dailyRewardEnabled", true).startToMainMenu();

        app.click(app.activity().findViewById(R.id.galleryTabSelector));
        app.runUntil(() -> app.activity().findViewById(R.id.daily_reward_view) != null, 10000);
        assertEquals(View.VISIBLE, app.activity().findViewById(R.id.daily_reward_view).getVisibility());
        app.click(app.activity().findViewById(R.id.daily_reward_view));
        app.runUntil(() -> app.destination() == R.id.dailyRewardFragment, 10000);

        long before = SimplePreferencesDataManager.getRegionFinders(app.activity());
        app.click(app.activity().findViewById(R.id.collect_button));
        assertEquals(before + 5, SimplePreferencesDataManager.getRegionFinders(app.activity()));
        assertTrue(DailyRewardManager.getInstance().timeTilNextReward() > 0);

        app.idle(4000);
        app.click(app.activity().findViewById(R.id.collect_button));
        assertEquals(before + 5, SimplePreferencesDataManager.getRegionFinders(app.activity()));
    }
}
