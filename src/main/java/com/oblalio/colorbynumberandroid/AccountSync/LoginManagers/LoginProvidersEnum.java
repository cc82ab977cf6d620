package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

/**
 * Sign-in providers of account sync. The ordinal is the activity request code of the provider's
 * sign-in screen, and the name is what is stored as the login provider.
 */
public enum LoginProvidersEnum {
    GOOGLE,
    FACEBOOK
}
