package com.oblalio.colorbynumberandroid.DailyImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.PBN.painting.PaintingView;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * The Daily tab lists this month's daily picture under a header showing the month's progress, with the badge to
 * claim the month's medal once its goal is reached; finishing the picture counts toward the month, and a first tap
 * opens it; it is finished by taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyImagesFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void todaysPictureIsListedAndCountsForTheMonth() {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // Seven of this month's daily pictures are painted already: the bronze medal can be claimed.
        RuntimeEnvironment.getApplication().getSharedPreferences("DailyImages", Context.MODE_PRIVATE).edit()
                .putString("imagesInMonth", "{\"" + month + "\":7}").commit();
        app.startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button)); // the user accepts the first-run consent screen
        app.click(app.activity().findViewById(R.id.dailyTabSelector));
        app.runUntil(() -> DailyImagesManager.getInstance().getMonths().contains(month), 20000);
        assertEquals(1, DailyImagesManager.getInstance().imagesForMonth(month).size());
        app.runUntil(() -> app.activity().findViewById(R.id.dailyRecycleView) != null, 10000);
        RecyclerView list = app.activity().findViewById(R.id.dailyRecycleView);
        app.runUntil(() -> list.getChildCount() > 1, 10000);
        // the month header shows its progress and the badge to claim the medal
        assertTrue(list.getChildAt(0).findViewById(R.id.progressText).isShown());
        ViewGroup claim = list.getChildAt(0).findViewById(R.id.daily_claim_holder);
        assertTrue(claim.isShown());
        assertEquals("Claim", ((TextView) claim.getChildAt(0)).getText().toString());

        // claiming the medal is reported as a claim, not as a painted daily picture
        app.click(list.getChildAt(0).findViewById(R.id.headerView));
        app.idle(1000);
        assertEquals(1, DailyProgressManager.getInstance().progressForMonth(month).level);
        String events = ShadowLog.getLogsForTag("AnalyticsManager").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
        assertTrue(events, events.contains("event ClaimedMonth {") && !events.contains("event PaintedDailyImage"));

        LocalBroadcastManager.getInstance(app.activity()).sendBroadcast(
                new Intent("setImageCompleted").putExtra("imageID", "florals_vol01_01_daisy"));
        app.idle(100);
        assertEquals(8, DailyProgressManager.getInstance().progressForMonth(month).currentProgress);

        // the first tap on the picture, not downloaded yet, opens it
        app.click(list.getChildAt(1));
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen, 10000);

        // it is finished by taps, each of its colours picked in turn (sample: (0,0), (15,8), (15,15))
        app.runUntil(() -> app.currentFragment().getView() != null
                && app.currentFragment().getView().findViewById(R.id.progressLayout).getVisibility() == View.GONE, 10000);
        app.idle(2500);
        ViewGroup container = app.currentFragment().getView().findViewById(R.id.painting_fragment_content_container);
        PaintingView painting = (PaintingView) container.getChildAt(0);
        app.tapPicture(painting, 0, 0);
        app.tapPicture(painting, 15, 8);
        app.tapPicture(painting, 15, 15);
        assertTrue(painting.colorsAreCompleted());
    }
}
