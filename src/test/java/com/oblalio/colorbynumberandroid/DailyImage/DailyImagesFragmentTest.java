package com.oblalio.colorbynumberandroid.DailyImage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J11: the Daily tab lists this month's daily picture; finishing it counts toward the month's medal. */
@RunWith(RobolectricTestRunner.class)
public class DailyImagesFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void todaysPictureIsListedAndCountsForTheMonth() {
        app.startToMainMenu();
        app.click(app.activity().findViewById(R.id.dailyTabSelector));
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        app.runUntil(() -> DailyImagesManager.getInstance().getMonths().contains(month), 20000);
        assertEquals(1, DailyImagesManager.getInstance().imagesForMonth(month).size());
        RecyclerView list = app.activity().findViewById(R.id.dailyRecycleView);
        app.runUntil(() -> list.getChildCount() > 0, 10000);

        LocalBroadcastManager.getInstance(app.activity()).sendBroadcast(
                new Intent("setImageCompleted").putExtra("imageID", "florals_vol01_01_daisy"));
        app.idle(100);
        assertEquals(1, DailyProgressManager.getInstance().progressForMonth(month).currentProgress);
    }
}
