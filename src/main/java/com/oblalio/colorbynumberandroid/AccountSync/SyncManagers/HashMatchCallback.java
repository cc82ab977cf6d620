package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

/**
 * Outcome of comparing the local progress hashes with the server's.
 */
public interface HashMatchCallback {
    void success(boolean imageHashMatch, boolean userAchievementsMatch);

    void failure(Throwable e);
}
