/*
 * Holds the identity a login provider returns: a user id, display name, ID token and the provider
 * that issued them. Instances are made only through the nested Builder, whose setters each return
 * the builder so calls can be chained. The object itself has no setters, so its values are fixed
 * once build() runs.
 */
package com.oblalio.colorbynumberandroid.AccountSync.Entities;

import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.LoginProvidersEnum;

public class ProviderUserData {
    private String userId;
    private String displayName;
    private String idToken;
    private LoginProvidersEnum loginProvider;

    /**
     * Copies the builder's fields; any setter that was not called leaves its field null.
     */
    private ProviderUserData(Builder builder) {
        this.userId = builder.userId;
        this.displayName = builder.displayName;
        this.idToken = builder.idToken;
        this.loginProvider = builder.loginProvider;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public LoginProvidersEnum getLoginProvider() {
        return loginProvider;
    }

    /**
     * One builder can be reused, and each build() takes the values it holds at that moment.
     */
    public static class Builder {
        private String userId;
        private String displayName;
        private String idToken;
        private LoginProvidersEnum loginProvider;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setIdToken(String idToken) {
            this.idToken = idToken;
            return this;
        }

        public Builder setLoginProvider(LoginProvidersEnum loginProvider) {
            this.loginProvider = loginProvider;
            return this;
        }

        public ProviderUserData build() {
            return new ProviderUserData(this);
        }
    }
}
