package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

/**
 * Outcome of merging remote progress into local progress.
 */
public interface AppendProgressCallback {
    void success();

    void failure();
}
