/*
 * Runs a one-shot main-thread timer that calls a callback unless stopTimer() is called within
 * loginTimeoutMs. A limit of zero or less disables the timer.
 */
package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import android.os.Handler;
import android.os.Looper;

public class Timeout {
    private int loginTimeoutMs = -1;
    private Handler timeoutHandler;
    private TimeoutCallback callback;

    public Timeout(int loginTimeoutMs) {
        this.loginTimeoutMs = loginTimeoutMs;
    }

    public void startTimer(TimeoutCallback callback) {
        // Cancels any pending timeout first, so each call restarts the timer instead of adding
        // one. For example, with 30000 ms, a second call at 10 s moves the deadline to 40 s.
        if(timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
        if(loginTimeoutMs <= 0) return;
        this.callback = callback;
        // Send request timeout after loginTimeoutMs milliseconds
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(() -> {
            TimeoutCallback currentCallback = this.callback;
            if(currentCallback != null) currentCallback.onTimeout();
            stopTimer();
        }, loginTimeoutMs);
    }

    public void stopTimer() {
        if(timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler = null;
        this.callback = null;
    }
}
