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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * With blockOfflineEnabled served, the blocking screen shows while the connectivity probe
 * reaches nothing, and clears when it reaches its host again; settings that failed to come
 * while offline are fetched again once it is back.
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

        // While offline the settings server fails; once online it answers, and the values already
        // served stay.
        AtomicBoolean online = new AtomicBoolean();
        AtomicInteger fetches = new AtomicInteger();
        app.server.route("GET", "/remoteconfig", call -> {
            fetches.incrementAndGet();
            if (online.get()) return "{}";
            call.status(503);
            return null;
        });

        // The network goes away: the probe's port is one nobody listens on. Back in front, the
        // connection check runs again, and past the update interval the settings are fetched.
        String port = System.getProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY);
        int offlinePort;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            offlinePort = closed.getLocalPort();
        }
        System.setProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY, String.valueOf(offlinePort));
        app.idle(5 * 60 * 1000);
        app.controller.pause().stop().start().resume();
        app.runUntil(() -> fragments.findFragmentById(R.id.blocking_fragment_container) instanceof BlockingFragment
                && fetches.get() == 1, 15000);

        // The network comes back: that port answers, and the failed fetch's retry, which probes
        // it, fetches the settings again.
        online.set(true);
        try (ServerSocket back = new ServerSocket(offlinePort, 50, InetAddress.getLoopbackAddress())) {
            app.runUntil(() -> fetches.get() == 2, 15000);
        }
        // Back in front, the connection check runs again, on the stand-in's port.
        System.setProperty(StandInServer.CONNECTIVITY_PORT_PROPERTY, port);
        app.controller.pause().stop().start().resume();
        app.runUntil(() -> fragments.findFragmentById(R.id.blocking_fragment_container) == null, 15000);
        assertTrue(StackController.getInstance().isConnected);
    }
}
