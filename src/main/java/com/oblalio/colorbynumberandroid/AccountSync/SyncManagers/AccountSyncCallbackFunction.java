package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

/**
 * A request run once the server is reachable; it reports through the given callback.
 */
public interface AccountSyncCallbackFunction {
    void method(AccountSyncCallback callback);
}
