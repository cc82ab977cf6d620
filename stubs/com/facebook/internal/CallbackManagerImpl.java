/*
 * Stand-in for the Facebook SDK (facebook-login), whose login dialog and Graph API can't be
 * reached here: only the members the app calls. A login the user confirms signs in a local test
 * account (LoginManager), and the Graph API answers that account's profile (GraphRequest).
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The request codes of the SDK's own activities. */
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xFB00 + ordinal();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
