package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

/**
 * Result of a provider's own sign-in, before the account server is asked.
 */
public interface ProviderSignInCallback {
    void success();

    void cancel();

    void failure();
}
