/*
 * Starts the app to the main menu with DSAEnabled served and initialises CommunityManager to get
 * the user's social id. It then files a report on a picture under that id through
 * BannedContentManager and waits up to 20 s for success. Next it opens BanMessagesFragment through
 * StackController and waits for its list to show exactly one row. Tapping that row must add a
 * BanNoticeFragment under the tag "BanNoticeFragment".
 */
package com.oblalio.colorbynumberandroid.DSA;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.Callbacks.ReportContentCallback;
import com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResquestObjects.ReportRequestBody;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** A report of the user's picture records a ban; the ban notices list it and open its notice. */
@RunWith(RobolectricTestRunner.class)
public class BanMessagesFragmentTest {

    @Test
    public void recordedBanIsListedAndOpensItsNotice() {
        AppTestSupport app = new AppTestSupport();
        app.remoteConfig("DSAEnabled", true).startToMainMenu();
        CommunityManager.init(app.activity());
        String userId = CommunityManager.socialId();

        AtomicBoolean reported = new AtomicBoolean();
        // The report carries the user's own social id. failure() leaves reported false, so the
        // wait below does not end early.
        BannedContentManager.createReport(new ReportRequestBody(userId, "picture-1", "Other", "test", "image", "v1", "app"),
                new ReportContentCallback() {
                    @Override
                    public void success() {
                        reported.set(true);
                    }

                    @Override
                    public void failure() {
                    }
                });
        app.runUntil(reported::get, 20000);

        // As Settings' ban notices row does.
        StackController.getInstance().goTo(new BanMessagesFragment());
        app.runUntil(() -> app.activity().findViewById(R.id.banMessagesRecyclerView) != null, 10000);
        RecyclerView list = app.activity().findViewById(R.id.banMessagesRecyclerView);
        // Exactly one child means the list holds the single recorded ban.
        app.runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1, 20000);
        app.click(list.getChildAt(0));
        app.idle(500);
        assertTrue(app.activity().getSupportFragmentManager().findFragmentByTag("BanNoticeFragment") instanceof BanNoticeFragment);
        // The app is stopped inside the test, since this class has no @After.
        app.stop();
    }
}
