package com.oblalio.colorbynumberandroid.AccountSync.AccountSyncDatabase.Enums;

import java.util.Locale;

/**
 * Progress change of one image waiting to be sent to the account server. Its toString() is the
 * status sent in the sync body: "completed" or "deleted", the words RemoteImage reads back.
 */
public enum ImageProgressStatus {
    COMPLETED,
    DELETED;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
