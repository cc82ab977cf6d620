/*
 * Stand-in for the Facebook SDK (facebook-login), whose login dialog and Graph API can't be
 * reached here: only the members the app calls. A login the user confirms signs in a local test
 * account (LoginManager), and the Graph API answers that account's profile (GraphRequest).
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Hands activity results to the callbacks registered for their request codes. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
