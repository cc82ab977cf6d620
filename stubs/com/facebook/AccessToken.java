/*
 * Stand-in for the Facebook SDK (facebook-login), whose login dialog and Graph API can't be
 * reached here: only the members the app calls. A login the user confirms signs in a local test
 * account (LoginManager), and the Graph API answers that account's profile (GraphRequest).
 */
package com.facebook;

/** The token of the signed-in user, kept as the current one until logout. */
public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final long expiresAt;

    public AccessToken(String token, String userId, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
