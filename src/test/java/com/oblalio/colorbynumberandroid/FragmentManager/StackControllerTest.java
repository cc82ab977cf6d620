package com.oblalio.colorbynumberandroid.FragmentManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import com.oblalio.colorbynumberandroid.MainActivity;
import com.oblalio.colorbynumberandroid.Menu.BlockingFragment;
import com.oblalio.colorbynumberandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import standin.StandInServer;

/**
 * J24: with blockOfflineEnabled served, the blocking screen shows while the connectivity probe
 * reaches nothing, and clears when it reaches its host again.
 */
@RunWith(RobolectricTestRunner.class)
public class StackControllerTest {

    private final AppTestSupport app = new AppTestSupport();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void losingTheConnectionWithBlockingServedShowsTheBlockingScreenUntilItIsBack() throws IOException {
        app.remoteConfig("blockOfflineEnabled", true);
        MainActivity activity = app.startToMainMenu();
        FragmentManager fragments = activity.getSupportFragmentManager();
        app.runUntil(() -> StackController.getInstance().isConnected, 15000);
        assertFalse(fragments.findFragmentById(R.id.blocking_fragment_container) instanceof BlockingFragment);

        // The network goes away: the probe's port is one nobody listens on. Back in front, the
        // connection check runs again.
        String port = System.getProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY, String.valueOf(closed.getLocalPort()));
        }
        app.controller.pause().stop().start().resume();
        app.runUntil(() -> fragments.findFragmentById(R.id.blocking_fragment_container) instanceof BlockingFragment, 15000);

        // The network comes back.
        System.setProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY, port);
        app.controller.pause().stop().start().resume();
        app.runUntil(() -> fragments.findFragmentById(R.id.blocking_fragment_container) == null, 15000);
        assertTrue(StackController.getInstance().isConnected);
    }
}
