/*
 * ViewModel that wraps a Google or Facebook sign-in in an Observable of SignInResponse values.
 * Each request method keeps a provider manager tied to the current activity and builds the
 * observable lazily; subscribing to it starts the login through AccountSyncManager. The server
 * result is turned into SUCCESS, OVERWRITE, CANCEL or FAILURE, and login analytics are sent along
 * the way. A caller requests a login, then reads the observable and subscribes, and calls
 * resetLoginSingleResponse before the next attempt.
 */
package com.oblalio.colorbynumberandroid.AccountSync.ViewModels;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteUser;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.SignInResponse;
import com.oblalio.colorbynumberandroid.AccountSync.Entities.SignInResponseType;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.FacebookSignInManager;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.GoogleSignInManager;
import com.oblalio.colorbynumberandroid.AccountSync.LoginManagers.ServerSignInCallback;
import com.oblalio.colorbynumberandroid.AccountSync.SyncManagers.AccountSyncManager;
import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.AppShared.AppExecutors;
import com.oblalio.colorbynumberandroid.Community.CommunityManager;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.PBN.AppState;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LoginViewModel extends ViewModel {

    private FacebookSignInManager facebookSignInManager;
    private GoogleSignInManager googleSignInManager;
    /**
     * Only one observable is kept for both providers. It is built only while the field is null, so
     * after a Google request and without a reset, a Facebook request still returns the Google
     * observable.
     */
    private Observable<SignInResponse> loginSingleObservable;
    private ObservableEmitter<SignInResponse> emitter;

    public void requestLoginToGoogle(final AccountSyncManager accountSyncManager, Activity activity){
        // The timeout is read on every call but only takes effect when a new manager is built.
        int timeoutInMilliseconds = ColoringRemoteConfig.getInstance().getSyncLoginTimeoutMs();
        if(googleSignInManager == null || !googleSignInManager.isSameContextAs(activity)){
            // The manager of the former activity stops taking results, so a login is handled once.
            if(googleSignInManager != null) AppState.getInstance().getSharedViewModel().removeAppResultListener(googleSignInManager);
            googleSignInManager = new GoogleSignInManager(activity, timeoutInMilliseconds);
        }
        if(loginSingleObservable == null){
            // This observable has no share(), unlike the Facebook one, so each subscription runs
            // its own Google login call.
            loginSingleObservable = Observable.create(emitter -> {
                // The field is read when a subscriber arrives, so the login uses whichever manager
                // is current at that moment.
                accountSyncManager.requestLoginToGoogle(
                        googleSignInManager,
                        createSignInCallback(accountSyncManager, emitter));
            });
        }
    }

    public void requestLoginToFacebook(final AccountSyncManager accountSyncManager, Activity activity){
        int timeoutInMilliseconds = ColoringRemoteConfig.getInstance().getSyncLoginTimeoutMs();
        if(facebookSignInManager == null || !facebookSignInManager.isSameContextAs(activity)){
            // The manager of the former activity stops taking results, so a login is handled once.
            if(facebookSignInManager != null) AppState.getInstance().getSharedViewModel().removeAppResultListener(facebookSignInManager);
            facebookSignInManager = new FacebookSignInManager(activity, timeoutInMilliseconds);
        }
        if(loginSingleObservable == null){
            loginSingleObservable = Observable
                    .<SignInResponse>create(emitter -> {
                        accountSyncManager.requestLoginToFacebook(
                                facebookSignInManager,
                                createSignInCallback(accountSyncManager, emitter));
                    })
                    .share();
        }
    }

    public Observable<SignInResponse> getLoginSingleObservable() {
        return loginSingleObservable;
    }

    /**
     * Pushes CANCEL into the emitter of the latest subscription without completing the stream.
     * Before any subscription this does nothing.
     */
    public void cancelCurrentLogin(){
        if(emitter != null){
           emitter.onNext(new SignInResponse(SignInResponseType.CANCEL, null));
        }
    }

    public void resetLoginSingleResponse(){
        // After this, the next request call builds a fresh observable for its provider.
        loginSingleObservable = null;
    }

    private ServerSignInCallback createSignInCallback(
            AccountSyncManager accountSyncManager,
            ObservableEmitter<SignInResponse> emitter) {
        // Overwritten on each subscription, so cancelCurrentLogin always reaches the most recent
        // one.
        this.emitter = emitter;
        return new ServerSignInCallback(){
            @Override
            public void success(RemoteUser remoteUser, boolean isNewAccount) {
                // A new account is reported as SUCCESS with local counts. An existing account is
                // reported as OVERWRITE with the remote user's counts.
                if(isNewAccount){
                    sendLoginSuccessAnalytics(accountSyncManager);
                    emitter.onNext(new SignInResponse(SignInResponseType.SUCCESS, remoteUser));
                } else {
                    sendLoginOverwriteAnalytics(accountSyncManager, remoteUser);
                    emitter.onNext(new SignInResponse(SignInResponseType.OVERWRITE, remoteUser));
                }
            }

            @Override
            public void cancel() {
                emitter.onNext(new SignInResponse(SignInResponseType.CANCEL, null));
            }

            @Override
            public void failure() {
                ColoringAnalytics.getInstance().loginFailure("LoginError", CommunityManager.socialId(), accountSyncManager.getSyncId());
                emitter.onNext(new SignInResponse(SignInResponseType.FAILURE, null));
            }
        };
    }

    /**
     * The counts are read on the disk IO executor and logged on the main thread. The second value
     * is completed minus unfinished, so 10 completed and 3 unfinished log 7.
     */
    private void sendLoginSuccessAnalytics(AccountSyncManager accountSyncManager) {
        AppExecutors.getInstance().diskIO().submit(() -> {
            ContentManager contentManager = Get.get(ContentManager.class);
            Integer paintedImagesCount      = contentManager.getCompletedCount();
            Integer unfinishedImagesCount   = contentManager.getUnfinishedImagesCount();
            Integer sharedImagesCount       = contentManager.getSharedImagesCount();
            AppExecutors.getInstance().mainThread().execute(() -> {
                ColoringAnalytics.getInstance().loggedIn(
                        paintedImagesCount,
                        paintedImagesCount - unfinishedImagesCount,
                        sharedImagesCount,
                        CommunityManager.socialId(),
                        accountSyncManager.getSyncId());
            });
        });
    }

    /**
     * The remote painted count fills both painted arguments, and the local shared count is read on
     * the calling thread.
     */
    private void sendLoginOverwriteAnalytics(AccountSyncManager accountSyncManager, RemoteUser remoteUser) {
        Integer remotePaintedImagesCount = remoteUser.getPaintedImagesCount();
        Integer localSharedImagesCount = Get.get(ContentManager.class)
                                            .getSharedImagesCount();
        ColoringAnalytics.getInstance().loggedIn(
                remotePaintedImagesCount,
                remotePaintedImagesCount,
                localSharedImagesCount,
                CommunityManager.socialId(),
                accountSyncManager.getSyncId());
    }

}
