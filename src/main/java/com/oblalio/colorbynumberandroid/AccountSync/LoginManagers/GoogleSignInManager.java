/*
 * Signs the user in with a Google account and exposes its ID token, email and display name. The
 * two-argument constructor builds a sign-in client that asks for an ID token and email, then
 * registers the manager for activity results. login() starts a timeout, signs out any previous
 * account and launches the Google sign-in screen. The result comes back through onAppResult(),
 * which reports success, cancel or failure to the stored callback. The no-arg constructor leaves
 * every field null, so login() and logout() need the two-argument form.
 */
package com.oblalio.colorbynumberandroid.AccountSync.LoginManagers;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.SharedViewModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInManager implements LoginManagerProtocol, SharedViewModel.AppResultListener {

    private final String SERVER_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private Activity originActivity;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set by a successful sign-in or by setGoogleSignInAccount(). currentToken(), currentId() and
     * currentNickname() read it without a null check, so hasAccountSet() must be true before they
     * are called.
     */
    private GoogleSignInAccount googleSignInAccount;
    private ProviderSignInCallback callback;
    private Timeout timeout;

    public GoogleSignInManager() {
    }

    public GoogleSignInManager(Activity originActivity, int loginTimeoutMs) {
        this.originActivity = originActivity;
        this.timeout = new Timeout(loginTimeoutMs);
        this.googleSignInClient = GoogleSignIn.getClient(originActivity,
                                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                                .requestIdToken(SERVER_ID)
                                                .requestEmail()
                                                .build());
        AppState.getInstance().getSharedViewModel().addAppResultListener(this);
    }

    @Override
    public void onAppResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code that login() passes to startActivityForResult, the ordinal of
        // GOOGLE.
        if (requestCode != LoginProvidersEnum.GOOGLE.ordinal()) return;
        // Reads the field once so the listeners below keep this callback even if login() stores a
        // new one later.
        ProviderSignInCallback callback = this.callback;
        if (callback == null) return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        task.addOnSuccessListener(googleSignInAccount -> {
            if(googleSignInAccount == null) {
                callback.failure();
                timeout.stopTimer();
                return;
            }
            this.googleSignInAccount = googleSignInAccount;
            callback.success();
            timeout.stopTimer();
        });
        task.addOnCanceledListener(() -> {
            callback.cancel();
            timeout.stopTimer();
        });
        task.addOnFailureListener(e -> {
            // A user cancelling the sign-in screen is reported as cancel(), not failure(); every
            // other status code is a failure.
            int status = ((ApiException)e).getStatusCode();
            if(status == GoogleSignInStatusCodes.SIGN_IN_CANCELLED){
                callback.cancel();
                timeout.stopTimer();
                return;
            }
            callback.failure();
            timeout.stopTimer();
        });
    }

    @Override
    public void login(ProviderSignInCallback callback) {
        timeout.startTimer(callback::failure);
        this.callback = callback;
        // Revokes access and signs out first, so no earlier account stays signed in when the new
        // attempt starts.
        logout();
        Intent signInIntent = getGoogleSignInClient().getSignInIntent();
        if (signInIntent != null) {
            originActivity.startActivityForResult(signInIntent, LoginProvidersEnum.GOOGLE.ordinal());
        }
    }

    @Override
    public void logout() {
        googleSignInClient.revokeAccess();
        googleSignInClient.signOut();
    }

    @Override
    public boolean isSameContextAs(Activity activity) {
        return originActivity.equals(activity);
    }

    @Override
    public boolean hasAccountSet() {
        return googleSignInAccount != null;
    }

    @Override
    public boolean isLogged() {
        // The ID token is present only because the options request it; without requestIdToken this
        // would stay false even with an account set.
        return googleSignInAccount != null && currentToken() != null;
    }

    @Override
    public String currentToken() {
        return googleSignInAccount.getIdToken();
    }

    @Override
    public String currentId() {
        // Returns the account's email, which serves as the id.
        return googleSignInAccount.getEmail();
    }

    @Override
    public String currentNickname() {
        return googleSignInAccount.getDisplayName();
    }

    @Override
    public LoginProvidersEnum currentProvider() {
        return LoginProvidersEnum.GOOGLE;
    }

    public GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    public void setCallback(ProviderSignInCallback callback) {
        this.callback = callback;
    }

    public void setGoogleSignInAccount(GoogleSignInAccount googleSignInAccount) {
        this.googleSignInAccount = googleSignInAccount;
    }
}
