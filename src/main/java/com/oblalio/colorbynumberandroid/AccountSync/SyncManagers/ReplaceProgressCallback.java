package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

/**
 * Outcome of replacing the local user and progress with the remote ones.
 */
public interface ReplaceProgressCallback {
    void success();

    void failure(Throwable throwable);
}
