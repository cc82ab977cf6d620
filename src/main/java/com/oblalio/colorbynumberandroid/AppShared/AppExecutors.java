/*
 * Holds one app-wide set of executors, created lazily on first use: a single thread for disk work,
 * a pool of three threads for network work, a single thread for vibration, and an executor that
 * posts to the main thread.
 */
package com.oblalio.colorbynumberandroid.AppShared;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors: disk work, network work, vibration and the main thread.
 */
public class AppExecutors {

    private static AppExecutors instance;

    private final ExecutorService diskIO;
    private final ExecutorService networkIO;
    private final ExecutorService vibrator;
    private final MainThreadExecutor mainThread;

    private AppExecutors() {
        // Having one thread means disk tasks run one at a time, in the order they were submitted.
        diskIO = Executors.newSingleThreadExecutor();
        networkIO = Executors.newFixedThreadPool(3);
        vibrator = Executors.newSingleThreadExecutor();
        mainThread = new MainThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) instance = new AppExecutors();
        return instance;
    }

    public ExecutorService diskIO() {
        return diskIO;
    }

    public ExecutorService networkIO() {
        return networkIO;
    }

    public ExecutorService vibrator() {
        return vibrator;
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    public static class MainThreadExecutor implements java.util.concurrent.Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The command is posted to the main looper and runs later, never inline, even when
            // execute is called from the main thread.
            handler.post(command);
        }
    }
}
