package com.oblalio.colorbynumberandroid.MidasMerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Menu.Library.LibraryRecyclerViewAdapter;
import com.oblalio.colorbynumberandroid.Menu.Popups.CrossPromoManager;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A library picture tagged midas_merge stays locked behind the merge popup, whose image opens
 * the remote-config reward link and records the click to install; the picture then opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MidasMergeFragmentTest {
    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    /** The pictures of the Mandalas row, scrolled into view (the banner is row 0). */
    private RecyclerView mandalas(RecyclerView library) {
        int position = ((LibraryRecyclerViewAdapter) library.getAdapter()).indexOfTag("mandalas") + 1;
        library.scrollToPosition(position);
        app.idle(100);
        RecyclerView.ViewHolder row = library.findViewHolderForAdapterPosition(position);
        return position == 0 || row == null ? null : row.itemView.findViewById(R.id.tagImageCollection);
    }

    @Test
    public void mergeCellOpensTheRewardLinkAndUnlocks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.installBrowser();
        String rewardUrl = app.server.url() + "/merge";
        app.remoteConfig("crossPromoImageID", "gildedgardens01")
                .remoteConfig("crossPromoURL", app.server.url() + "/promo")
                .remoteConfig("crossPromoRewardURL", rewardUrl)
                .startToMainMenu();
        app.click(app.activity().findViewById(R.id.gdpr_button));
        app.runUntil(() -> app.activity().findViewById(R.id.libraryRecyclerView) != null, 10000);

        RecyclerView library = app.activity().findViewById(R.id.libraryRecyclerView);
        app.runUntil(() -> mandalas(library) != null && mandalas(library).getChildCount() == 2, 20000);
        Thread.sleep(1100); // taps within a second (wall clock) of the last screen change are ignored
        // The newest picture of the row, the one tagged midas_merge, comes first.
        app.click(mandalas(library).getChildAt(0));
        app.runUntil(() -> app.activity().findViewById(R.id.midasMergeImage) != null, 10000);

        app.click(app.activity().findViewById(R.id.midasMergeImage));
        Intent open = shadowOf(app.activity()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(rewardUrl, open.getData().toString());
        assertTrue(CrossPromoManager.didClickToInstall(context));

        app.click(app.activity().findViewById(R.id.midasMergeBg));
        assertEquals(null, app.activity().findViewById(R.id.midasMergeImage));

        // Once the click to install is recorded, the picture is no longer held behind the popup: it opens.
        Thread.sleep(1100);
        app.click(mandalas(library).getChildAt(0));
        app.idle(1000);
        assertEquals(null, app.activity().findViewById(R.id.midasMergeImage));
        app.runUntil(() -> app.destination() == R.id.paintingFragmentOpen, 10000);
    }
}
