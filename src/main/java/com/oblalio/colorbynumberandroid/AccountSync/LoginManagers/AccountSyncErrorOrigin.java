/*
 * Tells whether an account-sync error came from logging in or from an overwrite.
 */
package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

public enum AccountSyncErrorOrigin {
    LOGIN,
    OVERWRITE,

}
