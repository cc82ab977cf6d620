/*
 * Request body for looking up a remote account from a login provider's id token and user id, with
 * the provider enum turned into a fixed string.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Repositories.DTOs;

import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginProvidersEnum;

public class FetchRemoteUserDTO {
    private static final String FACEBOOK_PROVIDER = "facebook";
    private static final String GOOGLE_PROVIDER = "googleplay";
    private String provider;
    private String token;
    private String providerId;

    public FetchRemoteUserDTO(LoginProvidersEnum provider, String token, String providerId) {
        this.provider = this.formatProvider(provider);
        this.token = token;
        this.providerId = providerId;
    }

    /**
     * Only FACEBOOK maps to "facebook"; every other value, null included, becomes "googleplay".
     */
    private String formatProvider(LoginProvidersEnum provider){
        if(provider == LoginProvidersEnum.FACEBOOK){
            return FetchRemoteUserDTO.FACEBOOK_PROVIDER;
        }
        return FetchRemoteUserDTO.GOOGLE_PROVIDER;
    }
}
