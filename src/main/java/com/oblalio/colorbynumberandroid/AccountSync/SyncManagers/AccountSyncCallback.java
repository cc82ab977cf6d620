package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

/**
 * Outcome of a recovery or sync request.
 */
public interface AccountSyncCallback {
    void success();

    void failure();
}
