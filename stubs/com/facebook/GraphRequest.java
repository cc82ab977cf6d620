/*
 * Stand-in for the Facebook SDK (facebook-login), whose login dialog and Graph API can't be
 * reached here: only the members the app calls. A login the user confirms signs in a local test
 * account (LoginManager), and the Graph API answers that account's profile (GraphRequest).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "me" request: answers, on the main thread, the fields asked for of the user the token
 * belongs to, when the token is the current one and valid; else an error (no object).
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken() && !accessToken.isExpired()) {
                try {
                    me = new JSONObject().put("id", accessToken.getUserId());
                    String fields = parameters.getString("fields", "");
                    if (fields.contains("name") && LoginManager.TEST_USER_ID.equals(accessToken.getUserId())) {
                        me.put("name", LoginManager.TEST_USER_NAME);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
