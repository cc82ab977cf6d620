/*
 * Stand-in for the Facebook SDK (facebook-login), whose login dialog and Graph API can't be
 * reached here: only the members the app calls. A login the user confirms signs in a local test
 * account (LoginManager), and the Graph API answers that account's profile (GraphRequest).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
