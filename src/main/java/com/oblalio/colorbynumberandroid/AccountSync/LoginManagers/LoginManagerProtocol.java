/*
 * A provider's login reports its outcome through ProviderSignInCallback; the current methods then
 * describe the provider account that is signed in.
 */
package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import android.app.Activity;

/**
 * What AccountSyncManager needs of a sign-in provider (Google, Facebook).
 */
public interface LoginManagerProtocol {
    void login(ProviderSignInCallback callback);

    void logout();

    boolean isSameContextAs(Activity activity);

    boolean hasAccountSet();

    boolean isLogged();

    String currentToken();

    String currentId();

    String currentNickname();

    LoginProvidersEnum currentProvider();
}
