package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;

/**
 * Result of a whole login: the remote user and whether it was newly created from local progress.
 */
public interface ServerSignInCallback {
    void success(RemoteUser remoteUser, boolean isNewAccount);

    void cancel();

    void failure();
}
