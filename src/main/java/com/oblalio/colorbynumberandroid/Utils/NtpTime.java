/*
 * sync starts at most one background thread at a time. That thread sends one SNTP request and
 * stores the gap between server time and the device clock in offsetMillis, and now() adds that gap
 * to the device clock. A failed sync keeps any earlier offset.
 */
package com.oblalio.colorbynumberandroid.Utils;

import android.content.Context;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * Network time (SNTP). now() is null until a sync has answered; nowWithLocalTime() falls back
 * to the device clock. The server is a setting: system properties "ntp.host" (default
 * time.google.com) and "ntp.port" (default 123).
 */
public class NtpTime {

    private static final long NTP_1900_TO_1970_SECONDS = 2208988800L;
    private static volatile long offsetMillis;
    private static volatile boolean synced = false;
    private static volatile boolean syncing = false;

    public static void sync(Context context) {
        // The flag blocks a second request while one runs; finally clears it whether or not the
        // server answered.
        if (syncing) return;
        syncing = true;
        new Thread(() -> {
            try {
                requestTime(System.getProperty("ntp.host", "time.google.com"), 5000);
            } catch (Exception e) {
                // No network time: callers use the device clock.
            } finally {
                syncing = false;
            }
        }).start();
    }

    private static void requestTime(String host, int timeout) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host),
                    Integer.getInteger("ntp.port", 123));
            long requestTime = System.currentTimeMillis();
            // The round trip is timed with elapsedRealtime, which a change to the device clock
            // does not move.
            long requestTicks = SystemClock.elapsedRealtime();
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);
            long transmitTime = readTimestamp(buffer, 40);
            // Adds half the round trip to the server's send time. For example, a request sent at
            // device time 1000 is answered 200 ms later, and the server sent at 5100. Then
            // responseTime is 1200 and the offset is 5100 + 100 - 1200 = 4000.
            offsetMillis = transmitTime + (responseTicks - requestTicks) / 2 - responseTime;
            // Set after the offset, so a reader that sees synced true also sees the new offset.
            synced = true;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
        for (int i = 4; i < 8; i++) fraction = (fraction << 8) | (buffer[offset + i] & 0xff);
        return (seconds - NTP_1900_TO_1970_SECONDS) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    public static Date now() {
        return synced ? new Date(System.currentTimeMillis() + offsetMillis) : null;
    }

    public static Date nowWithLocalTime() {
        Date now = now();
        return now != null ? now : new Date();
    }
}
