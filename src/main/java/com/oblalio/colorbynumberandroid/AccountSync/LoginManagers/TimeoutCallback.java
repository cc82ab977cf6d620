package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

/**
 * Called by Timeout when its time runs out.
 */
public interface TimeoutCallback {
    void onTimeout();
}
