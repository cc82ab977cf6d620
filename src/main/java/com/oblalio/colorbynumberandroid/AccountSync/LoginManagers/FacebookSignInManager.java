/*
 * Signs the user in with Facebook and exposes the session's token, user id and name to the
 * account-sync code. The constructor registers the manager for activity results. login() starts a
 * timeout, registers a callback on the Facebook LoginManager and opens the web login, and
 * onAppResult() forwards the returned result to that callback. A successful login triggers a Graph
 * request for the user's name before the caller's callback hears success, and each outcome stops
 * the timeout.
 */
package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.SharedViewModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class FacebookSignInManager implements LoginManagerProtocol, SharedViewModel.AppResultListener {
    /**
     * Set only by the Graph response in login(); it stays null until then, which is what
     * hasAccountSet() checks.
     */
    private String nickname;
    private Activity activity;
    /**
     * Created once per manager; login() registers its callback on it and onAppResult() feeds
     * results into it.
     */
    private CallbackManager callbackManager;
    private Timeout timeout;

    public FacebookSignInManager(Activity activity, int loginTimeoutMs) {
        this.activity = activity;
        this.timeout = new Timeout(loginTimeoutMs);
        this.callbackManager = CallbackManager.Factory.create();
        // The listener is registered on the shared view model. LoginViewModel removes it when it
        // builds a manager for another activity.
        AppState.getInstance().getSharedViewModel().addAppResultListener(this);
    }

    @Override
    public void onAppResult(int requestCode, int resultCode, Intent data) {
        // Ignores any request code other than Facebook's login code, since the shared view model
        // can deliver results of other requests.
        if (requestCode != CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) return;
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLogged() {
        AccessToken token = getToken();
        // A missing token and an expired token both count as logged out.
        return token != null && !token.isExpired();
    }

    @Override
    public String currentToken() {
        AccessToken token = getToken();
        if(token != null && !token.isExpired()) {
            return token.getToken();
        }
        // Returns an empty string, not null, when there is no usable token; currentId() does the
        // same.
        return "";
    }

    @Override
    public String currentId() {
        AccessToken token = getToken();
        if(token != null && !token.isExpired()) {
            return token.getUserId();
        }
        return "";
    }

    @Override
    public String currentNickname() {
        return nickname == null ? "" : nickname;
    }

    @Override
    public LoginProvidersEnum currentProvider() {
        return LoginProvidersEnum.FACEBOOK;
    }

    @Override
    public void login(ProviderSignInCallback callback) {
        // The timer starts before the login screen opens; if no outcome arrives within the limit,
        // the callback gets failure().
        timeout.startTimer(callback::failure);
        final List<String> PERMISSIONS = Arrays.asList("public_profile");
        // Forces the login through a web dialog instead of the Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("AccountSync","Logged with Facebook");
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    try {
                        // A missing or unreadable name still counts as a successful login, and
                        // nickname then keeps its earlier value.
                        if (object != null) nickname = object.getString("name");
                    } catch (JSONException ex) {
                        Log.d("AccountSync", "FacebookSignInManager.login - Error getting user name");
                    }
                    // success() waits for the Graph response, so currentNickname() already holds
                    // the name when the caller reacts.
                    callback.success();
                    timeout.stopTimer();
                });
                Bundle bundle = new Bundle();
                // Asks the Graph API only for the name field.
                bundle.putString("fields", "name");
                graphRequest.setParameters(bundle);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("AccountSync","Cancelled login with Facebook");
                callback.cancel();
                timeout.stopTimer();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("AccountSync","Failed to login with Facebook: "+ error.getMessage() + ".", error);
                callback.failure();
                timeout.stopTimer();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
        Log.d("AccountSync", "Logging to Facebook with permissions " + PERMISSIONS);
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public boolean isSameContextAs(Activity activity) {
        return this.activity.equals(activity);
    }

    @Override
    public boolean hasAccountSet() {
        return nickname != null;
    }

    /**
     * Any exception or error thrown by the SDK becomes null, so callers treat it as logged out.
     */
    private AccessToken getToken() {
        try {
            return AccessToken.getCurrentAccessToken();
        } catch (Throwable throwable) {
            return null;
        }
    }
}
