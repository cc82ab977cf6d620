package com.oblalio.colorbynumberandroid.AccountSync.Entities;

/**
 * How a login ended: a new account (SUCCESS), an existing remote account to load (OVERWRITE), or
 * CANCEL / FAILURE.
 */
public enum SignInResponseType {
    SUCCESS,
    OVERWRITE,
    CANCEL,
    FAILURE
}
