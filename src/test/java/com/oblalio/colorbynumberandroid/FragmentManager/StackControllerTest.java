package com.oblalio.colorbynumberandroid.FragmentManager;

import static org.junit.Assert.assertTrue;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.BlockingFragment;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: with blockOfflineEnabled served and no connection, the blocking screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StackControllerTest {

    private final AppTestSupport app = new AppTestSupport();

    /**
     * No connection: sockets to other hosts go through a SOCKS proxy nobody answers (loopback,
     * where the stand-in server runs, stays direct).
     */
    @Before
    public void goOffline() {
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", "9");
    }

    @After
    public void stop() {
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        app.stop();
    }

    @Test
    public void offlineWithBlockingServedShowsTheBlockingScreen() {
        app.remoteConfig("blockOfflineEnabled", true);
        MainActivity activity = app.startToMainMenu();
        // Back in front after the remote config has arrived: the connection check runs again.
        app.controller.pause().stop().start().resume();
        app.runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.blocking_fragment_container) instanceof BlockingFragment, 15000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.blocking_fragment_container) instanceof BlockingFragment);
    }
}
